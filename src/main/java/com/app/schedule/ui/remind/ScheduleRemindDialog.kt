/*
 * Shows a centered reminder pop-up for one schedule item, with a native ad slot, the item's date
 * and title, and two action buttons. The snooze button opens a RemindTypeDialog; the chosen option
 * goes through toDelay to ScheduleAlarmManager for a new alarm, and then this dialog closes. The
 * complete button marks the item done, saves it, posts an "update_schedule" EventBus message and
 * closes the dialog. EventBus registration happens while the view is built and is undone in
 * dismiss, so the two stay paired for each shown dialog.
 */
package com.app.schedule.ui.remind

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ads.loader.loadNative
import com.androidx.utils.PlateInsideActivityUtil
import com.app.schedule.ui.editdialog.CenterDialogBase
import com.common.utils.ClickUtils
import com.common.utils.ToastUtils
import com.melvotor.model.ScheduleDatabase
import com.melvotor.model.ScheduleItem
import com.dj.wifi.yuelian.R
import com.quatezo.olkeuxs.MessageEvent
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScheduleRemindDialog(var mcontext: Context,
                           internal var schedule: ScheduleItem) : CenterDialogBase() {
    /**
     * Created again on every snooze click, so it always refers to the latest picker.
     */
    private var mScheduleRemindDelayDialog: RemindTypeDialog? = null

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

    }


    private fun initView() {
        var fl_ad =
            getView()!!.findViewById<FrameLayout>(R.id.mays_xtucdn)
        // The ad is loaded into the frame against the activity currently tracked by
        // PlateInsideActivityUtil, not against mcontext.
        loadNative(
            PlateInsideActivityUtil.getInstance().currentActivity(),
            fl_ad,
            1
        )
        EventBus.getDefault().register(this)
        var currentSchedule = schedule
        // For all-day items the reminder hour and minute are joined as they are, with no zero
        // padding, so hour 9 and minute 5 give "… 9:5".
        if (currentSchedule.isAllDay)
            getView()!!.findViewById<TextView>(R.id.ulvo_adklgwo_hlmcq).text =
                SimpleDateFormat(
                    "yyyy年MM月dd日"
                ).format(
                    currentSchedule.startDayTime
                ) + " " + schedule.remindHourTime + ":" + schedule.remindMineTime
        else
            getView()!!.findViewById<TextView>(R.id.ulvo_adklgwo_hlmcq).text =
                SimpleDateFormat("yyyy年MM月dd日").format(
                    currentSchedule.startDayTime
                )
        getView()!!.findViewById<TextView>(R.id.zxnxaed_bzhvz).text = currentSchedule.scheduleTitle


        ClickUtils.doubleClick(
            getView()!!.findViewById<TextView>(R.id.ztect_rozfrqg_czlbtb),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    // Each click builds a fresh picker whose listener reschedules this dialog's
                    // schedule.
                    mScheduleRemindDelayDialog = RemindTypeDialog(mcontext)
                    mScheduleRemindDelayDialog?.setScheduleDelayListener(object :
                        RemindTypeDialog.ScheduleDelayListener {
                        override fun scheduleDelay(delayTime: Int) {
                            toDelay(delayTime)
                            // Closing here also unregisters this dialog from EventBus once a delay
                            // option has been chosen.
                            dismiss()
                        }
                    })
                    mScheduleRemindDelayDialog?.showDialog(
                        (PlateInsideActivityUtil.getInstance().currentActivity() as FragmentActivity).supportFragmentManager
                    )
                }
            })

        ClickUtils.doubleClick(
            getView()!!.findViewById<TextView>(R.id.jrrabt_cajxgwt_mvzw),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    CoroutineScope(Dispatchers.Main).launch {
                        try {
                            // The flag is set on the same object held in schedule, so the
                            // in-memory item is marked complete before the database write is
                            // tried.
                            currentSchedule.isComplate = true
                            ScheduleDatabase.getInstance().ScheduleDao()
                                .updateSchedule(currentSchedule)
                            EventBus.getDefault()
                                .post(MessageEvent.getInstance("update_schedule"))

                        } catch (e: Exception) {
                            ToastUtils.showShort("标记完成失败")
                        }


                    }
                    // launch on Dispatchers.Main only queues the block, so the dialog is
                    // dismissed, and unregistered, before the database update and event post run.
                    dismiss()
                }

            })
    }

    /**
     * The base class dismisses first, and then EventBus drops this subscriber.
     */
    public override fun dismiss() {
        super.dismiss()
        EventBus.getDefault().unregister(this)

    }

    /**
     * Options 1 to 6 map to 5 min, 15 min, 30 min, 1 h, 3 h and 5 h; option 4, for example, passes
     * 3600. Any other value schedules nothing.
     */
    internal fun toDelay(delayTime: Int) {
        // 按延后选项重新设置提醒，单位为秒
        when (delayTime) {
            1 -> {

                ScheduleAlarmManager.setupScheduleClock(schedule, 5 * 60)
            }

            2 -> ScheduleAlarmManager.setupScheduleClock(
                schedule,
                15 * 60
            )


            3 -> ScheduleAlarmManager.setupScheduleClock(
                schedule,
                30 * 60
            )

            4 -> ScheduleAlarmManager.setupScheduleClock(
                schedule,
                1 * 60 * 60
            )


            5 -> ScheduleAlarmManager.setupScheduleClock(
                schedule,
                3 * 60 * 60
            )

            6 -> ScheduleAlarmManager.setupScheduleClock(
                schedule,
                5 * 60 * 60
            )
        }
    }


    override fun getLayoutId(): Int =
        R.layout.zchdlv_vdllpj

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }
}
