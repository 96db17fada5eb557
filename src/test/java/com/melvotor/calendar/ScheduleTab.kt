/*
 * Builds a LaunchActivity on its schedule tab over a schedule database seeded with the given
 * items, and gives tests user-like helpers for it. The constructor must run first. It empties the
 * DAO, inserts each stored item and saves the agreement flag. It then launches the activity,
 * clicks the schedule tab and settles before it looks up the one ScheduleFragment. Each helper
 * that changes the UI ends by settling, so a caller can assert right after it. tap and gesture
 * turn calendar cells into raw touch streams, and rows reads the database back for checks.
 */
package com.melvotor.calendar

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.data.config.AgreementUtils
import com.dj.wifi.yuelian.R
import com.melvotor.calendar.ui.widget.CalendarDay
import com.melvotor.calendar.ui.widget.CalendarView
import com.melvotor.model.ScheduleDatabase
import com.melvotor.model.ScheduleItem
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import kotlin.math.roundToInt

/** Drives LaunchActivity's schedule tab as a user would, for the schedule tests. */
class ScheduleTab(vararg stored: ScheduleItem) {
    val activity: LaunchActivity
    val fragment: ScheduleFragment

    init {
        // Seeding runs before the activity exists, so the fragment's first load sees exactly these
        // rows; runBlocking finishes the delete before any insert.
        runBlocking {
            dao().deleteAll()
            stored.forEach { dao().insertSchedule(it) }
        }
        AgreementUtils.saveAgreement(true)
        activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_tab_schedule).performClick()
        settle()
        // single() throws when no ScheduleFragment, or more than one, is attached, so a wrong
        // setup fails here.
        fragment = activity.supportFragmentManager.fragments.filterIsInstance<ScheduleFragment>().single()
    }

    /**
     * These getters resolve on each call, so they follow the fragment's current view.
     */
    val root: View get() = fragment.requireView()
    val calendar: CalendarView get() = root.findViewById(R.id.calendar_view)

    /** Runs the main looper until Room's background work has come back. */
    fun settle() {
        // Each of the 25 rounds sleeps 10 ms after idling, about 250 ms of wall time, so results
        // posted from other threads reach the main looper; idle alone would not wait for them.
        repeat(25) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Clicks, then lets ClickUtils' 500 ms double-tap guard pass. */
    fun click(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    fun type(view: View, id: Int, text: String) = view.findViewById<EditText>(id).setText(text)

    fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * With a host it searches that fragment's child manager, otherwise the activity's; exactly one
     * fragment of type T must be attached.
     */
    inline fun <reified T : Fragment> dialog(host: Fragment? = null): T =
        (host?.childFragmentManager ?: activity.supportFragmentManager).fragments.filterIsInstance<T>().single()

    /** Taps [day]'s cell: below the weekday header, 6 rows of 7 (month view) or 1 (week view). */
    fun tap(cal: CalendarView, day: CalendarDay) {
        val index = cal.currentMonthCalendars.indexOf(day)
        val header = CalendarView.HEADER_DP * cal.resources.displayMetrics.density
        // The grid height divided by one row's pixel height, rounded: about 6 in month view and 1
        // in week view.
        val rows = ((cal.height - header) / (CalendarView.ROW_DP * cal.resources.displayMetrics.density)).roundToInt()
        val x = (index % 7 + 0.5f) * cal.width / 7
        // Example: index 9 in month view is column 2 and row 1, so x is 2.5 × width / 7 and y is
        // header + 1.5 × gridHeight / 6; in week view the row is always 0.
        val y = header + ((if (rows == 1) 0 else index / 7) + 0.5f) * (cal.height - header) / rows
        // Start and end are the same point, so only DOWN then UP is sent, which is a tap.
        gesture(cal, x to y, x to y)
    }

    /** Sends DOWN at the first point, MOVEs through the rest and UP at the last. */
    fun gesture(view: View, vararg points: Pair<Float, Float>) {
        // All events share downTime t, and each is stamped 20 ms after the one before.
        val t = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                points.size - 1 -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, action, x, y, 0))
        }
        settle()
    }

    /** Opens the date picker from the month title and confirms [y]-[m]-[d]. */
    fun pick(y: Int, m: Int, d: Int) {
        click(root, R.id.ll_select_date)
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        // Wheels are taken in view-tree order, so the first three NumberPickers found get year,
        // month and day.
        val wheels = views(picker).filterIsInstance<NumberPicker>()
        wheels[0].value = y
        wheels[1].value = m
        wheels[2].value = d
        // The confirm button is found by its text; exactly one TextView must carry it.
        views(picker).filterIsInstance<TextView>().single { it.text == "确定" }.performClick()
        settle()
    }

    fun rows(): List<ScheduleItem> = runBlocking { dao().queryScheduleAll() }

    fun dao() = ScheduleDatabase.getInstance().ScheduleDao()

    companion object {
        // Depth-first, parent before children; a plain View yields a list of itself alone.
        fun views(group: View): List<View> =
            if (group is ViewGroup) listOf(group) + (0 until group.childCount).flatMap { views(group.getChildAt(it)) }
            else listOf(group)
    }
}
