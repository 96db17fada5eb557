/*
 * Lets the user pick a schedule time on hour and minute wheels, or mark it all day, and reports
 * the choice through SelectorScheduleTimeListener on confirm. viewCreated runs initView, which
 * loads a native ad, fills the wheels with the current time and wires the buttons. updateTime and
 * setAllDay reach their views through requireView(), so they work only after the view exists. The
 * all-day state is kept inverted in the toggle's isSelected flag, which both the toggle click and
 * confirm read.
 */
package com.app.schedule.ui.editdialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.adapter.NumericWheelAdapter
import com.contrarywind.view.WheelView
import com.dj.wifi.yuelian.R
import com.ads.loader.loadNative
import java.text.SimpleDateFormat
import java.util.Date

class ScheduleTimeDialog(
    var mcontext: Context, var isSchedule: Int
) :
    CenterDialogBase() {

    override fun getLayoutId() = R.layout.dialog_schedule_time

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.initView()
    }


    override fun setWidthScale(): Float {
        return 0.8f
    }


    private fun initView() {
        loadNative(mcontext as Activity, requireView().findViewById<FrameLayout>(R.id.fl_schedule_ad), 1)
        // An isSchedule of 1 hides the options row, and any other value shows it.
        if (isSchedule == 1) {
            requireView().findViewById<LinearLayout>(R.id.ll_schedule_options).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_schedule_options).visibility = View.VISIBLE
        }
        requireView().findViewById<WheelView>(R.id.wv_hour).adapter = NumericWheelAdapter(0, 23)
        // Both adapters start at 0, so an item index equals the number shown; an hour of 14 from
        // "HH" selects item 14.
        requireView().findViewById<WheelView>(R.id.wv_hour).currentItem =
            SimpleDateFormat("HH").format(Date()).toInt()
        requireView().findViewById<WheelView>(R.id.wv_hour).setGravity(Gravity.CENTER)
        // Cyclic wheels wrap, so scrolling past 23 returns to 0.
        requireView().findViewById<WheelView>(R.id.wv_hour).setCyclic(true)

        requireView().findViewById<WheelView>(R.id.wv_minute).adapter = NumericWheelAdapter(0, 59)
        requireView().findViewById<WheelView>(R.id.wv_minute).currentItem =
            SimpleDateFormat("mm").format(Date()).toInt()
        requireView().findViewById<WheelView>(R.id.wv_minute).setGravity(Gravity.CENTER)
        requireView().findViewById<WheelView>(R.id.wv_minute).setCyclic(true)

        // Starting false means a confirm before any toggle reports all day. The views keep their
        // layout visibility until setAllDay first runs.
        requireView().findViewById<ImageView>(R.id.iv_all_day).isSelected = false
        requireView().findViewById<ImageView>(R.id.iv_all_day).setOnClickListener {
            setAllDay(requireView().findViewById<ImageView>(R.id.iv_all_day).isSelected)
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            if (mSelectorScheduleTimeListener != null) {
                val hour = requireView().findViewById<WheelView>(R.id.wv_hour).currentItem
                val mine = requireView().findViewById<WheelView>(R.id.wv_minute).currentItem
                // Values below 10 get a leading zero, so hour 7 and minute 5 are sent as "07" and
                // "05".
                mSelectorScheduleTimeListener!!.scheduleTime(
                    !requireView().findViewById<ImageView>(R.id.iv_all_day).isSelected,
                    if (hour < 10) "0$hour" else hour.toString(),
                    if (mine < 10) "0$mine" else mine.toString()
                )
            }
            dismiss()
        }
    }

    fun updateTime(isAll: Boolean?, scheduleHourTime: String?, scheduleMineTime: String?) {
        // isAll must be non-null, because the !! throws on null.
        setAllDay(isAll!!)
        // Each string is parsed with toInt, so "07" selects item 7. A null leaves that wheel as it
        // is, and a non-numeric string throws.
        scheduleHourTime?.let { requireView().findViewById<WheelView>(R.id.wv_hour).currentItem = it.toInt() }
        scheduleMineTime?.let { requireView().findViewById<WheelView>(R.id.wv_minute).currentItem = it.toInt() }
    }

    private fun setAllDay(selected: Boolean) {
        if (selected) {
            requireView().findViewById<ImageView>(R.id.iv_all_day).setImageResource(R.mipmap.ic_all_day_on)
            requireView().findViewById<TextView>(R.id.tv_all_day).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_time_picker).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_all_day).setImageResource(R.mipmap.ic_all_day_off)
            requireView().findViewById<TextView>(R.id.tv_all_day).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_time_picker).visibility = View.VISIBLE
        }
        // Stores the opposite of selected, so true means the picker is shown. The next click then
        // passes true and switches to all day, and confirm reports all day as !isSelected.
        requireView().findViewById<ImageView>(R.id.iv_all_day).isSelected = !selected
    }


    /**
     * Stays null until set, and confirm then only dismisses.
     */
    private var mSelectorScheduleTimeListener: SelectorScheduleTimeListener? = null

    interface SelectorScheduleTimeListener {
        fun scheduleTime(
            isAllDay: Boolean,
            hourTime: String,
            mineTime: String
        )
    }


    fun setSelectorScheduleTimeListener(selectorScheduleTimeListener: SelectorScheduleTimeListener) {
        mSelectorScheduleTimeListener = selectorScheduleTimeListener
    }


}
