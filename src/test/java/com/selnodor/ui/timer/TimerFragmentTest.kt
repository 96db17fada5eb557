/*
 * Tests the timer tab of LaunchActivity, driving it through its views and through TimerState
 * events posted on the default EventBus. The test subscribes itself, so each TimerState delivered
 * lands in events in order, and ticks pulls out the Running values. Advancing the main looper by
 * exact milliseconds is what moves the countdown. setUp posts Idle and clears
 * TimerManager.timerEnd before registering. tearDown unregisters, posts Idle again and destroys
 * every activity built, because the bus and TimerManager outlive one test. Notifications are read
 * from the shadow NotificationManager of the first activity.
 */
package com.selnodor.ui.timer

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.data.config.AgreementUtils
import com.dj.wifi.yuelian.R
import com.melvotor.calendar.LaunchActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TimerFragmentTest {

    private val events = mutableListOf<TimerState>()
    /**
     * Each activity controller built in a test, including the style screen, so tearDown can pause,
     * stop and destroy all of them.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(state: TimerState) {
        events += state
    }

    @Before
    fun setUp() {
        // TimerManager and EventBus are process-wide: start each test from a stopped timer.
        EventBus.getDefault().post(TimerState.Idle)
        TimerManager.timerEnd = false
        AgreementUtils.saveAgreement(true)
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().post(TimerState.Idle)
        controllers.forEach { it.pause().stop().destroy() }
        stopKoin()
    }

    /**
     * Advances the looper clock by ms and runs whatever falls due; with 0 it runs only what is due
     * now.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun openTimerTab(): LaunchActivity {
        val controller = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        controllers += controller
        controller.get().findViewById<View>(R.id.tv_tab_timer).performClick()
        idle(100)
        return controller.get()
    }

    /**
     * Uses controllers[0], so it works only after openTimerTab has run.
     */
    private fun manager() = controllers[0].get().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun notification(id: Int): Notification? = shadowOf(manager()).getNotification(id)

    /** Whether the alert rings and vibrates: on Android 8+ its channel decides. */
    private fun ringsAndVibrates(alert: Notification): Pair<Boolean, Boolean> {
        // Sound and vibration are read from the channel named by the alert's channelId; a missing
        // channel makes this throw.
        val channel = manager().getNotificationChannel(alert.channelId)
        return (channel.sound != null) to channel.shouldVibrate()
    }

    private fun enterText(activity: LaunchActivity, field: Int, text: String) {
        activity.findViewById<View>(field).performClick()
        // The cast fails unless the newest dialog is an InputDialog.
        val dialog = ShadowDialog.getLatestDialog() as InputDialog
        dialog.findViewById<EditText>(R.id.t_et_input).setText(text)
        dialog.findViewById<View>(R.id.t_tv_input_sure).performClick()
    }

    private fun start(activity: LaunchActivity) {
        // Cleared first, so events holds only what follows this click.
        events.clear()
        activity.findViewById<View>(R.id.vhgf_qrid).performClick()
    }

    private fun ticks() = events.filterIsInstance<TimerState.Running>().map { it.tick }

    @Test
    fun callTimerCountsDownAndAlerts() {
        val activity = openTimerTab()
        val grid = activity.findViewById<RecyclerView>(R.id.ylliwn_inrojk)
        // Tapping position 1 must move the check mark away from position 0.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        fun marked(position: Int) =
            grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.t_tv_time_check).visibility
        assertEquals(View.GONE, marked(0))
        assertEquals(View.VISIBLE, marked(1))
        enterText(activity, R.id.hkgfdey_uswzasi_bfezlhw, "张三")
        enterText(activity, R.id.lmcot_isfwr, "13800000000")
        assertEquals("张三", activity.findViewById<TextView>(R.id.hkgfdey_uswzasi_bfezlhw).text.toString())

        // The style screen opens with the shown style marked and returns the tapped one.
        activity.findViewById<View>(R.id.yqwgene_edtnfy_iduxlmj).performClick()
        // This pops the intent the tab launched for a result; its "style" extra of 1 is the style
        // currently shown.
        val styleIntent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(1, styleIntent.getIntExtra("style", 0))
        // The started activity is not run by itself here, so the test builds it from that intent
        // and hands its result back with receiveResult.
        val styleController = Robolectric.buildActivity(StyleSelectActivity::class.java, styleIntent).setup()
        controllers += styleController
        val styleScreen = styleController.get()
        assertTrue(styleScreen.findViewById<RadioButton>(R.id.t_rb_style1).isChecked)
        styleScreen.findViewById<View>(R.id.t_rb_style2).performClick()
        assertTrue(styleScreen.isFinishing)
        assertEquals(103, shadowOf(styleScreen).resultCode)
        shadowOf(activity).receiveResult(styleIntent, 103, shadowOf(styleScreen).resultIntent)
        idle()
        assertEquals("纵享丝滑", activity.findViewById<TextView>(R.id.yvqabp_tjbvdey_cbaqsy).text.toString())

        activity.findViewById<CheckBox>(R.id.trth_txqhkdt_rguvpnx).performClick() // 响铃 on, 振动 left off
        start(activity)
        // The click yields Idle and then Start with 10 seconds, both texts, ring true, vibrate
        // false and style 2.
        assertEquals(listOf(TimerState.Idle, TimerState.Start(10, "张三", "13800000000", true, false, 2)), events)

        // The first tick, 10, is sent at once.
        idle()
        assertEquals(listOf(10), ticks())
        assertNotNull(notification(TimerManager.COUNTDOWN_ID))
        for (left in 9 downTo 1) {
            // Each second: after 999 ms the previous value is still last, and 1 ms more brings the
            // next. For left = 9, the value is still 10 at 999 ms and becomes 9 at 1000 ms.
            idle(999)
            assertEquals(left + 1, ticks().last())
            idle(1)
            assertEquals(left, ticks().last())
        }
        assertFalse(TimerManager.timerEnd)
        idle(1000)
        assertEquals((10 downTo 1).toList(), ticks())
        // indexOf gives -1 when absent, so this needs Finish to exist and to come before Finished.
        assertTrue(events.indexOf(TimerState.Finish) in 0 until events.indexOf(TimerState.Finished))
        assertTrue(TimerManager.timerEnd)
        // At the end the countdown notification is gone and the alert is posted with the texts and
        // the chosen style.
        assertNull(notification(TimerManager.COUNTDOWN_ID))
        val alert = notification(TimerManager.ALERT_ID)!!
        assertEquals("张三", alert.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("13800000000", alert.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("纵享丝滑", alert.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString())
        assertEquals(true to false, ringsAndVibrates(alert)) // 响铃 checked, 振动 not

        // Opening the tab again after the end starts from Idle.
        activity.findViewById<View>(R.id.tv_tab_dustbin).performClick()
        activity.findViewById<View>(R.id.tv_tab_timer).performClick()
        assertEquals(TimerState.Idle, TimerManager.timerState)
        assertEquals(0, TimerManager.timerSeconds)
        assertFalse(TimerManager.timerEnd)
    }

    @Test
    fun emptyInputIsRefused() {
        val activity = openTimerTab()
        activity.findViewById<View>(R.id.lmcot_isfwr).performClick()
        val dialog = ShadowDialog.getLatestDialog() as InputDialog
        // Whitespace alone counts as empty: a toast shows, the dialog stays open and the label
        // keeps its default text.
        dialog.findViewById<EditText>(R.id.t_et_input).setText("  ")
        dialog.findViewById<View>(R.id.t_tv_input_sure).performClick()
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertEquals("来电号码", activity.findViewById<TextView>(R.id.lmcot_isfwr).text.toString())
    }

    @Test
    fun startingAgainRestartsTheCountdownAndIdleStopsIt() {
        val activity = openTimerTab()
        start(activity)
        // With no input the countdown starts at 5: ticks come at 0, 1000 and 2000 ms.
        idle(2000)
        assertEquals(listOf(5, 4, 3), ticks())
        // start clears events, so the ticks checked next come only from the second run.
        start(activity)
        idle(4500)
        // The first run would have ended by now; only the new one is counting.
        assertEquals(listOf(5, 4, 3, 2, 1), ticks())
        // 6500 ms have passed since the first start and no Finish arrived, so restarting replaced
        // the first run.
        assertFalse(events.contains(TimerState.Finish))
        // Idle posted straight on the bus stops the run and removes the countdown notification;
        // 3000 ms more bring no tick, no Finish and no alert.
        EventBus.getDefault().post(TimerState.Idle)
        assertEquals(TimerState.Idle, TimerManager.timerState)
        assertNull(notification(TimerManager.COUNTDOWN_ID))
        idle(3000)
        assertEquals(5, ticks().size)
        assertFalse(events.contains(TimerState.Finish))
        assertNull(notification(TimerManager.ALERT_ID))
    }

    @Test
    fun pauseKeepsTheTickAndStartResumesFromIt() {
        openTimerTab()
        // Posted directly on the bus, bypassing the views: 3 seconds, ring off, vibrate on, style
        // 4.
        EventBus.getDefault().post(TimerState.Start(3, "李四", "110", false, true, 4))
        idle(1000)
        // Pausing at 2 holds that value: five more seconds pass with no tick, no end and the
        // countdown notification still shown.
        EventBus.getDefault().post(TimerState.Pause(2, "李四", "110", false, true, 4))
        assertEquals(TimerState.Paused(2), TimerManager.timerState)
        idle(5000)
        assertEquals(listOf(3, 2), ticks())
        assertFalse(TimerManager.timerEnd)
        assertNotNull(notification(TimerManager.COUNTDOWN_ID))
        // Resuming with Start(2) sends 2 again at once, then 1 a second later, then ends, so ticks
        // read 3, 2, 2, 1.
        EventBus.getDefault().post(TimerState.Start(2, "李四", "110", false, true, 4))
        idle(2000)
        assertEquals(listOf(3, 2, 2, 1), ticks())
        assertEquals(TimerState.Finished, TimerManager.timerState)
        val alert = notification(TimerManager.ALERT_ID)!!
        assertEquals("清澈明亮", alert.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString())
        assertEquals(false to true, ringsAndVibrates(alert))
    }
}
