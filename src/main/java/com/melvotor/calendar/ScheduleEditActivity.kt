/*
 * Drives a screen that edits one stored schedule or to-do item, loaded by the integer id passed in
 * the launching intent. After the view model's scheduleBean emits the item, getNodeDetail copies
 * it into the schedule field and calls the update* methods in turn, each of which renders one
 * field of that item into its row. Click handlers, the project picker callback and the photo
 * result change schedule, childTasks and images in memory. The top-right button leads to
 * toComplate, which reads the text inputs, serializes subtasks and photos to JSON, saves through
 * the view model and then sets the next alarm and closes. Most row clicks are passed to loadInter
 * or loadFull as action objects that take this activity.
 */
package com.melvotor.calendar

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.dj.wifi.yuelian.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.common.utils.ClickUtils
import com.toolkit.ext.checkPermisssion
import com.toolkit.ext.getPermissionExternal
import com.ads.loader.loadFull
import com.ads.loader.loadInter
import com.ads.loader.loadNative
import com.melvotor.viewmodel.ScheduleViewModel
import com.drarerex.poeiejxs.uieooxlsxx.history.HistoryManager
import com.drarerex.poeiejxs.uieooxlsxx.history.MonthColors
import com.app.schedule.ui.editdialog.PriorityDialog
import com.app.schedule.ui.editdialog.RepeatDialog
import com.app.schedule.ui.editdialog.ProjectCreateDialog
import com.app.schedule.ui.editdialog.ProjectPickerDialog
import com.app.schedule.ui.editdialog.RemindTimeDialog
import com.app.schedule.ui.remind.ScheduleAlarmManager
import com.melvotor.calendar.ui.adapter.PhotoGridAdapter
import com.melvotor.calendar.ui.adapter.TaskAdapter
import com.renrino.ui.base.BaseVmActivity
import com.melvotor.model.ScheduleItem
import com.quatezo.olkeuxs.MessageEvent
import com.quatezo.olkeuxs.ProjectListBean
import com.quatezo.olkeuxs.TaskItem
import java.text.SimpleDateFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Holds state only in memory until toComplate saves it; leaving through the back icon (finish)
 * discards every edit.
 */
class ScheduleEditActivity : BaseVmActivity<ScheduleViewModel>() {

    /**
     * Project currently chosen for this item: getNodeDetail rebuilds it from the loaded schedule,
     * and confirmProject replaces it or sets it to null.
     */
    var projectListBean: ProjectListBean? = null

    /**
     * Built lazily on first use, so it exists before initView attaches it to the subtask list and
     * registers its child-click handler.
     */
    private val childTaskAdapter: TaskAdapter by lazy {
        TaskAdapter(this, 1)
    }

    /**
     * Stays null until the first updateImg call, which builds it once; onActivityResult
     * dereferences it, so it relies on a detail load having run first.
     */
    private var uploadaImageAdapter: PhotoGridAdapter? = null

    /**
     * Item being edited; null until scheduleBean emits, and most handlers reach it through
     * schedule!!.
     */
    var schedule: ScheduleItem? = null

    /**
     * Photo list shown in the grid. updateImg starts it as a one-entry list holding "add"; stored
     * JSON then replaces it, and picked photos go in at index 0.
     */
    var images: MutableList<String>? = null

    var selectorRepeatTimeDialog: RepeatDialog? = null

    var selectorRemindTimeDialog: RemindTimeDialog? = null

    var selectorPriorityDialog: PriorityDialog? = null

    /**
     * Stays -1 when the intent has no "noteId" extra, in which case nothing is queried.
     */
    private var noteId: Int = -1

    /**
     * Completion state at load time; toComplate compares the current state against it to tell
     * whether the user toggled completion.
     */
    private var oldComlpate: Boolean = false

    override fun setLayoutId(): Int = R.layout.delsu_kqryafo_mmvs

