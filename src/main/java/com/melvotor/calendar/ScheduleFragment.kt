/*
 * Shows a month calendar together with the schedule items that fall on the selected day, split
 * into a regular list and a waiting list. Each query asks ScheduleViewModel for the range from the
 * first to the last visible calendar day. Each result is cached in scheduleTotalList, marks
 * matching days through addSchemeDate, and is filtered for the selected day by showList. Creating
 * an item, toggling completion, or returning from ScheduleEditActivity with result 101 posts an
 * "update_schedule" MessageEvent, which onEvent answers on the main thread by querying again.
 * EventBus registration in initView and unregistration in onDestroyView must stay paired.
 */
package com.melvotor.calendar

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import com.ads.loader.loadFull
import com.ads.loader.loadInter
import com.ads.loader.loadNative
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.melvotor.model.ScheduleItem
import com.dj.wifi.yuelian.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quatezo.olkeuxs.MessageEvent
import com.quatezo.olkeuxs.TaskItem
import com.renrino.ui.base.BaseMvvmFragment
import com.melvotor.calendar.ui.adapter.ScheduleAdapter
import com.app.schedule.ui.remind.ScheduleAlarmManager
import com.app.schedule.ui.editdialog.ScheduleEditDialog
import com.melvotor.calendar.ui.widget.CalendarDay
import com.melvotor.calendar.ui.widget.CalendarView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.common.utils.ClickUtils
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.melvotor.viewmodel.ScheduleViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import kotlinx.android.synthetic.main.fragment_schedule.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Implements OnRefreshListener so that a pull-to-refresh on refresh_layout calls onRefresh, which
 * was registered in initView.
 */
