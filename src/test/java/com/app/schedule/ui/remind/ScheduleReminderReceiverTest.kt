/*
 * Runs the reminder path end to end under Robolectric, with a schedule stored in the
 * ScheduleDatabase and its alarm delivered by sending the pending alarm's PendingIntent. In the
 * first test, saving from ScheduleEditActivity sets an alarm clock. Its show intent opens
 * LaunchActivity, and ringing shows ScheduleRemindDialog there, whose buttons either delay the
 * alarm or mark the schedule complete. The second test rings with no activity in front, then with
 * a backgrounded activity, then with notifications disabled. It checks the notification id, its
 * content and channel, and that nothing is posted when notifications are off. settle drives the
 * main looper while database and receiver work finish.
 */
package com.app.schedule.ui.remind

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.androidx.utils.PlateInsideActivityUtil
import com.common.utils.SpUtils
import com.data.config.AgreementUtils
import com.dj.wifi.yuelian.R
import com.melvotor.calendar.LaunchActivity
import com.melvotor.calendar.ScheduleEditActivity
import com.melvotor.calendar.ScheduleFragment
import com.melvotor.model.ScheduleDatabase
import com.melvotor.model.ScheduleItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class ScheduleReminderReceiverTest {

    /**
     * The getters re-read on every access, so they follow the application and system services of
     * the test that is running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * The dao comes from the ScheduleDatabase.getInstance() instance, so rows would outlive a test
     * unless cleared in setUp.
     */
    private val dao get() = ScheduleDatabase.getInstance().ScheduleDao()

    @Before
    fun setUp() {
        // Clears the activity stack kept by PlateInsideActivityUtil's instance, so no activity
        // from an earlier test counts as being in front.
        PlateInsideActivityUtil.getInstance().popAllActivity()
        runBlocking { dao.deleteAll() }
        // Stores the agreement as accepted before any screen is built.
        AgreementUtils.saveAgreement(true)
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Runs up to 100 rounds of main-looper idling with 10 ms sleeps, stopping early once until
     * holds. The default never holds, so all rounds run. It never fails on its own; the caller's
     * assertion after it does.
     */
    private fun settle(until: () -> Boolean = { false }) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(10)
        }
    }

    private fun store(start: Long) = ScheduleItem().apply {
        scheduleTitle = "Dentist"; isAllDay = false; startDayTime = start; endDayTime = start + HOUR; remindType = 10
        // The row id returned by the insert becomes the item's id, so the alarm's id extra and
        // later lookups point at this row.
        id = runBlocking { dao.insertSchedule(this@apply) }.toInt()
    }

    /** Delivers the broadcast of the alarm that rings next. */
    private fun ring() {
        // peekNextScheduledAlarm returns the earliest alarm without removing it, so the same alarm
        // can be rung again later. The !! fails the test when none is scheduled.
        alarms.peekNextScheduledAlarm()!!.operation!!.send()
    }

    /**
     * Finds a dialog fragment by the tag equal to its class name and returns its view, or null
     * when it is not showing.
     */
    private fun FragmentActivity.dialog(type: Class<*>) = supportFragmentManager.findFragmentByTag(type.name)?.view

    @Test
    fun savedScheduleRingsAsADialogThatDelaysAndCompletes() {
        val start = System.currentTimeMillis() / MINUTE * MINUTE + 2 * HOUR
        val item = store(start)
        val edit = Robolectric.buildActivity(ScheduleEditActivity::class.java,
            Intent(app, ScheduleEditActivity::class.java).putExtra("noteId", item.id)).setup()
        // Waits until the edit screen has loaded the stored row before clicking, then waits for
        // the screen to finish.
        settle { edit.get().schedule != null }
        edit.get().findViewById<View>(R.id.femh_uudf_bjwsbjb).performClick()
        settle { edit.get().isFinishing }
        edit.destroy()
        val clock = app.getSystemService(AlarmManager::class.java).nextAlarmClock
        // After saving, the system's next alarm clock is expected within a minute of the 30-minute
        // lead.
        assertTrue(Math.abs(clock.triggerTime - (start - 30 * MINUTE)) <= MINUTE)

        // the alarm clock's show intent opens the schedule tab, which is then in front
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, shadowOf(clock.showIntent).savedIntent).setup().get()
        assertTrue(launch.supportFragmentManager.fragments.single { it.isVisible } is ScheduleFragment)
        ring()
        settle { launch.dialog(ScheduleRemindDialog::class.java) != null }
        val remind = launch.dialog(ScheduleRemindDialog::class.java)!!
        assertEquals("Dentist", remind.findViewById<TextView>(R.id.zxnxaed_bzhvz).text)
        // The date row is expected in this pattern, formatted from the start instant.
        assertEquals(SimpleDateFormat("yyyy年MM月dd日").format(start), remind.findViewById<TextView>(R.id.ulvo_adklgwo_hlmcq).text)
        // With LaunchActivity in front, the reminder shows as a dialog only, and no notification
        // is posted.
        assertTrue(notifications.allNotifications.isEmpty())

        // That view in the reminder opens RemindTypeDialog. The two clicks in it are expected to
        // close the reminder and move the alarm to about 15 minutes from now.
        remind.findViewById<View>(R.id.ztect_rozfrqg_czlbtb).performClick()
        launch.dialog(RemindTypeDialog::class.java)!!.apply {
            findViewById<View>(R.id.gwuk_wmslzvi_ilzmt).performClick()
            findViewById<View>(R.id.amcir_aaxqa).performClick()
        }
        settle()
        assertNull(launch.dialog(ScheduleRemindDialog::class.java))
        val delayed = app.getSystemService(AlarmManager::class.java).nextAlarmClock.triggerTime
        assertTrue(Math.abs(delayed - (System.currentTimeMillis() + 15 * MINUTE)) <= MINUTE)

        ring()
        settle { launch.dialog(ScheduleRemindDialog::class.java) != null }
        launch.dialog(ScheduleRemindDialog::class.java)!!.findViewById<View>(R.id.jrrabt_cajxgwt_mvzw).performClick()
        // Waits until the click has written isComplate to the stored row.
        settle { runBlocking { dao.queryScheduleById(item.id) }.isComplate }
        assertTrue(runBlocking { dao.queryScheduleById(item.id) }.isComplate)
        // a finished schedule's alarm shows nothing
        ring()
        settle()
        assertNull(launch.dialog(ScheduleRemindDialog::class.java))
    }

    @Test
    fun withNoActivityInFrontANotificationIsPosted() {
        val start = System.currentTimeMillis() / MINUTE * MINUTE + 2 * HOUR
        ScheduleAlarmManager.scheduleNextSchedule(store(start))
        // Seeds the stored notification id, so the first notification posted is expected under
        // 1001.
        SpUtils.set("notifi_action_id", 1000)
        ring()
        settle { notifications.size() > 0 }
        val posted = notifications.getNotification(1001)!!
        // The custom RemoteViews are inflated into a throwaway parent so their texts can be read.
        val shown = posted.contentView.apply(app, FrameLayout(app))
        assertEquals("您有1条提醒，日程即将开始", shown.findViewById<TextView>(R.id.gtnsnmg_cryfxl).text)
        assertEquals(SimpleDateFormat("yyyy年MM月dd日").format(start), shown.findViewById<TextView>(R.id.bdxutj_gmrqd_rzcy).text)
        assertEquals(LaunchActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
        assertEquals(app.getString(R.string.app_name), notifications.notificationChannels.single().name)

        // the id wraps after 1001; in the background an open activity gets a notification, not a dialog
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Reports the app's only process as cached, which makes the app count as backgrounded even
        // though an activity was just built.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo(app.packageName, 1, arrayOf(app.packageName))
                .apply { importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }))
        ring()
        settle { notifications.size() > 1 }
        assertTrue(notifications.getNotification(12) != null)
        assertNull(launch.dialog(ScheduleRemindDialog::class.java))
        // notifications switched off: nothing is posted
        notifications.setNotificationsEnabled(false)
        ring()
        settle()
        // The count stays at 2, from the two earlier rings.
        assertEquals(2, notifications.size())
    }

    private companion object {
        const val MINUTE = 60_000L
        const val HOUR = 60 * MINUTE
    }
}
