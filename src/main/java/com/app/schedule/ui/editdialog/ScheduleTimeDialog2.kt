/*
 * Runs a dialog for picking a date range on a range-mode calendar, a clock time for each end, and
 * an optional reminder and repeat rule, and collects all of it into one RemindSettings that is
 * handed to SelectorTimeListener on confirm. The constructor arguments seed the state: initView
 * creates schedule if needed, copies the arguments through initDate, and then puts the calendar
 * into start or end picking. Two tab TextViews record through isSelected which end is being
 * edited. Calendar callbacks, the tabs and the time sub-dialog update startCalendar, endCalendar
 * and the hour and minute strings, then call setStartTime or setEndTime to rebuild millisecond
 * timestamps in schedule and setTimelabel to refresh the summary text. Confirm checks those
 * timestamps at minute precision before passing schedule on, and it uses requireView throughout,
 * so everything runs only after viewCreated.
 */
package com.app.schedule.ui.editdialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.dj.wifi.yuelian.R
import com.common.utils.ClickUtils
import com.common.utils.DateUtils
import com.melvotor.calendar.ui.widget.CalendarDay
import com.melvotor.calendar.ui.widget.CalendarView
import com.quatezo.olkeuxs.RemindSettings
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Constructor values are only read in initView and initDate. A startDayTime or endDayTime of 0
 * means no day was given, and type 2 hides the reminder and repeat rows. When a start is given and
 * isStart is false, the dialog opens on the end tab.
 */
