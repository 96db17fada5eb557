/*
 * Tests the schedule edit screen against the real Room database, which is emptied before each
 * test. A schedule is inserted with store and opened in one of two ways: through the schedule
 * tab's row tap, or directly with its noteId extra. It is then edited through the screen and its
 * dialogs, saved, and the stored row is read back. Room answers on its own threads, so every wait
 * goes through waitFor, which pumps the main looper and polls. Tests that open from the tab keep
 * the launch activity and its request, so the edit screen's result can be delivered back and the
 * tab's reload checked.
 */
package com.melvotor.calendar

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.androidx.utils.PlateInsideActivityUtil
import com.app.schedule.ui.editdialog.PriorityDialog
import com.app.schedule.ui.editdialog.ProjectCreateDialog
import com.app.schedule.ui.editdialog.ProjectPickerDialog
import com.app.schedule.ui.editdialog.RemindTimeDialog
import com.app.schedule.ui.editdialog.RepeatDialog
import com.app.schedule.ui.editdialog.ScheduleTimeDialog2
import com.contrarywind.view.WheelView
import com.data.config.AgreementUtils
import com.dj.wifi.yuelian.R
import com.google.gson.Gson
import com.melvotor.model.ScheduleDatabase
import com.melvotor.model.ScheduleItem
import com.quatezo.olkeuxs.TaskItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ScheduleEditActivityTest {

    private val dao get() = ScheduleDatabase.getInstance().ScheduleDao()
    private val main get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        // Each test starts from an empty table, so the tab shows only the row that store inserts,
        // and row lookups see nothing left over.
        runBlocking { dao.deleteAll() }
    }

    @After
    fun tearDown() {
        PlateInsideActivityUtil.getInstance().popAllActivity()
        stopKoin()
    }

    /** Runs the main looper until [check] holds (Room answers on its own threads). */
    private fun waitFor(check: () -> Boolean) {
        // Up to 300 rounds of idle, check and a 10 ms sleep, which is about three seconds of
        // sleeping plus looper time before it gives up.
        repeat(300) { main.idle(); if (check()) return; Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    /**
     * Today at the given time with seconds and milliseconds zeroed; today(8) is today at
     * 08:00:00.000.
     */
    private fun today(hour: Int, minute: Int = 0) = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * The defaults are set first and change runs after them, so a test's block can override any of
     * them before the insert. The id returned by the insert is written back, so later lookups and
     * opens use it.
     */
    private fun store(change: ScheduleItem.() -> Unit = {}) = ScheduleItem().apply {
        scheduleTitle = "Report"; isAllDay = false; startDayTime = today(8); endDayTime = today(21)
        remindType = 7; priorityleve = 1; projectName = "生活"; iconLevel = 2; iconColorLevel = 6
        monthViewBackground = "monthbg_color_6"; remark = "room 4"; creatTime = 1L
        change()
        id = runBlocking { dao.insertSchedule(this@apply) }.toInt()
    }

    /**
     * Reads every row and filters, so a deleted schedule gives null rather than an exception.
     */
    private fun row(id: Int): ScheduleItem? = runBlocking { dao.queryScheduleAll() }.find { it.id == id }

    /** The schedule tab, and the edit screen its row's tap asked for. */
    private lateinit var launch: LaunchActivity
    /**
     * Set only by openFromTab; tests that use open must not touch them.
     */
    private lateinit var request: Intent

    private fun openFromTab(): ScheduleEditActivity {
        // Saving the agreement first keeps the agreement dialog from covering the tab.
        AgreementUtils.saveAgreement(true)
        launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        launch.findViewById<View>(R.id.tv_tab_schedule).performClick()
        val list = launch.findViewById<RecyclerView>(R.id.rv_schedule)
        waitFor { list.childCount > 0 }
        list.getChildAt(0).performClick()
        // The exact intent that the row tap started is kept and reused, so the later receiveResult
        // matches the launch activity's pending request.
        request = shadowOf(launch).nextStartedActivityForResult.intent
        return start(request)
    }

    private fun open(id: Int) = start(Intent(ApplicationProvider.getApplicationContext(), ScheduleEditActivity::class.java).putExtra("noteId", id))

    private fun start(intent: Intent): ScheduleEditActivity {
        val edit = Robolectric.buildActivity(ScheduleEditActivity::class.java, intent).setup().get()
        // The screen loads its schedule asynchronously, so no view is checked until it has
        // arrived.
        waitFor { edit.schedule != null }
        return edit
    }

    private fun <T : DialogFragment> FragmentManager.dialog(type: Class<T>, tag: String = type.name): View =
        type.cast(findFragmentByTag(tag))!!.requireView()

    private fun View.click(id: Int) = findViewById<View>(id).performClick()
    /** Ticks a dialog's option, then its confirm button. */
    private fun View.choose(id: Int) { findViewById<RadioButton>(id).isChecked = true; click(OK) }
    private val OK = R.id.ckgnpdg_vwsttnf_iyjq
    private fun ScheduleEditActivity.click(id: Int) = window.decorView.click(id)
    private fun ScheduleEditActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun ScheduleEditActivity.level(id: Int) = findViewById<ImageView>(id).drawable.level

    /**
     * Taps save and waits for the screen to close with result code 101, the same code the tab is
     * later given through receiveResult.
     */
    private fun saved(edit: ScheduleEditActivity) {
        edit.click(R.id.femh_uudf_bjwsbjb)
        waitFor { edit.isFinishing }
        assertEquals(101, shadowOf(edit).resultCode)
    }

    @Test
    fun editFromTheTabAndSave() {
        val item = store()
        val edit = openFromTab()
        // The stored defaults as shown on open: title, project, the reminder text for remindType
        // 7, and the remark.
        assertEquals(listOf("Report", "生活", "无", "room 4"),
            listOf(R.id.rgzuvfg_fivp, R.id.pjiur_gblhmhs, R.id.vwlfgka_eabx, R.id.lfhvtlh_potqo_rjqxa).map { edit.text(it) })
        assertEquals(listOf(6, 2, 6), listOf(R.id.qrvttrc_nmlv, R.id.rypwvw_makcc_hvwu, R.id.ibxyhhu_blgxy).map { edit.level(it) })
        assertEquals(R.mipmap.qcxeyb_ftiyfv, shadowOf(edit.findViewById<ImageView>(R.id.sxiwsk_mttpt).drawable).createdFromResId)
        val day = SimpleDateFormat("yyyy-MM-dd").format(item.startDayTime)
        assertEquals("$day 08:00", edit.text(R.id.dxeakvy_elkpj_lpbk))
        assertEquals("$day 21:00", edit.text(R.id.djxwz_kgjetdq))
        // no stored photos: the grid holds just its add cell
        assertEquals(1, edit.findViewById<RecyclerView>(R.id.ovfgb_mlixsj).adapter!!.itemCount)

        edit.findViewById<EditText>(R.id.rgzuvfg_fivp).setText("Final report")
        val fm = edit.supportFragmentManager
        edit.click(R.id.vvsp_ijxapz)
        fm.dialog(PriorityDialog::class.java).choose(R.id.xrncfiz_wlzkqyq)
        edit.click(R.id.gjet_iqpvkzc_ekid)
        val times = fm.findFragmentByTag(ScheduleTimeDialog2::class.java.name) as ScheduleTimeDialog2
        times.requireView().click(R.id.vkcoy_wsoip_nvqzg)
        (times.childFragmentManager.findFragmentByTag("selectorScheduleTimeDialog") as DialogFragment).requireView().apply {
            findViewById<WheelView>(R.id.wv_hour).currentItem = 22
            findViewById<WheelView>(R.id.wv_minute).currentItem = 30
            click(R.id.tv_confirm)
        }
        // After the wheels' confirm, the time dialog's own confirm is also tapped, and only then
        // is the end time checked for 22:30.
        times.requireView().click(OK)
        assertEquals("$day 22:30", edit.text(R.id.djxwz_kgjetdq))
        edit.click(R.id.plofj_kqce_ldto)
        fm.dialog(RemindTimeDialog::class.java).choose(R.id.pdwrw_zqzbb)
        edit.click(R.id.vttebh_erzdzp)
        fm.dialog(RepeatDialog::class.java).choose(R.id.qdedbhi_senidv_igzxvq)
        edit.click(R.id.yjytyb_iurbu)
        // Idles first so the project dialog's list has laid out rows for getChildAt.
        main.idle()
        fm.dialog(ProjectPickerDialog::class.java).apply {
            // After this pick, the saved row holds 工作 with iconLevel 1 and iconColorLevel 18.
            findViewById<RecyclerView>(R.id.bonzni_wqxkilu_fkysr).getChildAt(1).click(R.id.uuthu_vhpzw_zaccd)
            click(OK)
        }
        assertEquals(listOf("提前30分钟", "每天", "工作"),
            listOf(R.id.vwlfgka_eabx, R.id.swofgro_kqzrwqe_isdfsg, R.id.pjiur_gblhmhs).map { edit.text(it) })
        edit.findViewById<EditText>(R.id.xqxct_qsgccx_ggzwdeb).setText("slides")
        edit.click(R.id.iitxaqk_fwudgfb_gmgqa)
        // Lets the new subtask row appear before its child view is tapped; the counter then reads
        // done over total, 1/1.
        main.idle()
        edit.findViewById<RecyclerView>(R.id.grjopi_riwvpf).getChildAt(0).click(R.id.brenih_epsep_uirgp)
        assertEquals("1/1", edit.text(R.id.oimuhs_pejdkc))
        saved(edit)

        val stored = row(item.id)!!
        // The title typed as "Final report" is stored without its space.
        assertEquals("Finalreport", stored.scheduleTitle)
        assertEquals(listOf(3, "22:30", 10, 1, "每天", "工作", 1, 18), stored.run { listOf(priorityleve,
            SimpleDateFormat("HH:mm").format(endDayTime), remindType, repeatType, repeatContent, projectName, iconLevel, iconColorLevel) })
        assertEquals(listOf(TaskItem("slides", true)), Gson().fromJson(stored.childTasks, Array<TaskItem>::class.java).toList())
        // Delivers the saved result to the launch activity's original request; the wait below
        // passes only once the tab lists the new title.
        shadowOf(launch).receiveResult(request, 101, null)
        val list = launch.findViewById<RecyclerView>(R.id.rv_schedule)
        waitFor { list.getChildAt(0)?.findViewById<TextView>(R.id.hogooo_qjzxwx_njcsm)?.text == "Finalreport" }
    }

    @Test
    fun deleteFromTheTab() {
        val item = store()
        val edit = openFromTab()
        // Deleting also closes the screen with result code 101, and after the result the tab shows
        // its empty view in place of the list.
        edit.click(R.id.utnj_knkgex)
        waitFor { edit.isFinishing }
        assertEquals(101, shadowOf(edit).resultCode)
        assertNull(row(item.id))
        shadowOf(launch).receiveResult(request, 101, null)
        waitFor { launch.findViewById<View>(R.id.ll_empty).visibility == View.VISIBLE }
        assertEquals(View.GONE, launch.findViewById<View>(R.id.rv_schedule).visibility)
    }

    @Test
    fun loadsAllDayFieldsAndDoneTicksEverySubtaskOnSave() {
        // All-day, with a same-day reminder at 08:15, a weekly repeat, postponing on, one stored
        // photo plus the add marker, and one of two subtasks done.
        val item = store {
            isAllDay = true; remindType = 1; remindHourTime = "08"; remindMineTime = "15"
            repeatType = 2; repeatContent = "每周三"; isPostpone = true; priorityleve = 0
            images = Gson().toJson(listOf("/sdcard/a.jpg", "add"))
            childTasks = Gson().toJson(listOf(TaskItem("a", true), TaskItem("b", false)))
        }
        val edit = open(item.id)
        val day = SimpleDateFormat("yyyy-MM-dd").format(item.startDayTime)
        // All-day times show the date followed by 全天 instead of a clock time, and the subtask
        // counter reads 1/2 from the one finished subtask.
        assertEquals(listOf("${day}全天", "${day}全天", "当天(08:15)", "每周三", "1/2"), listOf(R.id.dxeakvy_elkpj_lpbk,
            R.id.djxwz_kgjetdq, R.id.vwlfgka_eabx, R.id.swofgro_kqzrwqe_isdfsg, R.id.oimuhs_pejdkc).map { edit.text(it) })
        assertTrue(edit.findViewById<View>(R.id.vburc_fslek_maoykkr).isSelected)
        assertEquals(2, edit.findViewById<RecyclerView>(R.id.ovfgb_mlixsj).adapter!!.itemCount)
        val title = edit.findViewById<EditText>(R.id.rgzuvfg_fivp)
        assertEquals(0, title.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG)

        // Marking the schedule done strikes the title through at once; on save it also marks every
        // subtask finished.
        edit.click(R.id.fpsuhyx_tstg_greculp)
        assertTrue(title.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        saved(edit)
        val stored = row(item.id)!!
        assertTrue(stored.isComplate)
        assertEquals(listOf(true, true), Gson().fromJson(stored.childTasks, Array<TaskItem>::class.java).map { it.isComplate })
        // a finished schedule opens struck through
        assertTrue(open(item.id).findViewById<EditText>(R.id.rgzuvfg_fivp).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
    }

    @Test
    fun refusesAnEmptyTitleAnEmptySubtaskAndAnEleventh() {
        // Ten stored subtasks with none done start the counter at 0/10.
        val item = store { childTasks = Gson().toJson((1..10).map { TaskItem("t$it") }) }
        val edit = open(item.id)
        // A title of only spaces counts as empty: save is refused with a toast and the screen
        // stays open.
        edit.findViewById<EditText>(R.id.rgzuvfg_fivp).setText("  ")
        edit.click(R.id.femh_uudf_bjwsbjb)
        assertEquals("日程内容不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(edit.isFinishing)

        edit.click(R.id.iitxaqk_fwudgfb_gmgqa)
        assertEquals("请输入子任务内容", ShadowToast.getTextOfLatestToast())
        // Advances the main looper clock by 600 ms before the next tap on the add button.
        main.idleFor(Duration.ofMillis(600))
        edit.findViewById<EditText>(R.id.xqxct_qsgccx_ggzwdeb).setText("eleventh")
        edit.click(R.id.iitxaqk_fwudgfb_gmgqa)
        assertEquals("子任务最多可创建10条", ShadowToast.getTextOfLatestToast())
        // The eleventh subtask is refused with a toast, and the counter stays at 0/10.
        assertEquals("0/10", edit.text(R.id.oimuhs_pejdkc))
        // a removed row makes room again
        main.idle()
        edit.findViewById<RecyclerView>(R.id.grjopi_riwvpf).getChildAt(0).click(R.id.uhnzrh_ukhty_sonwomr)
        assertEquals("0/9", edit.text(R.id.oimuhs_pejdkc))
        main.idleFor(Duration.ofMillis(600))
        // The input still holds "eleventh", so with one row removed the same tap now adds it,
        // bringing the counter back to 0/10.
        edit.click(R.id.iitxaqk_fwudgfb_gmgqa)
        assertEquals("0/10", edit.text(R.id.oimuhs_pejdkc))
        assertEquals("Report", row(item.id)!!.scheduleTitle)
    }

    @Test
    fun toDoTimeColourAndPostpone() {
        // As a to-do, the heading changes and of the two time rows one is shown and the other
        // hidden.
        val item = store { isWaitTransact = true }
        val edit = open(item.id)
        assertEquals("编辑待办", edit.text(R.id.hzcztc_fyihri))
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.tkfqtnp_vnchjm, R.id.woyihnu_qalf_ufsqq).map { edit.findViewById<View>(it).visibility })
        val fm = edit.supportFragmentManager
        // For a to-do, the reminder and repeat are picked inside the time dialog, in dialogs on
        // its child fragment manager; the reminder dialog uses its own tag.
        edit.click(R.id.tkfqtnp_vnchjm)
        val times = fm.findFragmentByTag(ScheduleTimeDialog2::class.java.name) as ScheduleTimeDialog2
        times.requireView().click(R.id.plofj_kqce_ldto)
        times.childFragmentManager.dialog(RemindTimeDialog::class.java, "selectorRemindTimeDialog")
            .choose(R.id.glxl_ylagiu_axxgdpa)
        times.requireView().click(R.id.vttebh_erzdzp)
        times.childFragmentManager.dialog(RepeatDialog::class.java)
            .choose(R.id.qdedbhi_senidv_igzxvq)
        times.requireView().click(OK)
        // the shown reminder and repeat follow the dialog
        assertEquals(listOf("提前1小时", "每天"), listOf(R.id.vwlfgka_eabx, R.id.swofgro_kqzrwqe_isdfsg).map { edit.text(it) })

        edit.click(R.id.ibxyhhu_blgxy)
        main.idle()
        fm.dialog(ProjectCreateDialog::class.java).apply {
            // Cell 9 of the colour list, counting from 0, gives level 10 on screen and
            // monthbg_color_10 in the saved row.
            findViewById<RecyclerView>(R.id.yghs_pzmbsv).getChildAt(9).performClick()
            click(OK)
        }
        assertEquals(10, edit.level(R.id.ibxyhhu_blgxy))
        edit.click(R.id.vburc_fslek_maoykkr)
        assertTrue(edit.findViewById<View>(R.id.vburc_fslek_maoykkr).isSelected)
        saved(edit)
        assertEquals(listOf(11, 1, "monthbg_color_10", true), row(item.id)!!.run { listOf(remindType, repeatType, monthViewBackground, isPostpone) })
    }

    /** The device's gallery: three images. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the uri, projection, selection and sort, and returns the same three rows of id
         * and file path, p1 to p3, on every call.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA))
                .apply { for (i in 1..3) addRow(arrayOf<Any>(i, "/sdcard/p$i.jpg")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun photosThroughImageSelect() {
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        // Both the newer image permission and the older storage permission are granted, whichever
        // of the two the picker checks.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        val item = store { images = Gson().toJson(listOf("/sdcard/x.jpg", "/sdcard/y.jpg", "/sdcard/z.jpg", "add")) }
        val edit = open(item.id)
        val grid = edit.findViewById<RecyclerView>(R.id.ovfgb_mlixsj)
        main.idle()
        // Cell 0 holds a stored photo, and tapping its button starts nothing. Cell 3 is the add
        // marker, and tapping it starts the image picker with request code 100.
        grid.getChildAt(0).click(R.id.gzjgk_fhztoyn_vsudjl)
        assertNull(shadowOf(edit).peekNextStartedActivityForResult())
        grid.getChildAt(3).click(R.id.gzjgk_fhztoyn_vsudjl)
        val started = shadowOf(edit).nextStartedActivityForResult
        assertEquals(100, started.requestCode)
        // The picker is started with 4 in isSelectorqNumber, and in this run it accepts two picks
        // and refuses a third with a toast.
        assertEquals(4, started.intent.getIntExtra("isSelectorqNumber", 0))

        val select = Robolectric.buildActivity(ImageSelectActivity::class.java, started.intent).setup().get()
        val images = select.findViewById<RecyclerView>(R.id.s2_image_select_list)
        main.idle()
        images.getChildAt(0).performClick()
        images.getChildAt(2).performClick()
        // Taps the first and third images, then the second, which is refused with a toast about a
        // two-image limit.
        images.getChildAt(1).performClick()
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast())
        select.findViewById<View>(R.id.s2_image_select_confirm).performClick()
        assertTrue(select.isFinishing)
        shadowOf(edit).receiveResult(started.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        saved(edit)
        // The picked photos come first in tap order, p1 then p3, ahead of the stored x, y and z
        // and the trailing add marker.
        assertEquals(listOf("/sdcard/p1.jpg", "/sdcard/p3.jpg", "/sdcard/x.jpg", "/sdcard/y.jpg", "/sdcard/z.jpg", "add"),
            Gson().fromJson(row(item.id)!!.images, Array<String>::class.java).toList())
    }
}