class ScheduleFragment : BaseMvvmFragment<ScheduleViewModel>(),
    OnRefreshListener {

    /**
     * Assigned only when the date picker is built in the ll_select_date click handler, so reading
     * it before the first click throws UninitializedPropertyAccessException.
     */
    lateinit var pvTime: TimePickerView
    /**
     * Replaced with a new dialog on every add click and stays null until the first one.
     */
    var scheduleDialog: ScheduleEditDialog? = null


    override fun initView() {
        // Arms the flag that onResume checks, so loadNative runs once after each view creation and
        // the flag is then cleared.
        SpUtils.set("homeNative",true)
        EventBus.getDefault().register(this)
        refresh_layout.setOnRefreshListener(this)
        refresh_layout.setEnableRefresh(true)
        // The pattern gives a four-digit year, a dot and a zero-padded two-digit month.
        tv_month.text = SimpleDateFormat("yyyy.MM").format(Date())
        StatusBarHelper.setPaddingSmart(requireActivity(), cl_title_bar)
        // The listener receives true when the calendar is expanded. It swaps the icon, records the
        // state in isExpand for the toggle button, and allows pull-to-refresh only while the
        // calendar is expanded.
        calendar_view.setOnViewChangeListener {
            iv_expand.setImageResource(
                if (it) {
                    R.mipmap.ic_calendar_expanded
                } else {
                    R.mipmap.ic_calendar_collapsed
                }
            )
            isExpand = it

            if (it) {
                refresh_layout.setEnableRefresh(true)
            } else {
                refresh_layout.setEnableRefresh(false)
            }
        }

        // Decides between shrink and expand from the last recorded isExpand. Only the view change
        // listener above updates that flag, not this click.
        iv_expand.setOnClickListener {
            loadInter(requireActivity()) {
            if (isExpand) {
                calendar_layout.shrink()
            } else {
                calendar_layout.expand()
            }
            }

        }

        // A day selection rebuilds both day lists from the cached month result, without a new view
        // model query.
        calendar_view.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: CalendarDay?) {
            }

            override fun onCalendarSelect(calendar: CalendarDay?, isClick: Boolean) {

                // The !! throws if the calendar passes a null day. The back-to-today button shows
                // only when a day other than today is selected.
                if (!calendar!!.isCurrentDay) {
                    iv_back_today.visibility = View.VISIBLE
                } else {
                    iv_back_today.visibility = View.GONE
                }

                // Fresh lists are required because showList only appends; reusing the old lists
                // would show items twice.
                scheduleList = mutableListOf()
                scheduleWaitList = mutableListOf()
                showList(calendar, scheduleTotalList)


            }

        })

        // The scheme marks and scheduleTotalList cover only the visible month, so changing months
        // must query again.
        calendar_view.setOnMonthChangeListener { year, month ->
            tv_month.text = "$year.$month"
            queryScheduleByTime()
        }
        ClickUtils.doubleClick(iv_add_schedule, object : ClickUtils.OnEvent {
            override fun onEventClick() {

                loadInter(requireActivity()) {
                    // Opens the edit dialog for the currently selected day, telling it whether
                    // that day is today.
                    scheduleDialog = ScheduleEditDialog(
                        requireActivity(),
                        calendar_view.selectedCalendar,
                        calendar_view.selectedCalendar.isCurrentDay
                    )
                    scheduleDialog?.apply {
                        setStyle(0, R.style.BottomDialogStyle)
                        setScheduleListenereListener(object : ScheduleEditDialog.ScheduleListener {
                            // On confirm, the item is stamped and inserted through toComplate
                            // inside the block passed to loadFull.
                            override fun scheduleConfirm(scheduleItem: ScheduleItem) {
                                loadFull(this@ScheduleFragment.requireActivity()) {
                                    toComplate(scheduleItem)
                                }
                            }
                        })
                        // The !! throws if the fragment is no longer attached to an activity.
                        showDialog(this@ScheduleFragment.activity!!.supportFragmentManager)
                    }
                }
            }



        })
        // Deferred with post because queryScheduleByTime reads currentMonthCalendars and does
        // nothing while that list is null or empty.
        calendar_view.post {
            queryScheduleByTime()
        }
        // Both adapters are lazy and are first created here with the hosting activity.
        rv_schedule.adapter = mNotesAdapter
        rv_wait_schedule.adapter = mNotesWaitAdapter
        mNotesAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only clicks on the child view with this id toggle completion; other child clicks
                // are ignored.
                if (view.id == R.id.oibluh_ofeo_vqrtp) {
                    if (scheduleList.size > 0) {
                        // position indexes scheduleList, which is the same list handed to
                        // mNotesAdapter by setNewInstance, so rows and positions line up.
                        scheduleList[position].apply {
                            isComplate = !isComplate
                            // childTasks holds a JSON array of TaskItem. Every subtask takes the
                            // parent's new flag, so toggling a parent from false to true marks all
                            // of its subtasks true. The list is then written back as JSON.
                            if (!childTasks.isNullOrEmpty()) {
                                childTasks?.run {
                                    val gson = Gson()
                                    val resultList = gson.fromJson<List<TaskItem>>(
                                        this,
                                        object : TypeToken<List<TaskItem>>() {}.type
                                    )

                                    resultList?.apply {
                                        if (size > 0) {
                                            forEach {
                                                it.isComplate = isComplate
                                            }
                                        }
                                    }
                                    // scheduleList[position] is the same object as the receiver of
                                    // this apply block, so this replaces the receiver's own
                                    // childTasks.
                                    scheduleList[position].childTasks = gson.toJson(resultList)

                                }
                            }
                            // After the update, a status equal to "update_schedule" posts the
                            // event, and onEvent then reloads the month from the view model.
                            mViewModel.updateSchedule(this, "update_schedule")
                                mViewModel.status.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                                    if (it == "update_schedule") {
                                        EventBus.getDefault()
                                            .post(MessageEvent.getInstance("update_schedule"))
                                    }
                                })


                        }

                    }
                }
            }
        })

        // Same toggle logic for the waiting list, indexed by position into scheduleWaitList, the
        // list given to mNotesWaitAdapter.
        mNotesWaitAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.oibluh_ofeo_vqrtp) {
                    if (scheduleWaitList.size > 0) {
                        scheduleWaitList[position].apply {
                            isComplate = !isComplate
                            if (!childTasks.isNullOrEmpty()) {
                                childTasks?.run {
                                    val gson = Gson()
                                    val resultList = gson.fromJson<List<TaskItem>>(
                                        this,
                                        object : TypeToken<List<TaskItem>>() {}.type
                                    )

                                    resultList?.apply {
                                        if (size > 0) {
                                            forEach {
                                                it.isComplate = isComplate
                                            }
                                        }
                                    }
                                    scheduleWaitList[position].childTasks = gson.toJson(resultList)

                                }
                            }
                            mViewModel.updateSchedule(this, "update_schedule")
                            mViewModel.status.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                                if (it == "update_schedule") {
                                EventBus.getDefault().post(MessageEvent.getInstance("update_schedule"))
                                }
                            })


                        }

                    }
                }
            }
        })

        // Opens the editor with the item's id. Request code 100 matches the check in
        // onActivityResult.
        mNotesAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                loadInter(requireActivity()) {
                if (scheduleList.size > 0) {
                    startActivityForResult(
                        Intent(
                            requireActivity(),
                            ScheduleEditActivity::class.java
                        ).putExtra("noteId", scheduleList[position].id), 100
                    )
                }
                }
            }
        })
        // Same as above, for items in the waiting list.
        mNotesWaitAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                loadInter(requireActivity()) {
                if (scheduleWaitList.size > 0) {
                    startActivityForResult(
                        Intent(
                            requireActivity(),
                            ScheduleEditActivity::class.java
                        ).putExtra("noteId", scheduleWaitList[position].id), 100
                    )
                }
                }
            }
        })

        ClickUtils.doubleClick(ll_select_date, object : ClickUtils.OnEvent {
            override fun onEventClick() {
               // Any exception thrown while the picker is built or shown is swallowed, so the
               // click then does nothing.
               try {
                   // The boolean array shows only the year, month and day wheels. Confirming
                   // passes the chosen Date to updateTime.
                   loadInter(requireActivity()) {
                       //弹出选择器
                       //时间选择器
                       pvTime = TimePickerBuilder(requireActivity()) { date, view ->
                           updateTime(date)
                       }
                           .setTimeSelectChangeListener {
                           }
                           .setType(booleanArrayOf(true, true, true, false, false, false))
                           .isDialog(true) // 是否显示为对话框样式
                           .addOnCancelClickListener { }
                           .setItemVisibleCount(5)
                           .setLineSpacingMultiplier(2F)
                           .setDividerColor(resources.getColor(R.color.picker_theme))
                           .setTextColorCenter(resources.getColor(R.color.picker_theme))

                           .textColorConfirm(resources.getColor(R.color.picker_theme))
                           .isAlphaGradient(true)
                           .build()

                       // The picker dialog's container is stretched to full width at the bottom,
                       // and its window slides in and dims the background by 0.3.
                       val mDialog = pvTime.dialog
                       val params = FrameLayout.LayoutParams(
                           ViewGroup.LayoutParams.MATCH_PARENT,
                           ViewGroup.LayoutParams.WRAP_CONTENT,
                           Gravity.BOTTOM
                       )
                       params.leftMargin = 0
                       params.rightMargin = 0
                       pvTime.dialogContainerLayout.setLayoutParams(params)
                       val dialogWindow = mDialog.window
                       if (dialogWindow != null) {
                           dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                           dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                           dialogWindow.setDimAmount(0.3f)
                       }
                       // The picker always opens on the current date, not on the selected calendar
                       // day.
                       pvTime.setDate(Calendar.getInstance())
                       pvTime.show()
                   }
               }catch (e:Exception){}


            }


        })

        // Resets the header to the current month and scrolls the calendar back to today.
        iv_back_today.setOnClickListener {


            tv_month.text = SimpleDateFormat("yyyy.MM").format(Date())
            calendar_view.scrollToCurrent()
        }
    }


    /**
     * Formats the date as yyyy-MM-dd and splits it. Month and day strings such as "07" and "09"
     * become 7 and 9, with the month 1-based as written by MM.
     */
    fun updateTime(date: Date) {
        val yMd = SimpleDateFormat("yyyy-MM-dd").format(date)
        val split = yMd.split("-")

        calendar_view.scrollToCalendar(
            split[0].toInt(),
            split[1].toInt(),
            split[2].toInt()
        )

    }


    /**
     * creatTime is set to the current millis; showList uses it as the secondary sort key after
     * priority.
     */
    fun toComplate(scheduleDaoBean: ScheduleItem) {
        scheduleDaoBean.creatTime = System.currentTimeMillis()
        insertSchedule(scheduleDaoBean)

    }

    /**
     * On the status "save_schedule_insert" this shows a toast meaning "created successfully",
     * posts "update_schedule" so the lists reload, and sets the item's alarm.
     */
    private fun insertSchedule(scheduleItem: ScheduleItem) {
        mViewModel.insertSchedule(scheduleItem, "save_schedule_insert")
        mViewModel.status.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it == "save_schedule_insert") {
                Toast.makeText(requireActivity(), "创建成功", Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post(MessageEvent.getInstance("update_schedule"))
                ScheduleAlarmManager.scheduleNextSchedule(scheduleItem)
            }
        })
    }


    /**
     * Runs on the main thread because it touches views through queryScheduleByTime. It receives
     * events only between registration in initView and unregistration in onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        if (event.message == "update_schedule") {
            queryScheduleByTime()
        }

    }

    /**
     * Starts true, matching the pull-to-refresh that initView enables at startup.
     */
    private var isExpand = true
    /**
     * The whole month's result, replaced on every query result and filtered again on each day
     * selection.
     */
    private var scheduleTotalList: List<ScheduleItem> = mutableListOf()
    /**
     * Non-waiting items for the selected day. It is also the adapter's data, so it must be
     * reassigned rather than shared across days.
     */
    var scheduleList: MutableList<ScheduleItem> = mutableListOf()
    private val mNotesAdapter by lazy {
        ScheduleAdapter(requireActivity())
    }

    var scheduleWaitList: MutableList<ScheduleItem> = mutableListOf()
    private val mNotesWaitAdapter by lazy {
        ScheduleAdapter(requireActivity())
    }

    /**
     * Queries from the first visible day's timeInMillis to the last one's, so leading and trailing
     * days from neighbouring months are included if the calendar shows them.
     */
    private fun queryScheduleByTime() {
        if (calendar_view.currentMonthCalendars != null && calendar_view.currentMonthCalendars.size > 0) {
            mViewModel.queryScheduleByTime(
                calendar_view.currentMonthCalendars[0].timeInMillis,
                calendar_view.currentMonthCalendars[calendar_view.currentMonthCalendars.size - 1].timeInMillis
            )
            // Every result resets both day lists, caches the month, clears the old marks, rebuilds
            // the selected day's lists and marks the days that have items.
            mViewModel.scheduleList.observe(viewLifecycleOwner) {
                scheduleList = mutableListOf()
                scheduleWaitList = mutableListOf()

                scheduleTotalList = it

                calendar_view.clearSchemeDate()

                //加载当天的对应数据
                showList(calendar_view.selectedCalendar, it)
                // When the result is empty, the marks stay cleared from the step above.
                if (it.size > 0) {
                    addSchemeDate(it)
                }
            }
        }
    }

    /**
     * Marks every visible day that lies within any item's start-to-end span, inclusive. Days are
     * compared as yyyyMMdd integers, so time of day is ignored and order holds across months:
     * …0131 is less than …0201.
     */
    private fun addSchemeDate(it: List<ScheduleItem>) {

        val schemeMap = HashMap<String, CalendarDay>()
        if (calendar_view.currentMonthCalendars != null && calendar_view.currentMonthCalendars.size > 0) {
            val currentMonthCalendars = calendar_view.currentMonthCalendars
            for (index in currentMonthCalendars.indices) {


                val parseInt = SimpleDateFormat("yyyyMMdd").format(currentMonthCalendars[index].timeInMillis).toInt()

                for (item in it) {
                    // The !! calls throw if an item lacks a start or end day time.
                    val parseInt1 = SimpleDateFormat("yyyyMMdd").format(item.startDayTime!!).toInt()
                    val parseInt2 = SimpleDateFormat("yyyyMMdd").format(item.endDayTime!!).toInt()

                    if (parseInt1 <= parseInt && parseInt2 >= parseInt) {
                        // Keyed by the day's toString, so a day covered by several items is stored
                        // once.
                        schemeMap[currentMonthCalendars[index].toString()] = currentMonthCalendars[index]
                    }
                }


            }
        }
        // Called even with an empty map, so the calendar's marks always match the latest result.
        calendar_view.setSchemeDate(schemeMap)
    }

    /**
     * Appends the selected day's items to scheduleList or scheduleWaitList, so callers must reset
     * both lists first. Each call also re-arms the alarm for every incomplete item on that day.
     */
    private fun showList(selectedCalendar: CalendarDay, it: List<ScheduleItem>) {
        val parseInt = SimpleDateFormat("yyyyMMdd").format(selectedCalendar.timeInMillis).toInt()
        it.forEach { scheduleItem ->
            val parseInt1 = SimpleDateFormat("yyyyMMdd").format(scheduleItem.startDayTime!!).toInt()
            val parseInt2 = SimpleDateFormat("yyyyMMdd").format(scheduleItem.endDayTime!!).toInt()
            if (parseInt1 <= parseInt && parseInt <= parseInt2) {
                // 未完成的日程添加闹钟
                if (!scheduleItem.isComplate) {
                    ScheduleAlarmManager.scheduleNextSchedule(scheduleItem)
                }

                if (scheduleItem.isWaitTransact) {
                    scheduleWaitList.add(scheduleItem)
                } else {
                    scheduleList.add(scheduleItem)
                }
            }
        }


        // Starts from the empty state and reveals only the sections that end up with items.
        rv_schedule.visibility = View.GONE
        rv_wait_schedule.visibility = View.GONE
        tv_wait_title.visibility = View.GONE
        tv_date_title.visibility = View.GONE
        ll_empty.visibility = View.VISIBLE

        if (selectedCalendar.isCurrentDay) {
            // "今日" means "today"; other days show month-day without zero padding.
            tv_date_title.text = "今日"
        }else{
            tv_date_title.text = "${selectedCalendar.month}-${selectedCalendar.day}"
        }

        if (scheduleList.size > 0) {

            // Sorting ascending by priority, then creation time, and reversing puts the highest
            // priority first and the newest item first within a priority. The stable sort by
            // isComplate then moves completed items last. Example: A (priority 2, open), B
            // (priority 1, open) and C (priority 3, done) become C, A, B and then A, B, C.
            scheduleList.sortWith(compareBy({ it.priorityleve }, { it.creatTime }))
            scheduleList.reverse()
            scheduleList.sortWith(compareBy { it.isComplate })


            // The adapter keeps this list as its data, which is why click handlers index
            // scheduleList by adapter position.
            mNotesAdapter.setNewInstance(scheduleList)
            rv_schedule.visibility = View.VISIBLE
            tv_date_title.visibility = View.VISIBLE
            ll_empty.visibility = View.GONE

        }
        if (scheduleWaitList.size > 0) {

            scheduleWaitList.sortWith(compareBy({ it.priorityleve }, { it.creatTime }))
            scheduleWaitList.reverse()
            scheduleWaitList.sortWith(compareBy { it.isComplate })


            mNotesWaitAdapter.setNewInstance(scheduleWaitList)
            rv_wait_schedule.visibility = View.VISIBLE
            tv_wait_title.visibility = View.VISIBLE
            ll_empty.visibility = View.GONE

        }


    }


    /**
     * Both the query and finishRefresh run inside the block passed to loadInter, so the refresh
     * indicator stops only when that block runs.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {

        loadInter(requireActivity()) {
        queryScheduleByTime()
        refreshLayout.finishRefresh()
        }
    }

    override fun initData() {


    }

    override fun setLayoutResId() = R.layout.fragment_schedule


    /**
     * Koin supplies the ScheduleViewModel that the base class exposes as mViewModel.
     */
    override fun initVM(): ScheduleViewModel {

        return getViewModel()
    }

    override fun startObserve() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 101 from ScheduleEditActivity means the item changed. Posting the event lets
        // every subscriber reload, this fragment included.
        if (requestCode == 100 && resultCode == 101) {
            EventBus.getDefault().post(MessageEvent.getInstance("update_schedule"))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs loadNative into fl_native_ad only on the first resume after initView set the flag.
        if (SpUtils.getBoolean("homeNative")){
            SpUtils.set("homeNative",false)
            loadNative(requireActivity(),fl_native_ad)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initView. Since initView runs again when the view is
        // recreated, registering there and unregistering here keeps them balanced.
        EventBus.getDefault().unregister(this)
    }

}
