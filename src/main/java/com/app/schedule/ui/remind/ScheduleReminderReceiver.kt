/*
 * Handles the alarm broadcast for a schedule reminder. It reads the schedule id from the intent
 * and loads the item on a main-dispatcher coroutine. If the item still needs reminding, it either
 * opens ScheduleRemindDialog over the tracked activity or posts a custom-layout notification.
 * showActionNotification takes a notification id from a counter kept in SpUtils, so each reminder
 * gets its own notification and PendingIntent. Tapping the notification opens LaunchActivity.
 */
package com.app.schedule.ui.remind

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentActivity
import com.androidx.utils.PlateInsideActivityUtil
import com.melvotor.calendar.LaunchActivity
import com.common.utils.AppUtil
import com.common.utils.SpUtils
import com.melvotor.model.ScheduleDatabase
import com.dj.wifi.yuelian.R
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * @Description: 广播接收器，处理日程提醒
 */
class ScheduleReminderReceiver : BroadcastReceiver() {
    /**
     * Holds the last dialog this receiver opened.
     */
    internal var scheduleRemindDialog: ScheduleRemindDialog? = null
    /**
     * Reassigned on every showActionNotification call before it is used, so it never carries state
     * between notifications.
     */
    private var builder: NotificationCompat.Builder? = null
    private val decimalFormat = DecimalFormat("00")
    /**
     * Looks up the schedule named in the intent. When the app is in the foreground and an activity
     * is tracked, it shows an in-app dialog; otherwise it posts a notification. Exceptions are
     * caught and logged, so a failure shows nothing.
     */
    override fun onReceive(context: Context, intent: Intent) {
        Log.e(
            "AlarmReceiver",
            "SCHEDULE_ID"
        )
        // onReceive returns as soon as the coroutine is queued, and the lookup and display happen
        // afterwards.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // A missing extra gives -1 as the id. A query that returns null makes the whole
                // branch do nothing.
                val scheduleId = intent.getIntExtra(ScheduleAlarmManager.SCHEDULE_ID, -1)

                val schedule = ScheduleDatabase.getInstance().ScheduleDao()
                    .queryScheduleById(scheduleId)
                // A remindType of 0 or a completed item ends the work here, and nothing is shown.
                if (schedule != null) {
                    // 如果日程提醒类型是不提醒，或者日程已经完成，则不处理
                    if ((schedule.remindType == null || schedule.remindType != 0) &&
                        !schedule.isComplate
                    ) {


                        // Being in the foreground is not enough for the dialog. Without a tracked
                        // activity, the code still falls back to a notification.
                        if (AppUtil.appOnForeground(context)) {
                            //是否为全天日程，全天日程会精确到分钟提醒
                            var dateStr: String =
                                if (schedule.isAllDay) {
                                    SimpleDateFormat(
                                        "yyyy年MM月dd日"
                                    ).format(
                                        schedule.startDayTime
                                    ) + " " + schedule.remindHourTime + ":" + schedule.remindMineTime
                                } else {
                                    SimpleDateFormat(
                                        "yyyy年MM月dd日"
                                    ).format(
                                        schedule.startDayTime
                                    )
                                }

                            if (PlateInsideActivityUtil.getInstance().currentActivity() == null) {
                                // When notifications are disabled, this path shows nothing at all.
                                if (NotificationHelper.areNotificationsEnabled(context))
                                    showActionNotification(
                                        context,
                                        "您有1条提醒，日程即将开始", dateStr
                                    )
                            } else {
                                // The cast to FragmentActivity is not checked. If the tracked
                                // activity is of another type, the exception is caught below and
                                // only logged.
                                scheduleRemindDialog = ScheduleRemindDialog(
                                    PlateInsideActivityUtil.getInstance().currentActivity(),
                                    schedule
                                )
                                scheduleRemindDialog?.showDialog(
                                    (PlateInsideActivityUtil.getInstance().currentActivity() as FragmentActivity).supportFragmentManager
                                )
                            }
                        } else {
                            // Uses the same date text as the foreground branch, so both paths show
                            // identical wording.
                            var dateStr: String =
                                if (schedule.isAllDay) {
                                    SimpleDateFormat(
                                        "yyyy年MM月dd日"
                                    ).format(
                                        schedule.startDayTime
                                    ) + " " + schedule.remindHourTime + ":" + schedule.remindMineTime
                                } else {
                                    SimpleDateFormat(
                                        "yyyy年MM月dd日"
                                    ).format(
                                        schedule.startDayTime
                                    )
                                }
                            if (NotificationHelper.areNotificationsEnabled(context))
                                showActionNotification(context, "您有1条提醒，日程即将开始", dateStr)

                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("AlarmReceiver", "reminder failed", e)
            }


        }
    }


    internal fun showActionNotification(
        context: Context,
        message: String,
        times: String = "00:00"
    ) {
        // A stored value outside 12..1000 (for example 5) becomes 12, and any other value goes up
        // by one. So 1000 becomes 1001, the next call resets it to 12, and ids cycle through
        // 12..1001.
        var notificationId = SpUtils.getInt("notifi_action_id")
        if (notificationId < 12 || notificationId > 1000) notificationId = 12 else notificationId += 1

        SpUtils.set("notifi_action_id", notificationId)
        val rv = RemoteViews(
            context.packageName,
            R.layout.iiic_wdgz_cjarmet
        )
        val intent = Intent(context, LaunchActivity::class.java)
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        // The notification id doubles as the request code, so each notification gets a separate
        // PendingIntent rather than updating a shared one.
        val pIntent =
            PendingIntent.getActivity(
                context, notificationId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        // Fills the message and time into the custom layout used as the notification body.
        rv.setTextViewText(R.id.gtnsnmg_cryfxl, message)
        rv.setTextViewText(R.id.bdxutj_gmrqd_rzcy, times)

        val notificationManager =
            context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
        // Creating a channel with an id that already exists keeps that channel's existing
        // settings. So the null sound set below only applies the first time the channel is made.
        var channelId = "Notifa"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var notificationChannel =
                NotificationChannel(
                    channelId,
                    context.getString(com.qq.e.R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )

            notificationChannel.setSound(null, null)
            notificationManager.createNotificationChannel(
                notificationChannel
            )
            // On O and above the builder must be tied to the channel. Older versions use the
            // constructor without a channel.
            builder = NotificationCompat.Builder(context, channelId)
        } else {
            builder = NotificationCompat.Builder(context)
        }

        // PRIORITY_MAX only affects versions before O; from O on, the channel's IMPORTANCE_DEFAULT
        // decides how the notification is shown.
        val n: Notification? =
            builder!!.setSmallIcon(R.mipmap.rfcthee_ldmdd_yyjcg)
                .setLargeIcon(
                    BitmapFactory
                        .decodeResource(
                            context.resources, R.mipmap.rfcthee_ldmdd_yyjcg
                        )
                )
                .setContent(rv)
                .setContentIntent(pIntent).setPriority(
                    Notification
                        .PRIORITY_MAX
                ).setAutoCancel(true).build()

        // Because each id differs until the counter wraps, earlier reminders stay in the shade
        // instead of being replaced.
        notificationManager.notify(
            notificationId, n
        )
    }
}
