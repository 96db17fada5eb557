/*
 * Drives the schedule edit dialog through ScheduleTab under Robolectric on a fixed screen size.
 * Each test opens the dialog from the root's iv_add_schedule view and works it and its child
 * dialogs by clicks and typing. It then checks toasts, visibility and the rows ScheduleTab reads
 * back. The tests cover refused input (empty title, bad times, too many tags or subtasks), custom
 * tags, the close prompt, photos, colour and postpone.
 */
package com.app.schedule.ui.editdialog

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.dj.wifi.yuelian.R
import com.drarerex.poeiejxs.uieooxlsxx.history.HistoryManager
import com.google.gson.Gson
import com.melvotor.calendar.ImageSelectActivity
import com.melvotor.calendar.ScheduleTab
import com.melvotor.calendar.ui.adapter.ProjectAdapter
import com.melvotor.calendar.ui.widget.CalendarDay
import com.quatezo.olkeuxs.TaskItem
import com.toolkit.ext.permissionExternal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ScheduleEditDialogTest {

    @After
    fun tearDown() {
        // Stops Koin after each test so a context started during one test does not carry over into
        // the next.
        stopKoin()
    }

    /** Sets the range dialog's time for the selected start or end tab through the hour wheels. */
    private fun setTime(tab: ScheduleTab, time: ScheduleTimeDialog2, hour: Int, allDayFirst: Boolean) {
        tab.click(time.requireView(), R.id.vkcoy_wsoip_nvqzg)
        val wheels = tab.dialog<ScheduleTimeDialog>(time).requireView()
        // allDayFirst clicks iv_all_day before the wheels are set; the first call below passes
        // true, the second false.
        if (allDayFirst) tab.click(wheels, R.id.iv_all_day)
        // Minute 0 at the given hour, e.g. 10 gives 10:00, so two calls with the same hour give
        // equal times.
        wheels.findViewById<WheelView>(R.id.wv_hour).currentItem = hour
        wheels.findViewById<WheelView>(R.id.wv_minute).currentItem = 0
        tab.click(wheels, R.id.tv_confirm)
    }

    @Test
    fun emptyTitleEndBeforeStartAndEqualTimesAreRefused() {
        val tab = ScheduleTab()
        tab.pick(2030, 5, 14)
        tab.click(tab.root, R.id.iv_add_schedule)
        val edit = tab.dialog<ScheduleEditDialog>()
        tab.click(edit.requireView(), R.id.fstcss_zkimi)
        // Clicking fstcss_zkimi while no title is entered yields the title toast.
        assertEquals("请输入日程标题", ShadowToast.getTextOfLatestToast())

        tab.click(edit.requireView(), R.id.vedwa_snxdi)
        val time = tab.dialog<ScheduleTimeDialog2>(edit)
        val tv = time.requireView()
        // Both setTime calls use hour 10, with djxwz_kgjetdq clicked in between, so confirming
        // with ckgnpdg_vwsttnf_iyjq hits the equal-times toast.
        setTime(tab, time, 10, true)
        tab.click(tv, R.id.djxwz_kgjetdq)
        setTime(tab, time, 10, false)
        tab.click(tv, R.id.ckgnpdg_vwsttnf_iyjq)
        assertEquals("结束时间不能等于开始时间", ShadowToast.getTextOfLatestToast())

        // CalendarDay(2030, 5, 12) lies two days before the picked 14th, so the next confirm gives
        // the end-before-start toast.
        tab.tap(tv.findViewById(R.id.fdlftjh_ybtwi_tdvxcs), CalendarDay(2030, 5, 12))
        tab.click(tv, R.id.ckgnpdg_vwsttnf_iyjq)
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast())
        // A refused confirm leaves the range dialog added and stores no row.
        assertTrue(time.isAdded)
        assertTrue(tab.rows().isEmpty())
    }

    /** Creates a custom tag from the open tag picker. */
    private fun createTag(tab: ScheduleTab, picker: ProjectPickerDialog, name: String) {
        tab.click(picker.requireView(), R.id.cpqbn_vpkm_zvwc)
        val create = tab.dialog<ProjectCreateDialog>(picker).requireView()
        tab.type(create, R.id.dmtu_pbefzy, name)
        tab.click(create, R.id.ckgnpdg_vwsttnf_iyjq)
    }

    private fun openPicker(tab: ScheduleTab): ProjectPickerDialog {
        tab.click(tab.root, R.id.iv_add_schedule)
        val edit = tab.dialog<ScheduleEditDialog>()
        tab.click(edit.requireView(), R.id.tyurb_bsyftsg)
        return tab.dialog(edit)
    }

    private fun tagRows(picker: ProjectPickerDialog) =
        picker.requireView().findViewById<RecyclerView>(R.id.bonzni_wqxkilu_fkysr)

    @Test
    fun customTagIsOfferedAgainDeletableAndTheEleventhRefused() {
        val tab = ScheduleTab()
        val first = openPicker(tab)
        createTag(tab, first, "Gym")
        // Confirming the picker after creating Gym returns to the edit dialog, where
        // qmlv_tiqlk_mdax is then visible.
        tab.click(first.requireView(), R.id.ckgnpdg_vwsttnf_iyjq)
        val edit = tab.dialog<ScheduleEditDialog>()
        assertEquals(View.VISIBLE, edit.requireView().findViewById<View>(R.id.qmlv_tiqlk_mdax).visibility)
        tab.click(edit.requireView(), R.id.mknnox_zaqgn_zjnrwh)
        tab.settle()

        // The second picker comes from a fresh edit dialog, so Gym must come back from what the
        // first one stored.
        val picker = openPicker(tab)
        val rows = tagRows(picker)
        val names = { (rows.adapter as ProjectAdapter).data.map { it.projectName } }
        assertEquals(listOf("无", "工作", "生活", "购物", "旅行", "Gym"), names())
        val delete = { position: Int -> rows.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.yyar_ryaxrx) }
        // Built-in row 1 has no visible delete view. The custom row at position 5 has one, and
        // deleting it leaves 5 names and an empty HistoryManager list.
        assertEquals(View.GONE, delete(1).visibility)
        delete(5).performClick()
        tab.settle()
        assertEquals(5, names().size)
        assertTrue(HistoryManager.getHistoryList().isEmpty())

        // Ten custom tags are accepted and the next create click gets the limit toast, leaving 10
        // in history and 5 + 10 = 15 names.
        for (i in 1..10) createTag(tab, picker, "T$i")
        tab.click(picker.requireView(), R.id.cpqbn_vpkm_zvwc)
        assertEquals("自定义已达上限", ShadowToast.getTextOfLatestToast())
        assertEquals(10, HistoryManager.getHistoryList().size)
        assertEquals(15, names().size)
    }

    @Test
    fun subtasksRefuseEmptyAndEleventhAndCanBeRemoved() {
        val tab = ScheduleTab()
        tab.click(tab.root, R.id.iv_add_schedule)
        val ev = tab.dialog<ScheduleEditDialog>().requireView()
        tab.click(ev, R.id.ysxvbkw_vzpepo_cevjzac)
        // Adding while the subtask input is empty gives the empty-subtask toast.
        tab.click(ev, R.id.newbnph_piod)
        assertEquals("请输入子任务内容", ShadowToast.getTextOfLatestToast())
        // Eleven adds: t1 to t10 are accepted and t11 gets the limit toast, so the counter reads
        // 10.
        for (i in 1..11) {
            tab.type(ev, R.id.xqxct_qsgccx_ggzwdeb, "t$i")
            tab.click(ev, R.id.newbnph_piod)
        }
        assertEquals("子任务最多可创建10条", ShadowToast.getTextOfLatestToast())
        assertEquals("10", tab.text(ev, R.id.oimuhs_pejdkc))
        tab.click(ev, R.id.ysxvbkw_vzpepo_cevjzac)
        val tasks = ev.findViewById<RecyclerView>(R.id.grjopi_riwvpf)
        assertEquals(View.VISIBLE, tasks.visibility)
        // Removing row 0 drops t1, leaving a count of 9 and t2 to t10, which the saved row's
        // childTasks JSON must hold in that order.
        tasks.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.uhnzrh_ukhty_sonwomr).performClick()
        assertEquals("9", tab.text(ev, R.id.oimuhs_pejdkc))
        tab.type(ev, R.id.zfhbvop_pxvsadb_odqu, "tasks")
        tab.click(ev, R.id.fstcss_zkimi)
        val stored = Gson().fromJson(tab.rows().single().childTasks, Array<TaskItem>::class.java)
        assertEquals((2..10).map { "t$it" }, stored.map { it.taskName })
    }

    @Test
    fun closingAsksFirstOnlyWhenThereIsContent() {
        val tab = ScheduleTab()
        tab.click(tab.root, R.id.iv_add_schedule)
        // With nothing entered, the close click removes the dialog at once, with no prompt.
        tab.click(tab.dialog<ScheduleEditDialog>().requireView(), R.id.mknnox_zaqgn_zjnrwh)
        assertTrue(tab.activity.supportFragmentManager.fragments.none { it is ScheduleEditDialog })

        tab.click(tab.root, R.id.iv_add_schedule)
        val edit = tab.dialog<ScheduleEditDialog>()
        tab.type(edit.requireView(), R.id.zfhbvop_pxvsadb_odqu, "draft")
        tab.click(edit.requireView(), R.id.mknnox_zaqgn_zjnrwh)
        // With a title typed, closing first shows a ConfirmDialog2 while the edit dialog stays
        // added; confirming in it closes the dialog and saves nothing.
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt is ConfirmDialog2 && prompt.isShowing && edit.isAdded)
        prompt.findViewById<View>(R.id.ckgnpdg_vwsttnf_iyjq).performClick()
        tab.settle()
        assertTrue(!edit.isAdded && tab.rows().isEmpty())
    }

    @Test
    fun photosPickedInTheImagePickerAreSaved() {
        val tab = ScheduleTab()
        // Storage permission is granted up front so the image picker starts without a permission
        // request.
        shadowOf(tab.activity.application).grantPermissions(*permissionExternal)
        tab.click(tab.root, R.id.iv_add_schedule)
        val ev = tab.dialog<ScheduleEditDialog>().requireView()
        tab.type(ev, R.id.zfhbvop_pxvsadb_odqu, "pics")
        tab.click(ev, R.id.ouzwlz_vukim)
        val grid = ev.findViewById<RecyclerView>(R.id.akcrcso_hhdu_vlqq)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.gzjgk_fhztoyn_vsudjl).performClick()
        val shadow = shadowOf(tab.activity)
        val started = shadow.nextStartedActivityForResult
        assertEquals(ImageSelectActivity::class.java.name, started.intent.component!!.className)
        // Request code 101 with a "photos" list is fed back as the result, and the saved row's
        // images must contain that path.
        shadow.receiveResult(started.intent, 101,
            Intent().putStringArrayListExtra("photos", arrayListOf("/p/a.jpg")))
        tab.settle()
        tab.click(ev, R.id.fstcss_zkimi)
        assertTrue(tab.rows().single().images!!.contains("/p/a.jpg"))
    }

    @Test
    fun colourAndPostponeAreStored() {
        val tab = ScheduleTab()
        tab.click(tab.root, R.id.iv_add_schedule)
        val edit = tab.dialog<ScheduleEditDialog>()
        val ev = edit.requireView()
        tab.type(ev, R.id.zfhbvop_pxvsadb_odqu, "paint")
        tab.click(ev, R.id.phqe_vcvvdv_vrtefa)
        val colours = tab.dialog<ProjectCreateDialog>(edit).requireView()
        // Adapter position 4 selects the fifth colour, so the drawable level is 5 and the stored
        // background is monthbg_color_5.
        colours.findViewById<RecyclerView>(R.id.yghs_pzmbsv).findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        tab.click(colours, R.id.ckgnpdg_vwsttnf_iyjq)
        assertEquals(5, ev.findViewById<ImageView>(R.id.ibxyhhu_blgxy).drawable.level)
        // vburc_fslek_maoykkr is clicked once before saving, and the row must come out with
        // isPostpone set.
        tab.click(ev, R.id.vburc_fslek_maoykkr)
        tab.click(ev, R.id.fstcss_zkimi)
        val row = tab.rows().single()
        assertEquals("monthbg_color_5", row.monthViewBackground)
        assertTrue(row.isPostpone)
    }
}