    /**
     * Sets up every listener before any data arrives; the detail query starts only after the
     * intent id has been read.
     */
    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.set("homeNative",true)
        // Registration is paired with unregister in onDestroy; EventBus needs the class to declare
        // at least one @Subscribe method, which onEvent supplies.
        EventBus.getDefault().register(this)
        StatusBarHelper.setPadding(this, findViewById<RelativeLayout>(R.id.xiayusw_ojtlo_vuul))
        // Labels the header button "Done"; its click handler below leads to saving.
        findViewById<TextView>(R.id.femh_uudf_bjwsbjb).text="完成"
        findViewById<ImageView>(R.id.vigy_azxysw).setOnClickListener {
            this.finish()
        }

        (findViewById<ImageView>(R.id.vigy_azxysw)).setImageResource(R.mipmap.pkowzf_amdf)
        findViewById<RecyclerView>(R.id.grjopi_riwvpf).adapter=childTaskAdapter
        // Handles the two child buttons of a subtask row: one deletes the row, the other flips its
        // completion state; both refresh the done/total counter.
        childTaskAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.uhnzrh_ukhty_sonwomr) {
                childTasks?.let {
                    // Removes by adapter position, which assumes the adapter is showing this same
                    // childTasks list.
                    it.removeAt(position)
                    updateTaskComplteNumber()
                }
                childTaskAdapter.notifyDataSetChanged()
            } else if (view.id == R.id.brenih_epsep_uirgp) {
                // Passes the negation of the row's current state, so each click toggles it;
                // childTasks!! assumes a row can only be clicked after the list exists.
                childTaskAdapter.updpateComplate(position, !childTasks!![position].isComplate)
                updateTaskComplteNumber()
            }
        }


        intent?.let {
            this.noteId = it.getIntExtra("noteId", -1)
        }

        // Without an id, schedule stays null and every update* method returns without doing
        // anything.
        if (noteId != -1) {
            getNodeDetail();
        }

        ClickUtils.doubleClick(findViewById<LinearLayout>(R.id.yjytyb_iurbu), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@ScheduleEditActivity, ProjectSelectAction(this@ScheduleEditActivity))
            }
        })

        ClickUtils.doubleClick(findViewById<LinearLayout>(R.id.vvsp_ijxapz), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@ScheduleEditActivity, OpenPriorityDialog(this@ScheduleEditActivity))
            }
        })

        ClickUtils.doubleClick(findViewById<LinearLayout>(R.id.aedydo_mmcdjy), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@ScheduleEditActivity, OpenAllDayTimeDialog(this@ScheduleEditActivity))
            }
        })

        ClickUtils.doubleClick(findViewById<LinearLayout>(R.id.tkfqtnp_vnchjm), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@ScheduleEditActivity, OpenScheduleTimeDialog(this@ScheduleEditActivity))
            }
        })

        // This row and the next one both pass a TimeSelectAction to loadInter, so they react the
        // same way to a click.
        ClickUtils.doubleClick(findViewById<LinearLayout>(R.id.gjet_iqpvkzc_ekid), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@ScheduleEditActivity, TimeSelectAction(this@ScheduleEditActivity))
            }
        })


        ClickUtils.doubleClick(findViewById<LinearLayout>(R.id.pxjfgz_sytep), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@ScheduleEditActivity, TimeSelectAction(this@ScheduleEditActivity))
            }
        })

        ClickUtils.doubleClick(findViewById<LinearLayout>(R.id.plofj_kqce_ldto), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@ScheduleEditActivity, RemindTimeAction(this@ScheduleEditActivity))
            }
        })

        ClickUtils.doubleClick(findViewById<LinearLayout>(R.id.vttebh_erzdzp), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@ScheduleEditActivity, RepeatTimeAction(this@ScheduleEditActivity))
            }
        })

        findViewById<ImageView>(R.id.vburc_fslek_maoykkr).setOnClickListener {
            loadInter(this, PostponeAction(this))
        }
        findViewById<ImageView>(R.id.ibxyhhu_blgxy).setOnClickListener { loadInter(this, OpenProjectCreateDialog(this)) }

        ClickUtils.doubleClick(findViewById<TextView>(R.id.utnj_knkgex), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@ScheduleEditActivity, DeleteScheduleAction(this@ScheduleEditActivity))
            }
        })

        // Save is the only action passed to loadFull rather than loadInter.
        ClickUtils.doubleClick(findViewById<TextView>(R.id.femh_uudf_bjwsbjb), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadFull(this@ScheduleEditActivity, SaveScheduleAction(this@ScheduleEditActivity))
            }
        })

        // Adds a subtask from the input field; empty or whitespace-only input only shows a toast.
        ClickUtils.doubleClick(findViewById<ImageView>(R.id.iitxaqk_fwudgfb_gmgqa), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                var childTaskTitle = findViewById<EditText>(R.id.xqxct_qsgccx_ggzwdeb).text.toString().trim()
                if (childTaskTitle.isEmpty()) {
                    Toast.makeText(this@ScheduleEditActivity, "请输入子任务内容", Toast.LENGTH_SHORT).show()
                    return
                }

                childTasks?.let {

                    // Caps the list at 10 entries; on the 11th attempt a toast is shown and
                    // nothing is added.
                    if (it.size == 10) {
                        Toast.makeText(this@ScheduleEditActivity, "子任务最多可创建10条", Toast.LENGTH_SHORT).show()
                        return
                    }
                }

                if (childTasks == null) {
                    childTasks = ArrayList()
                }

                childTasks?.let {
                    // A new subtask takes the parent's current completion state, so adding to a
                    // completed item adds a completed subtask; schedule!! requires the item to be
                    // loaded.
                    it.add(TaskItem(findViewById<EditText>(R.id.xqxct_qsgccx_ggzwdeb).text.toString().trim(), schedule!!.isComplate))
                    findViewById<EditText>(R.id.xqxct_qsgccx_ggzwdeb).setText("")
                    updateTaskComplteNumber()

                    // When the list has just been created and holds its first entry, it is handed
                    // to the adapter; after that, additions only call notifyDataSetChanged, which
                    // depends on the adapter still holding this same list.
                    if (it.size == 1) {
                        childTaskAdapter.setNewInstance(it)
                    } else {
                        childTaskAdapter.notifyDataSetChanged()
                    }


                }

            }
        });

        // Flips completion in memory and redraws the checkbox and strike-through; nothing is saved
        // until toComplate runs.
        ClickUtils.doubleClick(findViewById<ImageView>(R.id.fpsuhyx_tstg_greculp), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                schedule?.let {
                    it.isComplate = !it.isComplate
                    updateComplate()
                }
            }
        });

    }


    /**
     * Resets the reminder by event kind: all-day items get type 0 with 09:00, timed items get type
     * 7. Both types render as "无" (none) in updateRemind, which is called afterwards to refresh
     * the row.
     */
    fun retoreRemindDate() {

        val it = schedule!!
        if (it.isAllDay) {
            it.remindType = 0
            it.remindHourTime = "09"
            it.remindMineTime = "00"
        } else {
            it.remindType = 7
        }

        updateRemind()

    }


    /**
     * Collects the on-screen inputs into schedule and persists it; does nothing if schedule is
     * null.
     */
    fun toComplate() {

        schedule?.let {
            it.remark = findViewById<EditText>(R.id.lfhvtlh_potqo_rjqxa).text.toString().trim()
            val trim = findViewById<EditText>(R.id.rgzuvfg_fivp).text.toString().trim()
            // Removes every whitespace character, inner ones included: "Team  sync " is stored as
            // "Teamsync".
            it.scheduleTitle = Regex("\\s").replace(trim, "")

            childTasks?.let { childTask ->

                if (childTask.size > 0) {

                    val gson = Gson()
                    // When completion was toggled since load, every subtask is forced to the
                    // parent's new state before serialization, so a finished item has no
                    // unfinished subtasks.
                    if (oldComlpate != it.isComplate) {
                        //标题的完成状态影响子任务状态
                        childTask.forEachIndexed { index, taskItem ->
                            run {
                                taskItem.isComplate = it.isComplate
                            }
                        }
                        it.childTasks = gson.toJson(childTask)
                    }

                    it.childTasks = gson.toJson(childTask)

                } else {
                    // A null or empty subtask list is stored as an empty string rather than "[]",
                    // which matches the isNullOrEmpty check in updateChildTask on the next load.
                    it.childTasks = ""
                }
            }
                ?: run {
                    it.childTasks = ""
                }

            // Serializes the whole images list as a JSON array of strings; a null or empty list is
            // stored as an empty string.
            images?.let { image ->
                if (image.size > 0) {
                    val gson = Gson()
                    it.images = gson.toJson(image)
                } else {
                    it.images = ""
                }

            }
                ?: run {
                    it.images = ""
                }
            // The tag passed here is the value the status observer below waits for before it
            // finishes the screen.
            mViewModel.updateSchedule(it, "update_edit_schedule")

            // Observes after the update call; only the "update_edit_schedule" status sets the next
            // alarm from the saved item, returns result code 101 and closes the screen.
            mViewModel.status.observe(this) { msg ->
                run {
                    if (msg == "update_edit_schedule") {
                        ScheduleAlarmManager.scheduleNextSchedule(schedule!!)
                        setResult(101)
                        finish()
                    }
                }
            }
        }

    }

    /**
     * Counts subtasks whose isComplate is true and shows "done/total", e.g. 3 tasks with 2
     * finished gives "2/3"; does nothing while childTasks is null.
     */
    private fun updateTaskComplteNumber() {

        childTasks?.let {
            var completeCount: Int = 0;
            it.forEachIndexed { index, taskItem ->
                run {
                    if (taskItem.isComplate) {
                        completeCount++
                    }
                }
            }

            findViewById<TextView>(R.id.oimuhs_pejdkc).text = "$completeCount/${it.size}"
        }
    }

    /**
     * Null until stored JSON is parsed or the first subtask is added; the add handler stops new
     * entries at 10.
     */
    private var childTasks: MutableList<TaskItem>? = null;

    /**
     * Starts the query and renders every emission of scheduleBean, so a later emission redraws the
     * whole form from the new item.
     */
    private fun getNodeDetail() {

        mViewModel.querySchedule(noteId)

        mViewModel.scheduleBean.observe(this) {
            schedule = it
            schedule?.let {
                projectListBean = ProjectListBean()

                // The !! operators throw if the stored item has a null icon level or icon colour
                // level.
                projectListBean!!.iconColorLevel = it.iconColorLevel!!
                projectListBean!!.iconLevel = it.iconLevel!!
                projectListBean!!.projectName = it.projectName
                projectListBean!!.isCheck = true

                // Switches the header and delete labels between to-do wording ("编辑待办"/"删除待办") and
                // schedule wording ("编辑日程"/"删除日程"), and shows only the time row that fits that
                // kind.
                if (it.isWaitTransact) {
                    findViewById<TextView>(R.id.hzcztc_fyihri).text = "编辑待办"
                    findViewById<TextView>(R.id.utnj_knkgex).text = "删除待办"

                    findViewById<LinearLayout>(R.id.woyihnu_qalf_ufsqq).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.tkfqtnp_vnchjm).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.woyihnu_qalf_ufsqq).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.tkfqtnp_vnchjm).visibility = View.GONE
                    findViewById<TextView>(R.id.hzcztc_fyihri).text = "编辑日程"
                    findViewById<TextView>(R.id.utnj_knkgex).text = "删除日程"
                }


                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm");
                Log.v("开始时间", "" + sdf.format(it.startDayTime));

                it.scheduleTitle?.let {
                    findViewById<EditText>(R.id.rgzuvfg_fivp).setText(it)
                }

                // Must be recorded before any toggle so that toComplate can detect a change of
                // completion.
                oldComlpate = it.isComplate

                updateComplate()

                updateProject()

                updatePriority()

                updateMothBg()

                updateStartTime()

                updateEndTime()

                updateRemind()

                updateRepeat()

                updatePostpone()

                // Parses subtasks before updateImg, which on its first call also builds the photo
                // adapter.
                updateChildTask()

                updateImg()

                updateRemark()
            }
        }
    }


    /**
     * Draws the completion icon and the title style; assigning paint.flags replaces every flag, so
     * the FILTER_BITMAP_FLAG branch also clears the strike-through set by the other branch.
     */
    private fun updateComplate() {

        schedule?.let {
            if (it.isComplate) {
                findViewById<ImageView>(R.id.fpsuhyx_tstg_greculp).setImageResource(R.mipmap.lexcrwf_umazunj_bvoouiw);

                (findViewById<EditText>(R.id.rgzuvfg_fivp)).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG;
                (findViewById<EditText>(R.id.rgzuvfg_fivp)).paint.isAntiAlias = true;

            } else {
                findViewById<ImageView>(R.id.fpsuhyx_tstg_greculp).setImageResource(R.mipmap.aumyfav_cedsmi_frex);

                (findViewById<EditText>(R.id.rgzuvfg_fivp)).paint.flags = Paint.FILTER_BITMAP_FLAG;
                (findViewById<EditText>(R.id.rgzuvfg_fivp)).paint.isAntiAlias = false;

            }

        }
    }

    /**
     * An iconLevel of 0 means no project: the label reads "无标签" and both icons are hidden.
     * Otherwise the stored levels choose the drawable levels of the colour and icon images.
     */
    private fun updateProject() {
        schedule?.let {
            if (it.iconLevel == 0) {
                findViewById<TextView>(R.id.pjiur_gblhmhs).text = "无标签"
                findViewById<ImageView>(R.id.qrvttrc_nmlv).visibility = View.GONE
                findViewById<ImageView>(R.id.rypwvw_makcc_hvwu).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.qrvttrc_nmlv).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.rypwvw_makcc_hvwu).visibility = View.VISIBLE
                findViewById<TextView>(R.id.pjiur_gblhmhs).text = it.projectName
                // The !! throws when a non-zero iconLevel comes with a null iconColorLevel.
                findViewById<ImageView>(R.id.qrvttrc_nmlv).drawable.level = it.iconColorLevel!!
                findViewById<ImageView>(R.id.rypwvw_makcc_hvwu).drawable.level = it.iconLevel!!
            }


        }
    }

    /**
     * Maps priorityleve 0–3 to one image each; any other value leaves the current image unchanged.
     */
    fun updatePriority() {
        schedule?.let {
            when (it.priorityleve) {

                0 -> {
                    findViewById<ImageView>(R.id.sxiwsk_mttpt).setImageResource(R.mipmap.gtcc_ztvzok_ziijgx)
                }

                1 -> {
                    findViewById<ImageView>(R.id.sxiwsk_mttpt).setImageResource(R.mipmap.qcxeyb_ftiyfv)
                }

                2 -> {
                    findViewById<ImageView>(R.id.sxiwsk_mttpt).setImageResource(R.mipmap.ugsgny_ihwo)
                }

                3 -> {
                    findViewById<ImageView>(R.id.sxiwsk_mttpt).setImageResource(R.mipmap.bognh_zlfzuf_tbjqfny)
                }

            }
        }
    }

    private fun updateMothBg() {
        schedule?.let {
            // Throws if the stored background value has no entry in MonthColors.levelByKey.
            findViewById<ImageView>(R.id.ibxyhhu_blgxy).drawable.level = MonthColors.levelByKey[it.monthViewBackground]!!
        }
    }

    /**
     * All-day items show the date with "全天" (all day) appended and no space, as "yyyy-MM-dd全天";
     * timed items show "yyyy-MM-dd HH:mm".
     */
    fun updateStartTime() {
        schedule?.let {
            val formatDate = SimpleDateFormat("yyyy-MM-dd").format(it.startDayTime)
            val formatTime = SimpleDateFormat("HH:mm").format(it.startDayTime)

            if (it.isAllDay) {
                findViewById<TextView>(R.id.dxeakvy_elkpj_lpbk).text = formatDate + "全天"

            } else {
                findViewById<TextView>(R.id.dxeakvy_elkpj_lpbk).text = formatDate + " " + formatTime

            }


        }
    }

    /**
     * Formats the end time by the same rules as updateStartTime, based on endDayTime.
     */
    fun updateEndTime() {
        schedule?.let {
            val formatDate = SimpleDateFormat("yyyy-MM-dd").format(it.endDayTime)
            val formatTime = SimpleDateFormat("HH:mm").format(it.endDayTime)
            if (it.isAllDay) {
                findViewById<TextView>(R.id.djxwz_kgjetdq).text = formatDate + "全天"

            } else {
                findViewById<TextView>(R.id.djxwz_kgjetdq).text = formatDate + " " + formatTime
            }
        }
    }

    /**
     * Types 1–6 are day-based offsets and append the stored time, so type 2 with hour "09" and
     * minute "00" reads "提前1天(09:00)". Types 8–13 are offsets without a time suffix. Types 0 and 7
     * both read "无", and unknown types leave the text unchanged.
     */
    fun updateRemind() {

        schedule?.let {
            val remindView = findViewById<TextView>(R.id.vwlfgka_eabx)
            val time: String = "(" + it.remindHourTime + ":" + it.remindMineTime + ")"
            when (it.remindType) {
                0 -> {
                    remindView.setText("无");
                }

                1 -> {
                    remindView.setText("当天" + time)
                }

                2 -> {
                    remindView.setText("提前1天" + time)
                }

                3 -> {
                    remindView.setText("提前2天" + time)
                }

                4 -> {
                    remindView.setText("提前3天" + time)
                }

                5 -> {
                    remindView.setText("提前5天" + time)
                }

                6 -> {
                    remindView.setText("提前一周" + time)
                }

                7 -> {
                    remindView.setText("无")
                }

                8 -> {
                    remindView.setText("准时")
                }

                9 -> {
                    remindView.setText("提前5分钟")
                }

                10 -> {
                    remindView.setText("提前30分钟")
                }

                11 -> {
                    remindView.setText("提前1小时")
                }

                12 -> {
                    remindView.setText("提前1天")
                }

                13 -> {
                    remindView.setText("提前2天")
                }
            }

        }
    }

    /**
     * Type 0 shows none, 1 shows daily, 2 shows the free text in repeatContent; other values leave
     * the row unchanged.
     */
    fun updateRepeat() {
        schedule?.let {
            when (it.repeatType) {
                0 -> {
                    findViewById<TextView>(R.id.swofgro_kqzrwqe_isdfsg).text = "无"
                }

                1 -> {
                    findViewById<TextView>(R.id.swofgro_kqzrwqe_isdfsg).text = "每天"
                }

                2 -> {
                    findViewById<TextView>(R.id.swofgro_kqzrwqe_isdfsg).text = it.repeatContent
                }
            }

        }
    }

    /**
     * Keeps the selected state and the image of the postpone toggle in step with isPostpone.
     */
    fun updatePostpone() {
        schedule?.let {
            findViewById<ImageView>(R.id.vburc_fslek_maoykkr).isSelected = it.isPostpone
            if (it.isPostpone) {
                findViewById<ImageView>(R.id.vburc_fslek_maoykkr).setImageResource(R.mipmap.voupsm_iskpsmt)
            } else {
                findViewById<ImageView>(R.id.vburc_fslek_maoykkr).setImageResource(R.mipmap.bsjauv_zwgt)
            }
        }
    }

    /**
     * Replaces childTasks with the list parsed from the stored JSON; an empty stored string leaves
     * the field as it was, and an empty parsed list is not sent to the adapter.
     */
    private fun updateChildTask() {

        schedule?.let {
            if (!it.childTasks.isNullOrEmpty()) {
                val listType = object : TypeToken<MutableList<TaskItem>>() {}.type
                childTasks = Gson().fromJson(it.childTasks, listType)
                childTasks?.let {
                    if (it.size > 0) {
                        childTaskAdapter.setNewInstance(childTasks)
                        updateTaskComplteNumber()
                    }
                }

            }
        }
    }

    private fun updateRemark() {

        schedule?.let {
            if (!it.remark.isNullOrEmpty()) {
                findViewById<EditText>(R.id.lfhvtlh_potqo_rjqxa).setText(it.remark)
                // Puts the cursor after the last character of the loaded remark.
                findViewById<EditText>(R.id.lfhvtlh_potqo_rjqxa).setSelection(it.remark!!.length);
            }
        }
    }

    /**
     * The first call builds the photo list with a single "add" entry, the adapter and its click
     * handler; later calls skip that setup and only reload the stored images.
     */
    private fun updateImg() {

        if (uploadaImageAdapter == null) {

            images = ArrayList();

            images!!.add("add")

            uploadaImageAdapter = PhotoGridAdapter(this)
            uploadaImageAdapter!!.setNewInstance(images)

            findViewById<RecyclerView>(R.id.ovfgb_mlixsj).adapter = uploadaImageAdapter

            uploadaImageAdapter!!.setOnItemChildClickListener { adapter, view, position ->

                if (view.id == R.id.gzjgk_fhztoyn_vsudjl) {
                    // A click on an item's child view with this id goes through checkPermisssion
                    // with request code 2, and ImageItemClick receives the clicked position.
                    checkPermisssion(
                        this,
                        getPermissionExternal(),
                        2,
                        ImageItemClick(this, position)
                    )
                }


            }


        }

        schedule?.let {
            // Stored JSON replaces the whole list, so the "add" entry created above is kept only
            // when the stored JSON contains it.
            if (!it.images.isNullOrEmpty()) {
                val listType = object : TypeToken<MutableList<String>>() {}.type
                images = Gson().fromJson(it.images, listType)
                images?.let {
                    if (it.size > 0) {
                        uploadaImageAdapter!!.setNewInstance(images)
                    }
                }

            }
        }


    }


    /**
     * Keeps the chosen project when its name matches an entry in the history list (the last match
     * wins) or one of the four built-in names. In that case the chosen project's name and levels
     * are copied into schedule; otherwise the item falls back to no label with both levels set to
     * 0.
     */
    fun confirmProject(chosenProject: ProjectListBean?) {
        var historyList: List<ProjectListBean>? = HistoryManager.getHistoryList()
        var bean: ProjectListBean? = null;
        if (historyList?.isNotEmpty() == true) {

            for (i in historyList.indices) {
                run {
                    // Matches by projectName only; a null choice never matches.
                    if (chosenProject != null && chosenProject.projectName == historyList[i].projectName) {
                        bean = historyList[i]
                    }
                }

            }


        }

        chosenProject?.let {
            if (it.projectName == "工作" || it.projectName == "生活" || it.projectName == "购物") {
                bean = it
            } else if (it.projectName == "旅行") {
                bean = it
            }

        }

        this.projectListBean = bean

        // A non-null bean can only come from a non-null choice, so the else branch is reached
        // exactly when the choice was rejected or null.
        if (projectListBean != null && chosenProject != null) {
            // Copies the fields from chosenProject, not from the history entry that was matched.
            schedule!!.projectName = chosenProject.projectName
            schedule!!.iconLevel = chosenProject.iconLevel
            schedule!!.iconColorLevel = chosenProject.iconColorLevel
        } else if (projectListBean == null) {
            schedule!!.projectName = "无标签"
            schedule!!.iconLevel = 0
            schedule!!.iconColorLevel = 0
        }

        updateProject()
    }


    var selecotProjectDialog: ProjectPickerDialog? = null
    var newCreatProjectDialog: ProjectCreateDialog? = null

    override fun initData() {
        loadNative(findViewById<FrameLayout>(R.id.mays_xtucdn))
    }

    /**
     * Empty on purpose: observers are attached in getNodeDetail and toComplate instead.
     */
    override fun startObserve() {

    }


    override fun onPause() {
        super.onPause()
        // Sets this preference to true every time the screen is paused.
        SpUtils.set("isFirst", true)
    }

    /**
     * Resolves the view model through Koin's activity-scoped getViewModel.
     */
    override fun initVM() = getViewModel<ScheduleViewModel>()

    /**
     * Handles only request 100 with result 101, reading the picked paths from the "photos"
     * string-array extra.
     */
    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 100 && resultCode == 101) {
            data?.let {
                val photos = it.getStringArrayListExtra("photos")
                if (images == null) {
                    images = java.util.ArrayList()
                }
                photos?.let {
                    // Inserts at index 0, so new photos come before the existing entries: ["add"]
                    // plus ["a","b"] becomes ["a","b","add"].
                    images!!.addAll(0, it)
                }
                // The !! assumes updateImg has already built the adapter, which only happens after
                // a detail load.
                uploadaImageAdapter!!.notifyDataSetChanged()
            }
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Subscriber with an empty body; its presence lets the EventBus register call in initView
     * succeed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {

    }

}
