/*
 * Tests the schedule tab through the ScheduleTab helper, on a fixed 411 by 891 dp xxhdpi screen so
 * that calendar sizes and gesture positions are the same on every run. The tests pick and tap
 * calendar days, and create schedules and to-dos through the add dialog and its nested dialogs.
 * They also tick rows done, open a row's edit screen and feed its result back, and collapse or
 * swipe the calendar. Results are checked in the stored rows, the adapters' data and the set of
 * marked days, which is read by reflection. Two tests also check that leaving the tab drops the
 * view model's observers.
 */
package com.melvotor.calendar

import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.app.schedule.ui.editdialog.PriorityDialog
import com.app.schedule.ui.editdialog.ProjectCreateDialog
import com.app.schedule.ui.editdialog.ProjectPickerDialog
import com.app.schedule.ui.editdialog.RemarkDialog
import com.app.schedule.ui.editdialog.ScheduleEditDialog
import com.app.schedule.ui.editdialog.ScheduleTimeDialog2
import com.dj.wifi.yuelian.R
import com.google.gson.Gson
import com.melvotor.calendar.ui.adapter.ScheduleAdapter
import com.melvotor.calendar.ui.widget.CalendarDay
import com.melvotor.calendar.ui.widget.CalendarView
import com.melvotor.model.ScheduleItem
import com.quatezo.olkeuxs.TaskItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ScheduleFragmentTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun minute(time: Long?) = SimpleDateFormat("yyyy-MM-dd HH:mm").format(time)

    /**
     * Reads the adapter's data list directly, so it gives the order the adapter holds, including
     * rows that are not laid out.
     */
    private fun titles(list: RecyclerView) =
        (list.adapter as ScheduleAdapter).data.map { it.scheduleTitle }

    /** The days the calendar marks (drawn with a dot). */
    private fun marked(calendar: CalendarView) =
        CalendarView::class.java.getDeclaredField("schemes").let { it.isAccessible = true; (it.get(calendar) as Map<*, *>).keys }

    @Test
    fun pickingADateSelectsThatDayAndBackToTodayReturns() {
        val tab = ScheduleTab()
        // CalendarDay months count from 1: (2030, 5, 14) is shown as 2030.5 and 5-14.
        tab.pick(2030, 5, 14)
        assertEquals(CalendarDay(2030, 5, 14), tab.calendar.selectedCalendar)
        assertEquals("2030.5", tab.text(tab.root, R.id.tv_month))
        assertEquals("5-14", tab.text(tab.root, R.id.tv_date_title))
        // Back-to-today selects the current day and then hides itself.
        tab.click(tab.root, R.id.iv_back_today)
        assertTrue(tab.calendar.selectedCalendar.isCurrentDay)
        assertEquals(View.GONE, tab.root.findViewById<View>(R.id.iv_back_today).visibility)
    }

    @Test
    fun createsATwoDayScheduleWithPriorityTagSubtasksAndRemark() {
        val tab = ScheduleTab()
        tab.pick(2030, 5, 14)
        tab.click(tab.root, R.id.iv_add_schedule)
        val edit = tab.dialog<ScheduleEditDialog>()
        val ev = edit.requireView()
        tab.type(ev, R.id.zfhbvop_pxvsadb_odqu, "Standup")

        tab.click(ev, R.id.vedwa_snxdi)
        val time = tab.dialog<ScheduleTimeDialog2>(edit).requireView()
        tab.click(time, R.id.djxwz_kgjetdq)
        // After the end field is chosen, tapping day 15 on the time dialog's own calendar sets the
        // end date.
        tab.tap(time.findViewById(R.id.fdlftjh_ybtwi_tdvxcs), CalendarDay(2030, 5, 15))
        tab.click(time, R.id.ckgnpdg_vwsttnf_iyjq)

        tab.click(ev, R.id.sxiwsk_mttpt)
        val priority = tab.dialog<PriorityDialog>(edit).requireView()
        priority.findViewById<RadioButton>(R.id.tuyaap_rukpyyg).isChecked = true
        tab.click(priority, R.id.ckgnpdg_vwsttnf_iyjq)

        tab.click(ev, R.id.tyurb_bsyftsg)
        val picker = tab.dialog<ProjectPickerDialog>(edit)
        tab.click(picker.requireView(), R.id.cpqbn_vpkm_zvwc)
        // The create dialog is a child of the picker, so the picker's confirm is tapped afterwards
        // to carry the new project back to the edit dialog.
        val create = tab.dialog<ProjectCreateDialog>(picker).requireView()
        tab.type(create, R.id.dmtu_pbefzy, "Gym")
        tab.click(create, R.id.ckgnpdg_vwsttnf_iyjq)
        tab.click(picker.requireView(), R.id.ckgnpdg_vwsttnf_iyjq)

        // This tap comes before the subtask field is used; each task is then typed into the same
        // field and added in turn.
        tab.click(ev, R.id.ysxvbkw_vzpepo_cevjzac)
        for (task in listOf("agenda", "slides")) {
            tab.type(ev, R.id.xqxct_qsgccx_ggzwdeb, task)
            tab.click(ev, R.id.newbnph_piod)
        }
        tab.click(ev, R.id.sudn_upafz_vekdc)
        val remark = tab.dialog<RemarkDialog>(edit).requireView()
        tab.type(remark, R.id.lfhvtlh_potqo_rjqxa, "room 4")
        tab.click(remark, R.id.ckgnpdg_vwsttnf_iyjq)
        tab.click(ev, R.id.fstcss_zkimi)

        assertEquals("创建成功", ShadowToast.getTextOfLatestToast())
        val row = tab.rows().single()
        assertEquals("Standup", row.scheduleTitle)
        // Choosing only an end day gives a span from 00:00 on 2030-05-14 to 23:59 on 2030-05-15.
        assertEquals("2030-05-14 00:00", minute(row.startDayTime))
        assertEquals("2030-05-15 23:59", minute(row.endDayTime))
        assertEquals(2, row.priorityleve)
        assertEquals(listOf("Gym", 1, 1), listOf(row.projectName, row.iconLevel, row.iconColorLevel))
        val tasks = Gson().fromJson(row.childTasks, Array<TaskItem>::class.java)
        assertEquals(listOf("agenda", "slides"), tasks.map { it.taskName })
        assertEquals("room 4", row.remark)
        assertFalse(row.isWaitTransact || row.isComplate)

        val list = tab.root.findViewById<RecyclerView>(R.id.rv_schedule)
        assertEquals(listOf("Standup"), titles(list))
        // The schedule spans both days, so selecting the 15th keeps it listed, and both days are
        // marked.
        tab.tap(tab.calendar, CalendarDay(2030, 5, 15))
        assertEquals(listOf("Standup"), titles(list))
        assertEquals(setOf("20300514", "20300515"), marked(tab.calendar))
    }

    @Test
    fun aToDoLandsInTheToDoList() {
        val tab = ScheduleTab()
        tab.click(tab.root, R.id.iv_add_schedule)
        val ev = tab.dialog<ScheduleEditDialog>().requireView()
        tab.type(ev, R.id.zfhbvop_pxvsadb_odqu, "milk")
        tab.click(ev, R.id.yuiwzv_gcwwvo_xcfmbh)
        tab.click(ev, R.id.fstcss_zkimi)
        assertTrue(tab.rows().single().isWaitTransact)
        assertEquals(listOf("milk"), titles(tab.root.findViewById(R.id.rv_wait_schedule)))
        assertEquals(View.VISIBLE, tab.root.findViewById<View>(R.id.rv_wait_schedule).visibility)
        assertEquals(View.GONE, tab.root.findViewById<View>(R.id.rv_schedule).visibility)
        // No day was picked, so the date title shows today's label.
        assertEquals("今日", tab.text(tab.root, R.id.tv_date_title))
        assertLetGoOnLeaving(tab)
    }

    /** Leaving the tab leaves nothing of it observed by the activity. */
    private fun assertLetGoOnLeaving(tab: ScheduleTab) {
        // Captured before switching to the timer tab; after the switch, neither its status nor its
        // schedule list may still have an observer.
        val model = tab.fragment.mViewModel
        tab.activity.findViewById<View>(R.id.tv_tab_timer).performClick()
        assertFalse(model.status.hasObservers() || model.scheduleList.hasObservers())
    }

    private fun today(title: String, priority: Int, tasks: String = "") = ScheduleItem().apply {
        // Only the hour is set, so the minutes, seconds and millis stay as they are now: at
        // 14:37:12 the row runs from 00:37:12 to 23:37:12 today.
        val c = Calendar.getInstance()
        c.set(Calendar.HOUR_OF_DAY, 0)
        startDayTime = c.timeInMillis
        c.set(Calendar.HOUR_OF_DAY, 23)
        endDayTime = c.timeInMillis
        scheduleTitle = title
        priorityleve = priority
        childTasks = tasks
    }

    @Test
    fun tickingMarksTheRowAndItsSubtasksDoneAndSortsItBelowTheUnfinished() {
        val tasks = Gson().toJson(listOf(TaskItem("a"), TaskItem("b")))
        val tab = ScheduleTab(today("urgent", 3, tasks), today("later", 1))
        val list = tab.root.findViewById<RecyclerView>(R.id.rv_schedule)
        // Among unfinished rows, urgent at priority 3 lists before later at priority 1.
        assertEquals(listOf("urgent", "later"), titles(list))
        // Ticks the first row's done control, and tab.settle runs before the rows are read.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.oibluh_ofeo_vqrtp).performClick()
        tab.settle()
        val urgent = tab.rows().single { it.scheduleTitle == "urgent" }
        assertTrue(urgent.isComplate)
        assertTrue(Gson().fromJson(urgent.childTasks, Array<TaskItem>::class.java).all { it.isComplate })
        assertFalse(tab.rows().single { it.scheduleTitle == "later" }.isComplate)
        // Once finished, urgent sorts below the unfinished row despite its higher priority.
        assertEquals(listOf("later", "urgent"), titles(list))
        assertLetGoOnLeaving(tab)
    }

    @Test
    fun aRowTapOpensTheEditScreenAndItsResultReloads() {
        val tab = ScheduleTab(today("draft", 0))
        val list = tab.root.findViewById<RecyclerView>(R.id.rv_schedule)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(tab.activity).nextStartedActivityForResult
        assertEquals(ScheduleEditActivity::class.java.name, started.intent.component!!.className)
        val row = tab.rows().single()
        // The row tap passes the stored id as noteId, the extra the edit screen is opened with.
        assertEquals(row.id, started.intent.getIntExtra("noteId", -1))
        row.scheduleTitle = "final"
        // The edit is made in the database directly; delivering result code 101 to the tab's
        // request must then reload the list with the new title.
        runBlocking { tab.dao().updateSchedule(row) }
        shadowOf(tab.activity).receiveResult(started.intent, 101, null)
        tab.settle()
        assertEquals(listOf("final"), titles(list))
    }

    @Test
    fun collapsingShowsTheSelectedWeekWhereATapSelectsADay() {
        val tab = ScheduleTab()
        tab.pick(2030, 5, 14)
        val monthHeight = tab.calendar.height
        tab.click(tab.root, R.id.iv_expand)
        // Collapsed, the calendar is less than a third of its month height, and the
        // pull-to-refresh layout is disabled.
        assertTrue(tab.calendar.height < monthHeight / 3)
        assertFalse(tab.root.findViewById<View>(R.id.refresh_layout).isEnabled)
        tab.tap(tab.calendar, CalendarDay(2030, 5, 16))
        assertEquals(CalendarDay(2030, 5, 16), tab.calendar.selectedCalendar)
        tab.click(tab.root, R.id.iv_expand)
        assertEquals(monthHeight, tab.calendar.height)
        assertTrue(tab.root.findViewById<View>(R.id.refresh_layout).isEnabled)
    }

    @Test
    fun swipingTurnsTheMonthAndLoadsItsRows() {
        val june = ScheduleItem().apply {
            scheduleTitle = "june"
            // java.util.Calendar months count from 0, so month 5 here is June: 2030-06-20 from
            // 08:00 to 09:00.
            startDayTime = Calendar.getInstance().apply { set(2030, 5, 20, 8, 0) }.timeInMillis
            endDayTime = startDayTime!! + 3_600_000
        }
        val tab = ScheduleTab(june)
        tab.pick(2030, 5, 14)
        // While May is shown, the June row marks no day.
        assertTrue(marked(tab.calendar).isEmpty())
        val w = tab.calendar.width.toFloat()
        // A drag from 90% to 10% of the width at a nearly constant height is a leftward swipe,
        // which turns to the next month.
        tab.gesture(tab.calendar, w * 0.9f to 300f, w * 0.5f to 305f, w * 0.1f to 310f)
        assertEquals("2030.6", tab.text(tab.root, R.id.tv_month))
        // The new month opens on its first day, which has no rows, so the empty view shows while
        // the 20th is marked.
        assertEquals(CalendarDay(2030, 6, 1), tab.calendar.selectedCalendar)
        assertEquals(setOf("20300620"), marked(tab.calendar))
        assertEquals(View.VISIBLE, tab.root.findViewById<View>(R.id.ll_empty).visibility)
    }
}