class ScheduleTimeDialog2(
    var mcontext: Context,
    var type: Int = 1,                      //类型(为2时隐藏提醒和重复设置)
    var isStart: Boolean = false,
    var startDayTime: Long = 0,
    var endDayTime: Long = 0,
    var isAllDay: Boolean = true,           //是否是全天
    var remindType: Int = 0,                //提醒类型
    var remindHourTime: String = "09",      //提醒小时
    var remindMineTime: String = "00",      //提醒分钟
    var repeatType: Int = 0,                //重复类型
    var repeatContent: String? = "无",     //重复内容

    ) : CenterDialogBase() {
    /**
     * Called from dismiss() before the fragment is dismissed.
     */
    private var mListener: DismissListener? = null
    /**
     * Each of the three sub-dialogs is created on its first click and reused afterwards; its
     * listener is attached again on every click.
     */
    private var selectorScheduleTimeDialog: ScheduleTimeDialog? = null
    private var selectorRemindTimeDialog: RemindTimeDialog? = null
    private var mSelectorTimeListener: SelectorTimeListener? = null
    private var selectorRepeatTimeDialog: RepeatDialog? = null

    /**
     * Public, so a caller may assign it before showing; otherwise initView creates one. initDate
     * then overwrites isAllDay and, when non-zero, the remind and repeat fields from the
     * constructor values.
     */
    var schedule: RemindSettings? = null
    /**
     * Start and end days as the calendar reports them, with a 1-based month. They stay null until
     * chosen, and setStartTime and setEndTime skip while they are null.
     */
    private var startCalendar: CalendarDay? = null
    private var endCalendar: CalendarDay? = null
    /**
     * Two-digit clock strings parsed with Integer.parseInt when timestamps are built. The defaults
     * 00:00 and 23:59 cover a whole day, so an all-day range runs from the first to the last
     * minute.
     */
    var startHour: String = "00"
    var startMinute: String = "00"
    var endHour: String = "23"
    var endMinute: String = "59"
    override fun getLayoutId(): Int {
        return R.layout.ywdpjbj_aknbbib_jjuvb
    }

    /**
     * initView needs the inflated view, so it runs here and not in onCreate.
     */
    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        if (type == 2) {
            updateType()
        }
        // A fresh RemindSettings gets a 09:00 reminder clock; initDate may replace it when the
        // dialog opens all-day.
        if (schedule == null) {
            schedule = RemindSettings()
            schedule!!.remindHourTime = "09"
            schedule!!.remindMineTime = "00"
        }
        // Must run before the calendar setup below, because setStartTime and setEndTime read the
        // hour and minute strings it fills in.
        initDate()
        // The header opens on the current month as "yyyy.MM". The month listener then writes
        // "$year.$month" without padding, so May shows as "2024.5".
        requireView().findViewById<TextView>(R.id.yizfcm_xxprt_opjwiyw).text =
            SimpleDateFormat("yyyy.MM").format(Date())
        requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs)
            .setOnMonthChangeListener { year, month ->
                requireView().findViewById<TextView>(R.id.yizfcm_xxprt_opjwiyw).text =
                    "$year.$month"
            }

        // Clears any old range and puts the calendar into range selection before a start day is
        // marked.
        requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs).clearSelectRange()
        requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs).setSelectRangeMode()
        // With no start given, today is preselected as the start and read back from
        // selectedCalendar. endCalendar stays null, so schedule.endDayTime stays 0 and confirm
        // shows a toast until an end is picked.
        if (startDayTime == 0.toLong()) {
            requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs).setStartRange(true)
            requireView().findViewById<TextView>(R.id.dxeakvy_elkpj_lpbk).isSelected = true
            requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs)
                .setSelectStartCalendar(
                    requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs).curYear,
                    requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs).curMonth,
                    requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs).curDay
                )
            startCalendar =
                requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs).selectedCalendar
            setTimelabel(1)
            setStartTime()
        } else {
            requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs).setStartRange(true)
            requireView().findViewById<TextView>(R.id.dxeakvy_elkpj_lpbk).isSelected = true
            // Year, month and day are split from the millis with default-zone formatting. "MM"
            // gives a 1-based month, which matches CalendarDay and the minus-one shift in
            // setStartTime.
            var startDayYear = SimpleDateFormat("yyyy").format(startDayTime).toInt()
            var startDayMonth = SimpleDateFormat("MM").format(startDayTime).toInt()
            var startDayDay = SimpleDateFormat("dd").format(startDayTime).toInt()
            requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs)
                .setSelectStartCalendar(startDayYear, startDayMonth, startDayDay)
            startCalendar =
                requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs).selectedCalendar
            setTimelabel(1)
            setStartTime()
            // With no end given, endCalendar points to the same CalendarDay object as the start.
            // Example: start 5 May 09:00 with no end gives an end of 5 May 23:59 from the default
            // end clock.
            if (endDayTime != 0.toLong()) {
                var endDayYear = SimpleDateFormat("yyyy").format(endDayTime).toInt()
                var endDayMonth = SimpleDateFormat("MM").format(endDayTime).toInt()
                var endDayDay = SimpleDateFormat("dd").format(endDayTime).toInt()
                endCalendar = CalendarDay()
                endCalendar?.year = endDayYear
                endCalendar?.month = endDayMonth
                endCalendar?.day = endDayDay
                setEndTime()
            } else {
                endCalendar = startCalendar
                setEndTime()
            }
            // Opens on the end tab: the calendar switches to end picking and shows the existing
            // range.
            if (!isStart) {
                requireView().findViewById<TextView>(R.id.djxwz_kgjetdq).isSelected = true
                requireView().findViewById<TextView>(R.id.dxeakvy_elkpj_lpbk).isSelected = false
                requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs)
                    .setStartRange(false)
                requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs)
                    .setSelectEndCalendar(endCalendar)
                setTimelabel(2)
                setEndTimeView()
            }
        }
        requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs)
            .setOnCalendarRangeSelectListener(object : CalendarView.OnCalendarRangeSelectListener {
                // isEnd false with the start tab selected makes the tapped day the new start. On
                // the end tab, each such tap flips isStart, and only when it becomes true is the
                // tapped day taken as the end and the range redrawn from startCalendar to it.
                override fun onCalendarRangeSelect(mcalendar: CalendarDay?, isEnd: Boolean) {
                    if (!isEnd) {
                        if (requireView().findViewById<TextView>(R.id.dxeakvy_elkpj_lpbk).isSelected) {
                            startCalendar = mcalendar
                            setTimelabel(1)
                            setStartTime()
                        } else {
                            isStart = !isStart
                            if (isStart) {
                                if (requireView().findViewById<TextView>(R.id.djxwz_kgjetdq).isSelected) {
                                    endCalendar = mcalendar
                                    setTimelabel(2)
                                    setEndTime()
                                    requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs)
                                        .clearSelectRange()
                                    requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs)
                                        .setStartRange(false)
                                    requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs)
                                        .setSelectStartCalendar(startCalendar)
                                    requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs)
                                        .setSelectEndCalendar(endCalendar)
                                }
                            }
                        }

                    } else {
                        // A completed range sets the end day and puts the calendar back into start
                        // picking. isStart is reset so the next toggle on the end tab starts from
                        // false.
                        isStart = false
                        endCalendar = mcalendar
                        setTimelabel(2)
                        setEndTime()
                        requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs)
                            .setStartRange(true)
                    }
                }

                // Taps outside the calendar's allowed range are ignored, in both callbacks.
                override fun onCalendarSelectOutOfRange(calendar: CalendarDay?) {
                }

                override fun onSelectOutOfRange(
                    calendar: CalendarDay?,
                    isOutOfMinRange: Boolean
                ) {
                }

            })
        //点击取消按钮
        requireView().findViewById<TextView>(R.id.liajcti_wjmxsw).setOnClickListener {
            dismiss()
        }
        // The arrows page the calendar one month back or forward; the month listener above updates
        // the header.
        requireView().findViewById<ImageView>(R.id.ejnw_gxqn_lrtyrvh).setOnClickListener {
            requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs).scrollToPre(true)
        }
        requireView().findViewById<ImageView>(R.id.mnybavh_vaess_bfkjio).setOnClickListener {
            requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs).scrollToNext(
                true
            )
        }
        requireView().findViewById<TextView>(R.id.dxeakvy_elkpj_lpbk).setOnClickListener {
            setStartView()
        }
        // The tab flags change before the check below, so the end tab stays selected even when the
        // toast returns early.
        requireView().findViewById<TextView>(R.id.djxwz_kgjetdq).setOnClickListener {
            requireView().findViewById<TextView>(R.id.dxeakvy_elkpj_lpbk).isSelected = false
            requireView().findViewById<TextView>(R.id.djxwz_kgjetdq).isSelected = true
            // A startDayTime of 0 means setStartTime has not yet run with a start day.
            if (schedule!!.startDayTime == 0L || startCalendar == null) {
                Toast.makeText(mcontext, "请先选择开始时间", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            isStart = true
            requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs).setStartRange(false)
            requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs)
                .setSelectStartCalendar(startCalendar)
            requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs)
                .setSelectEndCalendar(endCalendar)
            setEndTimeView()
            // The time row follows the end tab: "全天" for all-day, otherwise the end clock.
            if (schedule!!.isAllDay) {
                requireView().findViewById<TextView>(R.id.diiqfyf_icwoqds).text = "全天"
            } else {
                requireView().findViewById<TextView>(R.id.diiqfyf_icwoqds).text = "$endHour:$endMinute"
            }
        }
        // Opens the time sub-dialog on the event that ClickUtils.doubleClick delivers for this
        // row.
        ClickUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.vkcoy_wsoip_nvqzg), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                if (selectorScheduleTimeDialog == null) {
                    selectorScheduleTimeDialog = ScheduleTimeDialog(mcontext, 0)
                }
                selectorScheduleTimeDialog!!.setSelectorScheduleTimeListener(object : ScheduleTimeDialog.SelectorScheduleTimeListener {
                    // All-day resets both ends to 00:00 and 23:59 and recomputes both timestamps,
                    // whichever tab is selected. A timed choice changes only the clock of the
                    // selected tab's end. Either way remindType is set (0 or 7) and the reminder
                    // label is reset.
                    override fun scheduleTime(isAllDay: Boolean, hour: String, min: String) {
                        schedule!!.isAllDay = isAllDay
                        if (isAllDay) {
                            requireView().findViewById<TextView>(R.id.diiqfyf_icwoqds).text = "全天"
                            schedule!!.remindType = 0
                            startHour = "00"
                            startMinute = "00"
                            endHour = "23"
                            endMinute = "59"
                            // Both ends take the all-day clock times, whichever tab is selected.
                            if (requireView().findViewById<TextView>(R.id.dxeakvy_elkpj_lpbk).isSelected) {
                                setStartTime()
                                setEndTime()
                                setTimelabel(1)
                            } else if (requireView().findViewById<TextView>(R.id.djxwz_kgjetdq).isSelected) {
                                setStartTime()
                                setEndTime()
                                setTimelabel(2)
                            }
                        } else {
                            schedule!!.remindType = 7
                            requireView().findViewById<TextView>(R.id.diiqfyf_icwoqds).text = "$hour:$min"
                            if (requireView().findViewById<TextView>(R.id.dxeakvy_elkpj_lpbk).isSelected) {
                                startHour = hour
                                startMinute = min
                                setStartTime()
                                setTimelabel(1)
                            } else if (requireView().findViewById<TextView>(R.id.djxwz_kgjetdq).isSelected) {
                                endHour = hour
                                endMinute = min
                                setEndTime()
                                setTimelabel(2)
                            }
                        }
                        // "无" matches what updateRemind shows for both remindType 0 and 7, the
                        // only values set above.
                        requireView().findViewById<TextView>(R.id.vwlfgka_eabx).text = "无"
                    }
                })
                // showNow commits the fragment transaction at once, so updateTime runs after the
                // sub-dialog has been added.
                selectorScheduleTimeDialog!!.showNow(
                    childFragmentManager,
                    "selectorScheduleTimeDialog"
                )
                // The sub-dialog is seeded with the start clock while the start tab is selected,
                // otherwise with the end clock.
                if (requireView().findViewById<TextView>(R.id.dxeakvy_elkpj_lpbk).isSelected) {
                    selectorScheduleTimeDialog!!.updateTime(
                        schedule!!.isAllDay,
                        startHour,
                        startMinute
                    )
                } else {
                    selectorScheduleTimeDialog!!.updateTime(
                        schedule!!.isAllDay,
                        endHour,
                        endMinute
                    )
                }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.plofj_kqce_ldto), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                if (selectorRemindTimeDialog == null) {
                    selectorRemindTimeDialog = RemindTimeDialog(mcontext)
                }
                selectorRemindTimeDialog!!.setSelectorRemindTimeListener(object : RemindTimeDialog.SelectorRemindTimeListener {
                    override fun remindTime(remindContent: String, remindType: Int, remindHourTime: String?, remindMineTime: String?) {
                        // The hour and minute are stored only for types below 7, the day-offset
                        // reminders that updateRemind shows with a clock. For other types the
                        // earlier stored clock is kept.
                        schedule!!.remindType = remindType
                        if (remindType < 7) {
                            schedule!!.remindHourTime = remindHourTime
                            schedule!!.remindMineTime = remindMineTime
                        }
                        requireView().findViewById<TextView>(R.id.vwlfgka_eabx).text = remindContent
                    }
                })
                selectorRemindTimeDialog!!.showNow(
                    childFragmentManager,
                    "selectorRemindTimeDialog"
                )
                // remindType is force-unwrapped here, so it must be non-null by this point;
                // initView's default object and initDate are the only setters before the first
                // click.
                selectorRemindTimeDialog!!.updateRemindType(
                    schedule!!.isAllDay,
                    schedule!!.remindHourTime,
                    schedule!!.remindMineTime,
                    schedule!!.remindType!!
                )
            }
        })
        // Picking a repeat rule stores its type and label in schedule and shows the label in the
        // repeat row.
        ClickUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.vttebh_erzdzp), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                if (selectorRepeatTimeDialog == null) {
                    selectorRepeatTimeDialog = RepeatDialog(mcontext)
                }
                selectorRepeatTimeDialog!!.setSelectorRepeatTimeListener(object : RepeatDialog.SelectorRepeatTimeListener {
                    override fun repeatTime(repeatContent: String, repeatType: Int) {
                        schedule!!.repeatType = repeatType
                        schedule!!.repeatContent = repeatContent
                        requireView().findViewById<TextView>(R.id.swofgro_kqzrwqe_isdfsg).text = repeatContent
                    }
                })
                selectorRepeatTimeDialog!!.showDialog(
                    childFragmentManager
                )
            }
        })
        //确定按钮
        requireView().findViewById<TextView>(R.id.ckgnpdg_vwsttnf_iyjq).setOnClickListener {
            // Without a listener the confirm button does nothing, and the dialog stays open.
            if (mSelectorTimeListener != null) {
                if (schedule != null && schedule!!.startDayTime != 0L && schedule!!.endDayTime != 0L) {
                    // Both times are compared as yyyyMMddHHmm numbers, for example 202405010930
                    // and 202405011800, so seconds and milliseconds are left out. An end earlier
                    // than the start is rejected, and so is an end in the same minute.
                    if (schedule != null && SimpleDateFormat("yyyyMMddHHmm").format(schedule!!.startDayTime)
                            .toLong() > SimpleDateFormat("yyyyMMddHHmm").format(schedule!!.endDayTime)
                            .toLong()
                    ) {
                        Toast.makeText(mcontext, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    if (schedule != null && SimpleDateFormat("yyyyMMddHHmm").format(schedule!!.startDayTime)
                            .toLong() == SimpleDateFormat("yyyyMMddHHmm").format(schedule!!.endDayTime)
                            .toLong()
                    ) {
                        Toast.makeText(mcontext, "结束时间不能等于开始时间", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    // schedule itself is passed, and then dismiss also notifies DismissListener.
                    mSelectorTimeListener!!.confirmTime(schedule!!)
                    this@ScheduleTimeDialog2.dismiss()
                } else {
                    Toast.makeText(mcontext, "请选择开始结束时间", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * This writes schedule.startDayTime, and does nothing while startCalendar is null.
     */
    fun setStartTime() {
        //转换开始时间格式
        if (startCalendar != null) {
            // Calendar.getInstance starts at the current moment, and only the date, hour and
            // minute are set. Seconds and milliseconds stay those of the call, which the
            // minute-level check on confirm ignores.
            val c = Calendar.getInstance()
            c.set(Calendar.YEAR, startCalendar!!.year)
            // CalendarDay months are 1-based, so month 5 becomes Calendar.MONTH 4, which is May.
            c.set(Calendar.MONTH, startCalendar!!.month - 1)
            c.set(Calendar.DAY_OF_MONTH, startCalendar!!.day)
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startHour))
            c.set(Calendar.MINUTE, Integer.parseInt(startMinute))
            schedule!!.startDayTime = c.timeInMillis
        }
    }

    /**
     * This writes schedule.endDayTime, and does nothing while endCalendar is null. It uses the
     * same zero-based month shift as setStartTime.
     */
    fun setEndTime() {
        //转换结束时间格式
        if (endCalendar != null) {
            val c = Calendar.getInstance()
            c.set(Calendar.YEAR, endCalendar!!.year)
            c.set(Calendar.MONTH, endCalendar!!.month - 1)
            c.set(Calendar.DAY_OF_MONTH, endCalendar!!.day)
            // With the default end clock this gives 23:59 on the end day.
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endHour))
            c.set(Calendar.MINUTE, Integer.parseInt(endMinute))
            schedule!!.endDayTime = c.timeInMillis
        }
    }

    /**
     * Type 1 shows only the start, and any other value shows "start ～ end". It throws if
     * startCalendar is null, or endCalendar for the range form. Example: a timed range reads
     * "05-01 09:30 ～ 今天 18:00".
     */
    fun setTimelabel(type: Int) {
        // For all-day ranges the clock parts stay empty, so the label shows only dates, such as
        // "今天 " followed by a blank.
        var startTimeString = ""
        var endTimeString = ""
        if (!schedule!!.isAllDay) {
            startTimeString = "$startHour:$startMinute"
            endTimeString = "$endHour:$endMinute"
        }
        // The date prints as "今天" (today) when DateUtils.getOverDate returns 0 for the day's
        // millis, otherwise as MM-dd.
        val startDate: String = if (DateUtils.getOverDate(startCalendar!!.timeInMillis) == 0) {
            "今天 $startTimeString"
        } else {
            SimpleDateFormat("MM-dd").format(startCalendar!!.timeInMillis) + " " + startTimeString
        }
        if (type == 1) {
            requireView().findViewById<TextView>(R.id.ghnr_wvhbyg).text = startDate
        } else {
            if (DateUtils.getOverDate(endCalendar!!.timeInMillis) == 0) {
                requireView().findViewById<TextView>(R.id.ghnr_wvhbyg).text = "$startDate ～ 今天 $endTimeString"
            } else {
                requireView().findViewById<TextView>(R.id.ghnr_wvhbyg).text =
                    startDate + " ～ " + SimpleDateFormat("MM-dd").format(endCalendar!!.timeInMillis) + " " + endTimeString
            }
        }
    }

    /**
     * Hides the reminder row, the repeat row and two more views, and does so only when the
     * reminder row exists in the layout.
     */
    private fun updateType() {
        if (requireView().findViewById<LinearLayout>(R.id.plofj_kqce_ldto) != null) {
            requireView().findViewById<LinearLayout>(R.id.plofj_kqce_ldto).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.vttebh_erzdzp).visibility = View.GONE
            requireView().findViewById<View>(R.id.iggm_ynga_jwpz).visibility = View.GONE
            requireView().findViewById<View>(R.id.hcifwn_olftekm_enchk).visibility = View.GONE
        }
    }

    /**
     * Styles the end tab as active (colour, background, bold) and the start tab as inactive.
     * setStartView applies the reverse styling.
     */
    private fun setEndTimeView() {
        requireView().findViewById<TextView>(R.id.djxwz_kgjetdq)
            .setTextColor(mcontext.resources.getColor(R.color.sdymftq_scoh_kmlm))
        requireView().findViewById<TextView>(R.id.djxwz_kgjetdq)
            .setBackgroundResource(R.drawable.vbpcxzw_dqewycy)
        requireView().findViewById<TextView>(R.id.djxwz_kgjetdq).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<TextView>(R.id.dxeakvy_elkpj_lpbk)
            .setTextColor(mcontext.resources.getColor(R.color.ieqwh_fttb))
        requireView().findViewById<TextView>(R.id.dxeakvy_elkpj_lpbk)
            .setBackgroundColor(mcontext.resources.getColor(R.color.qgnsn_styel_zsfncwq))
        requireView().findViewById<TextView>(R.id.dxeakvy_elkpj_lpbk).setTypeface(null, Typeface.NORMAL)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so it takes effect.
        setStyle(STYLE_NO_TITLE, R.style.hbyjabs_tdyr)
    }

    fun setDismissListener(listener: DismissListener) {
        mListener = listener
    }

    interface DismissListener {
        fun onDismiss()
    }

    /**
     * Copies the constructor values into schedule and the clock strings. Times come from the
     * millis as "HH" and "mm", for example 1:05 pm gives "13" and "05".
     */
    private fun initDate() {
        schedule!!.isAllDay = isAllDay
        if (startDayTime != 0L) {
            startHour = SimpleDateFormat("HH").format(startDayTime)
            startMinute = SimpleDateFormat("mm").format(startDayTime)
        }
        if (endDayTime != 0L) {
            endHour = SimpleDateFormat("HH").format(endDayTime)
            endMinute = SimpleDateFormat("mm").format(endDayTime)
        }
        // In all-day mode the time row reads "全天" and the reminder clock arguments are stored.
        // Otherwise the row shows the start or end clock, chosen by isStart.
        if (isAllDay) {
            requireView().findViewById<TextView>(R.id.diiqfyf_icwoqds).text = "全天"
            schedule!!.remindHourTime = remindHourTime
            schedule!!.remindMineTime = remindMineTime
        } else {
            if (isStart) {
                requireView().findViewById<TextView>(R.id.diiqfyf_icwoqds).text = "$startHour:$startMinute"
            } else {
                requireView().findViewById<TextView>(R.id.diiqfyf_icwoqds).text = "$endHour:$endMinute"
            }
        }
        // Reminder and repeat are copied only when non-zero, so 0 leaves the values schedule
        // already has.
        if (remindType != 0) {
            schedule!!.remindType = remindType
            updateRemind()
        }
        if (repeatType != 0) {
            schedule!!.repeatType = repeatType
            schedule!!.repeatContent = repeatContent
            requireView().findViewById<TextView>(R.id.swofgro_kqzrwqe_isdfsg).text = schedule!!.repeatContent
        }
    }

    /**
     * Maps remindType to the reminder label: 0 and 7 show "无", 8 to 13 show fixed offsets, and 1
     * to 6 add the stored clock, so type 2 at 09:00 gives "提前1天(09:00)". Any other value leaves
     * the label unchanged.
     */
    private fun updateRemind() {
        if (schedule != null) {
            when (schedule!!.remindType) {
                0 -> requireView().findViewById<TextView>(R.id.vwlfgka_eabx).text = "无"
                7 -> requireView().findViewById<TextView>(R.id.vwlfgka_eabx).text = "无"
                8 -> requireView().findViewById<TextView>(R.id.vwlfgka_eabx).text = "准时"
                9 -> requireView().findViewById<TextView>(R.id.vwlfgka_eabx).text = "提前5分钟"
                10 -> requireView().findViewById<TextView>(R.id.vwlfgka_eabx).text =
                    "提前30分钟"
                11 -> requireView().findViewById<TextView>(R.id.vwlfgka_eabx).text = "提前1小时"
                12 -> requireView().findViewById<TextView>(R.id.vwlfgka_eabx).text = "提前1天"
                13 -> requireView().findViewById<TextView>(R.id.vwlfgka_eabx).text = "提前2天"
                1 -> requireView().findViewById<TextView>(R.id.vwlfgka_eabx).text =
                    "当天(" + schedule!!.remindHourTime + ":" + schedule!!.remindMineTime + ")"
                2 -> requireView().findViewById<TextView>(R.id.vwlfgka_eabx).text =
                    "提前1天(" + schedule!!.remindHourTime + ":" + schedule!!.remindMineTime + ")"
                3 -> requireView().findViewById<TextView>(R.id.vwlfgka_eabx).text =
                    "提前2天(" + schedule!!.remindHourTime + ":" + schedule!!.remindMineTime + ")"
                4 -> requireView().findViewById<TextView>(R.id.vwlfgka_eabx).text =
                    "提前3天(" + schedule!!.remindHourTime + ":" + schedule!!.remindMineTime + ")"
                5 -> requireView().findViewById<TextView>(R.id.vwlfgka_eabx).text =
                    "提前5天(" + schedule!!.remindHourTime + ":" + schedule!!.remindMineTime + ")"
                6 -> requireView().findViewById<TextView>(R.id.vwlfgka_eabx).text =
                    "提前一周(" + schedule!!.remindHourTime + ":" + schedule!!.remindMineTime + ")"
            }
        }
    }

    /**
     * This throws if startCalendar is null. It clears the range and reselects only the start
     * day.
     */
    private fun setStartView() {
        requireView().findViewById<TextView>(R.id.dxeakvy_elkpj_lpbk).isSelected = true
        requireView().findViewById<TextView>(R.id.djxwz_kgjetdq).isSelected = false
        requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs)
            .setStartRange(true)
        requireView().findViewById<TextView>(R.id.dxeakvy_elkpj_lpbk)
            .setTextColor(mcontext.resources.getColor(R.color.sdymftq_scoh_kmlm))
        requireView().findViewById<TextView>(R.id.dxeakvy_elkpj_lpbk)
            .setBackgroundResource(R.drawable.vbpcxzw_dqewycy)
        requireView().findViewById<TextView>(R.id.dxeakvy_elkpj_lpbk)
            .setTypeface(null, Typeface.BOLD)
        requireView().findViewById<TextView>(R.id.djxwz_kgjetdq)
            .setTextColor(mcontext.resources.getColor(R.color.ieqwh_fttb))
        requireView().findViewById<TextView>(R.id.djxwz_kgjetdq)
            .setBackgroundColor(mcontext.resources.getColor(R.color.qgnsn_styel_zsfncwq))
        requireView().findViewById<TextView>(R.id.djxwz_kgjetdq)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs)
            .clearSelectRange()
        // Only the start day is marked again; endCalendar is kept, so switching back to the end
        // tab can redraw the full range.
        requireView().findViewById<CalendarView>(R.id.fdlftjh_ybtwi_tdvxcs).setSelectStartCalendar(
            startCalendar!!.year,
            startCalendar!!.month,
            startCalendar!!.day
        )
        // The time row now follows the start: "全天" or the start clock.
        if (schedule!!.isAllDay) {
            requireView().findViewById<TextView>(R.id.diiqfyf_icwoqds).text = "全天"
        } else {
            requireView().findViewById<TextView>(R.id.diiqfyf_icwoqds).text = "$startHour:$startMinute"
        }
        setTimelabel(1)
    }

    fun setSelectorTimeListener(listener: SelectorTimeListener) {
        mSelectorTimeListener = listener
    }

    interface SelectorTimeListener {
        fun confirmTime(schedule: RemindSettings)
    }

    /**
     * Both the cancel button and confirm go through here, so the DismissListener runs on either
     * path before the fragment is dismissed.
     */
    override fun dismiss() {
        if (mListener != null) {
            mListener!!.onDismiss()
        }
        super.dismiss()
    }
}
