/*
 * A full-screen dialog fragment that builds one new ScheduleItem from its views and sub-dialogs.
 * It seeds the item's start and end from the passed CalendarDay, or from today when none is given,
 * then collects the title, child tasks, photos, postpone flag and tag as the user taps. Many
 * buttons run their action as a callback handed to loadInter or loadFull, often through helper
 * objects that receive this dialog. Shared state lives in the fields: scheduleBean is filled in
 * place, childTasks and images accumulate, and isshowSoft follows the keyboard so showSoft(0)
 * knows whether to hide it. saveData hands the finished item to the listener set through
 * setScheduleListenereListener, so that listener must be set before saving.
 */
package com.app.schedule.ui.editdialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.common.utils.ClickUtils
import com.ads.loader.loadFull
import com.ads.loader.loadInter
import com.drarerex.poeiejxs.uieooxlsxx.history.HistoryManager
import com.melvotor.calendar.ui.widget.CalendarDay
import com.melvotor.calendar.ui.adapter.PhotoGridAdapter
import com.melvotor.calendar.ui.adapter.TaskAdapter
import com.melvotor.model.ScheduleItem
import com.quatezo.olkeuxs.ProjectListBean
import com.quatezo.olkeuxs.TaskItem
import com.dj.wifi.yuelian.R

import kotlinx.android.synthetic.main.ceipfc_zrpg.view.*

import java.util.ArrayList
import java.util.Calendar

//日程编辑展示dialog
class ScheduleEditDialog(
    var mContext: Context,
    var calendar: CalendarDay?,
    var isCurrentDay: Boolean = false
) : CenterDialogBase() {

    var remarkDialog: RemarkDialog? = null

    //日程时间选择
    var selectorDateDialog: ScheduleTimeDialog2? = null

    var selectorPriorityDialog: PriorityDialog? = null

    //日程bean
    var scheduleBean: ScheduleItem? = null

    //子任务列表
    var childTasks: MutableList<TaskItem>? = null

    //图片列表记录
    var images: MutableList<String>? = null

    /**
     * Notified in onActivityResult after picked photos are inserted into images, so it must
     * already exist by then.
     */
    var uploadaImageAdapter: PhotoGridAdapter? = null

    //子任务适配器
    internal val taskAdapter: TaskAdapter by lazy {
        TaskAdapter(mContext, 0)
    }

    //日程标签
    var projectListBean: ProjectListBean? = null

    //日程标签选择弹窗
    private var selecotProjectDialog: ProjectPickerDialog? = null

    //新建标签弹窗
    var newCreatProjectDialog: ProjectCreateDialog? = null

    //未保存退出提示弹窗
    private var commonTipDialog: ConfirmDialog2? = null

    //是否显示键盘
    private var isshowSoft = false

    /**
     * The show listener is attached here so the keyboard request waits until the dialog window is
     * actually showing.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(showLisenter(dialog))
        return dialog
    }

    override fun getLayoutId() = R.layout.ceipfc_zrpg

    //用户解决键盘启动后弹窗界面异常的状况
    inner class showLisenter(var dialog: Dialog) : DialogInterface.OnShowListener {
        override fun onShow(dialog: DialogInterface) {
            if (requireView().wwcq_tany != null) {
                // Posting on the root container with a 50 ms delay lets the window finish laying
                // out before the title gets focus and the keyboard is forced open.
                requireView().wwcq_tany.postDelayed({
                    if (requireView().zfhbvop_pxvsadb_odqu != null) {
                        //延迟弹出键盘
                        showSoft(1)
                    }
                }, 50)
            }
        }
    }

    /**
     * initView runs only when a view was produced, because every handler it installs reads its
     * widgets through requireView().
     */
    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //展示数据设置初始化
        if (view != null) {
            initView()
        }
    }

    /***
     * 设置视图
     */
    private fun initView() {
        // Back presses and outside touches cannot close the dialog, so it closes only through the
        // close handler below or through saveData.
        setCancelable(false)
        // Each view build starts from a fresh ScheduleItem that the handlers below fill in place.
        scheduleBean = ScheduleItem()

        if (calendar != null) {
            if (isCurrentDay) {
                requireView().ghnr_wvhbyg.text = "今天"
            } else {
                requireView().ghnr_wvhbyg.text =
                    "${calendar!!.year}年${calendar!!.month}月${calendar!!.day}日"
            }
            // The start is taken straight from the CalendarDay, while the end is rebuilt from its
            // year, month and day.
            scheduleBean!!.startDayTime = calendar!!.timeInMillis
            val instance = Calendar.getInstance()
            instance[Calendar.YEAR] = calendar!!.year
            //注意：系统定义 "0"表示为1月，所以减一
            instance[Calendar.MONTH] = calendar!!.month - 1
            instance[Calendar.DAY_OF_MONTH] = calendar!!.day

            //设置天数的最大的毫秒值
            instance[Calendar.HOUR_OF_DAY] = 23
            instance[Calendar.MINUTE] = 59
            // Example: CalendarDay 2024/3/5 gives MONTH 2 and DAY_OF_MONTH 5, and with 23:59 this
            // is the end of 5 March. Seconds and milliseconds keep the current clock values, since
            // only the hour and minute are set.
            scheduleBean!!.endDayTime = instance.timeInMillis
        } else {
            //创建日历工具类
            val calendar = Calendar.getInstance()
            //设置天数的当天的毫秒值
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            // With no day given, the start is today at 00:00 and the end below is today at 23:59.
            // Seconds and milliseconds again come from the current time.
            scheduleBean!!.startDayTime = calendar.timeInMillis
            val calendar2 = Calendar.getInstance()
            //设置天数的最大的毫秒值
            calendar2[Calendar.HOUR_OF_DAY] = 23
            calendar2[Calendar.MINUTE] = 59
            scheduleBean!!.endDayTime = calendar2.timeInMillis

        }
        childTasks = mutableListOf()
        images = mutableListOf()
        // "add" is a placeholder entry, so an images list of size 1 means no photo has been
        // picked. Picked photos are inserted in front of it.
        images!!.add("add");
        // The dialog closes without a prompt only when the title is blank, there are no child
        // tasks and images holds just the placeholder. Anything else shows the unsaved-content
        // confirmation.
        ClickUtils.doubleClick(requireView().mknnox_zaqgn_zjnrwh, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                if (scheduleBean != null) {
                    if (scheduleBean != null) {
                        if (requireView().zfhbvop_pxvsadb_odqu.text.toString()
                                .trim().isEmpty()
                        ) {
                            // Example: a blank title, zero tasks and ["add"] closes at once, while
                            // a blank title with one task goes on to the prompt.
                            if ((childTasks == null || childTasks!!.size == 0) &&
                                (images == null || images!!.size == 1)
                            ) {
                                showSoft(0)
                                dismiss()
                                return
                            }
                        }
                    }
                    // The confirmation dialog is created once and reused, but its confirm listener
                    // is set again on every click.
                    if (commonTipDialog == null)
                        commonTipDialog = ConfirmDialog2(
                            mContext,
                            "", "当前编辑的内容还未保存，退出后将清空内容，是否提出？"
                        )
                    commonTipDialog!!.setConfirmListen(EventClickConfirmListener(this@ScheduleEditDialog))
                    commonTipDialog!!.show()
                    return
                }
                // Reached only when scheduleBean is null, which initView does not leave it as.
                showSoft(0)
                dismiss()
            }
        })

        //点击选择时间
        ClickUtils.doubleClick(requireView().vedwa_snxdi, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // The date picker is opened by DateDialogLauncher, which loadInter receives as its
                // callback.
                loadInter(requireActivity(), DateDialogLauncher(this@ScheduleEditDialog))
            }
        })
        //点击选择优先级
        ClickUtils.doubleClick(requireView().sxiwsk_mttpt, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity(), PriorityDialogLauncher(this@ScheduleEditDialog))
            }
        })

        //点击选择项目
        ClickUtils.doubleClick(requireView().qmlv_tiqlk_mdax, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // 选择标签
                loadInter(requireActivity()) {
                    // This handler and the add-tag button below both open the same tag picker.
                    showSelecotProjec()
                }
            }
        })
        //添加项目
        ClickUtils.doubleClick(requireView().tyurb_bsyftsg, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()) {
                    showSelecotProjec()
                }
            }
        })
        //添加子任务
        requireView().ysxvbkw_vzpepo_cevjzac.setOnClickListener {
            loadInter(requireActivity(), TaskListToggler(this@ScheduleEditDialog))
        }
        //新任务获取焦点
        requireView().xqxct_qsgccx_ggzwdeb.setOnClickListener {
            // Tapping the subtask input or the title collapses the expanded panels and hides
            // grjopi_riwvpf, so only the text field stays in view.
            retoreView()
            requireView().grjopi_riwvpf.visibility = View.GONE
        }
        requireView().zfhbvop_pxvsadb_odqu.setOnClickListener {
            retoreView()
            requireView().grjopi_riwvpf.visibility = View.GONE
        }
        //确认创建子任务
        ClickUtils.doubleClick(requireView().newbnph_piod, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                if (requireView().xqxct_qsgccx_ggzwdeb.text.toString().trim().isEmpty()) {
                    Toast.makeText(mContext, "请输入子任务内容", Toast.LENGTH_SHORT).show()
                    return
                }
                // The limit is checked before the add, so the list tops out at exactly 10. A blank
                // input is rejected first and never counts toward the limit.
                if (childTasks != null && childTasks!!.size == 10) {
                    Toast.makeText(mContext, "子任务最多可创建10条", Toast.LENGTH_SHORT).show()
                    return
                }
                childTasks?.let { list ->
                    list.add(
                        TaskItem(
                            requireView().xqxct_qsgccx_ggzwdeb.text.toString()
                                .trim()
                        )
                    )
                    // After a task is added, the input is cleared, the count badge shows the new
                    // list size and the subtask icon switches to its filled image.
                    requireView().xqxct_qsgccx_ggzwdeb.setText("")
                    requireView().oimuhs_pejdkc.visibility = View.VISIBLE
                    requireView().oimuhs_pejdkc.text = list.size.toString()
                    requireView().ysxvbkw_vzpepo_cevjzac.setImageResource(R.mipmap.flyyas_mijj_vswvpvj)
                }
            }
        })
        //待办
        requireView().yuiwzv_gcwwvo_xcfmbh.setOnClickListener {
            loadInter(requireActivity(), ToggleTransactStateAction(this@ScheduleEditDialog))
        }

        //添加图片
        requireView().ouzwlz_vukim.setOnClickListener {
            loadInter(requireActivity(), ImageListSetupLambda(this@ScheduleEditDialog))
        }
        //已拖延和提醒我
        requireView().vburc_fslek_maoykkr.isSelected = false
        requireView().vburc_fslek_maoykkr.setOnClickListener {
            requireView().vburc_fslek_maoykkr.setSelected(!requireView().vburc_fslek_maoykkr.isSelected())

            scheduleBean!!.isPostpone = requireView().vburc_fslek_maoykkr.isSelected()
            if (requireView().vburc_fslek_maoykkr.isSelected()) {
                requireView().vburc_fslek_maoykkr.setImageResource(R.mipmap.voupsm_iskpsmt)
            } else {
                requireView().vburc_fslek_maoykkr.setImageResource(R.mipmap.bsjauv_zwgt)
            }

        }

        //点击事件
        ClickUtils.doubleClick(requireView().sudn_upafz_vekdc, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                //显示日程说明
                loadInter(requireActivity(), ShowRemarkDialogLambda(this@ScheduleEditDialog))
            }
        })

        //日程标签
        //点击事件
        ClickUtils.doubleClick(requireView().phqe_vcvvdv_vrtefa, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                //显示弹窗
                loadInter(requireActivity(), ShowNewProjectDialogLambda(this@ScheduleEditDialog))
            }
        })

        //点击事件
        ClickUtils.doubleClick(requireView().fstcss_zkimi, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                saveData()
            }
        })
        requireView().wwcq_tany.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // The keyboard counts as shown when the container's bottom moves up. Example:
                // oldBottom 2000 and bottom 1200 gives 800 and isshowSoft true, and the layout
                // pass that grows it back sets it false.
                isshowSoft =
                    (oldBottom != 0 && bottom != 0 && oldBottom - bottom > 0)
                /* 监听到了软键盘是否弹出，然后结合软键盘的高度oldBottom - bottom == 软键盘的高度*/
                Log.v("高度", "" + (oldBottom - bottom))
            }
        })
        requireView().zfhbvop_pxvsadb_odqu.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The save icon switches image depending on whether the trimmed title is blank.
                if (s.toString().trim().isEmpty()) {
                    requireView().fstcss_zkimi.setImageResource(R.mipmap.gjmphz_hlouaej)
                } else {
                    requireView().fstcss_zkimi.setImageResource(R.mipmap.wvef_jytvgk_atfvdq)
                }
            }

        })
        requireView().ibxyhhu_blgxy.drawable.level = 1
    }

    //保存日程
    private fun saveData() {
        // Without a listener the whole save is skipped, with no message.
        if (mScheduleListener != null) {
            //日程开始时间不能为空
            if (scheduleBean!!.startDayTime != null && scheduleBean!!.startDayTime == 0L) {
                Toast.makeText(mContext, "请选择日程的开始时间", Toast.LENGTH_SHORT).show()
                return
            }

            if (scheduleBean!!.endDayTime != null && scheduleBean!!.endDayTime == 0L) {
                Toast.makeText(mContext, "请选择日程的结束时间", Toast.LENGTH_SHORT).show()
                return
            }

            //日程标题不能为空
            if (requireView().zfhbvop_pxvsadb_odqu.text
                    .toString().trim().isEmpty()
            ) {
                Toast.makeText(mContext, "请输入日程标题", Toast.LENGTH_SHORT).show()
                return
            }
            //日程主题去掉空格和换行符等
            scheduleBean!!.scheduleTitle = requireView().zfhbvop_pxvsadb_odqu.text
                .toString().trim().replace("\\s".toRegex(), "")
            //子任务和图片转为JSON存储
            if (childTasks != null && childTasks!!.size > 0) {
                scheduleBean!!.childTasks = Gson().toJson(childTasks!!)
            }

            // images always holds the "add" placeholder, so this JSON includes it. Example: one
            // picked photo p1 is stored as ["p1","add"].
            if (images != null && images!!.size > 0) {
                scheduleBean!!.images = Gson().toJson(images!!)
            }

            // The listener receives the same bean instance this dialog filled. isshowSoft is
            // forced true before showSoft(0) so the keyboard is hidden whatever the last layout
            // reading was.
            mScheduleListener!!.scheduleConfirm(scheduleBean!!)
            isshowSoft = true
            showSoft(0)
            dismiss()
        }

    }

    //显示标签选择弹窗
    fun showSelecotProjec() {
        retoreView()
        if (selecotProjectDialog == null) {
            // The picker is built once with the tag current at that moment. updateProject after
            // each show passes it the latest tag.
            selecotProjectDialog = ProjectPickerDialog(mContext, projectListBean)
        }
        // The dismiss listener is replaced on every open. The picked project reaches
        // confirmProject through the loadFull callback.
        selecotProjectDialog!!.setDismissListener(object : ProjectPickerDialog.DismissListener {
            override fun onDismiss(chosenProject: ProjectListBean?) {
                loadFull(requireActivity()) {
                    confirmProject(chosenProject)
                }
            }
        })
        showSoft(0)
        selecotProjectDialog!!.showDialog(childFragmentManager)
        selecotProjectDialog!!.updateProject(projectListBean)
    }

    /**
     * 重置显示区域
     */

    fun retoreView() {
        // Each of the three panels is hidden only if it is visible, so calling this when they are
        // already gone changes nothing.
        if (requireView().mxxybh_qkzqudh_jcqhiee.visibility == View.VISIBLE) {
            requireView().mxxybh_qkzqudh_jcqhiee.visibility = View.GONE
        }
        if (requireView().akcrcso_hhdu_vlqq.visibility == View.VISIBLE) {
            requireView().akcrcso_hhdu_vlqq.visibility = View.GONE
        }
        if (requireView().grjopi_riwvpf.visibility == View.VISIBLE) {
            requireView().grjopi_riwvpf.visibility = View.GONE
        }

    }


    override fun onResume() {
        //在Resume方法中对Dialog展示的宽高进行重置
        val window = dialog!!.window!!
        val params = window.attributes

        // Both sizes are set to MATCH_PARENT before super.onResume, so the dialog window fills the
        // screen on every resume.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT


        //将修改的属性设置进去
        dialog!!.window!!.attributes = params
        super.onResume()
    }

    /**
     * 强制显示或者关闭系统键盘
     *
     * @param flag  1为打开
     */
    fun showSoft(flag: Int) {
        val m = requireView().zfhbvop_pxvsadb_odqu.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // flag 1 makes the title focusable, focuses it and forces the keyboard open. Any other
        // value only hides the keyboard, and only when isshowSoft says it is up.
        if (flag == 1) { //获得焦点 并且 强制打开键盘
            requireView().zfhbvop_pxvsadb_odqu.isFocusable = true
            requireView().zfhbvop_pxvsadb_odqu.isFocusableInTouchMode = true
            requireView().zfhbvop_pxvsadb_odqu.requestFocus()
            m.showSoftInput(requireView().zfhbvop_pxvsadb_odqu, InputMethodManager.SHOW_FORCED)


            //切换键盘状态
            m.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        } else {
            // This guard keeps toggleSoftInput from opening the keyboard when it was already
            // hidden.
            if (isshowSoft) {
                //隐藏键盘
                m.hideSoftInputFromWindow(requireView().zfhbvop_pxvsadb_odqu.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

                //切换键盘状态
                m.toggleSoftInput(0, 0)
            }
        }
    }

    /**
     * 选中日程标签
     *
     * @param chosenProject
     */
    fun confirmProject(chosenProject: ProjectListBean?) {
        var flag = false
        var matchedProject: ProjectListBean? = null
        val historyList = HistoryManager.getHistoryList()
        // Every history entry is compared by name, so when names repeat the last match wins as
        // matchedProject.
        if (historyList != null && historyList.size > 0) {
            for (i in 0 until historyList.size) {
                if (chosenProject != null && chosenProject.projectName.equals(historyList[i].projectName)) {
                    flag = true
                    matchedProject = historyList[i]
                }
            }
        }
        // These four fixed names always count as matched, even when they are absent from the
        // history list.
        if (chosenProject != null && (chosenProject.projectName.equals("工作") || chosenProject.projectName.equals("生活") || chosenProject.projectName.equals("购物") || chosenProject.projectName.equals("旅行"))) {
            flag = true
            matchedProject = chosenProject
        }

        // projectListBean becomes null when nothing matched, so the picker later opens with no
        // current tag.
        projectListBean = matchedProject

        // flag is set only when chosenProject is non-null, so these two branches cover every
        // case.
        if (flag && chosenProject != null) {
            //使用所选标签的数据
            scheduleBean!!.projectName = chosenProject.projectName
            // The icon and colour levels are copied from chosenProject itself, not from the
            // matching history entry.
            scheduleBean!!.iconLevel = chosenProject.iconLevel
            scheduleBean!!.iconColorLevel = chosenProject.iconColorLevel

        } else if (!flag){
            //未匹配到标签，设为无标签
            scheduleBean!!.projectName= "无标签"
            scheduleBean!!.iconLevel = 0
            scheduleBean!!.iconColorLevel = 0

        }

        // The tag row is shown only when both levels are nonzero and the name is not "无标签". A
        // matched tag that has a zero level and another name fits neither branch, so the views
        // stay as they were.
        if (scheduleBean != null && scheduleBean!!.iconLevel != 0 && scheduleBean!!.iconColorLevel != 0 && !scheduleBean!!.projectName.equals("无标签")) {
            requireView().qmlv_tiqlk_mdax.visibility = View.VISIBLE
            requireView().tyurb_bsyftsg.visibility = View.GONE
            // The stored levels pick the colour and icon states of the two level-based drawables.
            requireView().qrvttrc_nmlv.drawable.level = scheduleBean!!.iconColorLevel!!
            //图标展示
            requireView().rypwvw_makcc_hvwu.drawable.level = scheduleBean!!.iconLevel!!
        } else if (scheduleBean!!.iconLevel == 0 && scheduleBean!!.iconColorLevel == 0 && scheduleBean!!.projectName.equals("无标签")) {
            // With no tag, the tag row is hidden and the add-tag button is shown again.
            requireView().tyurb_bsyftsg.setImageResource(R.mipmap.tdyg_gvbnli)
            requireView().qmlv_tiqlk_mdax.visibility = View.GONE
            requireView().tyurb_bsyftsg.visibility = View.VISIBLE
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Only a result with request code 100, result code 101 and non-null data is handled.
            if (requestCode == 100 && resultCode == 101 && data != null) {
                val photos = data.getStringArrayListExtra("photos")
                if (images == null) {
                    images = ArrayList()
                }
                if (photos != null) {
                    // Photos go in at index 0, so the "add" placeholder stays last. Example:
                    // ["add"] plus [p1,p2] becomes [p1,p2,"add"].
                    images!!.addAll(0, photos)
                }
                // Any exception thrown while handling the result is caught and ignored by the
                // surrounding try.
                uploadaImageAdapter!!.notifyDataSetChanged()
                if (images != null) {
                    requireView().ouzwlz_vukim.setImageResource(R.mipmap.rzezyz_gblj)
                }
            }
        } catch (e: Exception) {
        }
    }


    /**
     * This must be called before the user saves, because saveData does nothing while the listener
     * is null.
     */
    fun setScheduleListenereListener(scheduleListener: ScheduleListener) {
        mScheduleListener = scheduleListener
    }


    private var mScheduleListener: ScheduleListener? = null

    /**
     * The listener is called once per successful save, with the completed item, just before the
     * dialog dismisses.
     */
    interface ScheduleListener {
        fun scheduleConfirm(scheduleItem: ScheduleItem)
    }
}
