/*
 * Works out when the next reminder for a ScheduleItem should ring and registers it with the system
 * as an alarm clock. scheduleNextSchedule turns the start time and reminder type into minutes
 * counted from today's midnight, subtracts the current minute of day, and passes the gap in
 * seconds to setupScheduleClock. A one-off alarm is tried when DateUtils.isAfterAndEqual accepts
 * the end time; repeat types 1 and 2 then search today and the next seven days for a weekday in
 * initRepeatState's bitmask. Each alarm broadcasts the schedule id to ScheduleReminderReceiver and
 * shows LaunchActivity on the alarms tab.
 */
package com.app.schedule.ui.remind

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.AlarmManagerCompat
import com.common.utils.DateUtils
import com.melvotor.model.ScheduleItem
import com.melvotor.calendar.LaunchActivity
import com.base.application.AppContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.pow

object ScheduleAlarmManager {

    const val DAY_MINUTES = 1440

    const val HOUR_MINUTES = 60

    /**
     * TAB_ALARM is put under the OPEN_TAB key in the LaunchActivity intent, and SCHEDULE_ID is the
     * extra key for the id sent to ScheduleReminderReceiver.
     */
    const val TAB_ALARM = 1

    const val OPEN_TAB = "open_tab"

    const val SCHEDULE_ID = "schedule_id"

    /**
     * Request code of the show intent. Because it is fixed, every alarm shares one PendingIntent
     * for it, and FLAG_UPDATE_CURRENT keeps its extras current.
     */
    const val OPEN_ALARMS_TAB_INTENT_ID = 9996

    /**
     * Builds a weekday bitmask with Monday as bit 0 through Sunday as bit 6. Type 1 sets all seven
     * bits (0x7f = 127). Type 2 sets a bit for each day name found in repeatContent, so "周一周三"
     * gives 1 or 4 = 5. Any other type yields 0, which matches no day.
     */
    private fun initRepeatState(repeatType: Int, repeatContent: String) :Int {
        var repeatState=0
        when (repeatType) {
            1 -> {
                // 每天
                repeatState =0x7f
            }

            2 -> {
                if (repeatContent.contains("周一")) {
                    repeatState =repeatState or 1
                }
                if (repeatContent.contains("周二")) {
                    repeatState =repeatState or 2
                }
                if (repeatContent.contains("周三")) {
                    repeatState =repeatState or 4
                }
                if (repeatContent.contains("周四")) {
                    repeatState =repeatState or 8
                }
                if (repeatContent.contains("周五")) {
                    repeatState =repeatState or 16
                }
                if (repeatContent.contains("周六")) {
                    repeatState =repeatState or 32
                }
                if (repeatContent.contains("周天")) {
                    repeatState =repeatState or 64
                }
            }
        }
        return repeatState;
    }

    /**
     * Returns without setting anything for completed items and for remindType 0 or 7. startDayTime
     * must be non-null, because the !! throws otherwise.
     */
    fun scheduleNextSchedule(schedule: ScheduleItem) {
        if (schedule.isComplate) {
            // finished already
            return
        }
        if ( schedule.remindType!=0&&schedule.remindType!=7) {
            var zhendong=false

            var date=schedule.startDayTime!!;
            // For a postponed item, the reminder offset is taken off date itself: days, 5 or 30
            // minutes, or an hour, by remindType. zhendong becomes true, so both offsetReminder
            // blocks below keep the offset at 0 instead of subtracting it a second time.
            if (schedule.isPostpone) {
                DateUtils.getOverDate(date);
                val calendar = Calendar.getInstance()
                calendar.time = Date(date)
                if(schedule.remindType==2||schedule.remindType==12){
                    calendar.add(Calendar.DAY_OF_MONTH, -1)
                    date=calendar.time.time;
                }else if(schedule.remindType==3||schedule.remindType==13){
                    calendar.add(Calendar.DAY_OF_MONTH, -2)
                    date=calendar.time.time;
                }else if(schedule.remindType==4){
                    calendar.add(Calendar.DAY_OF_MONTH, -3)
                    date=calendar.time.time;
                }else if(schedule.remindType==5){
                    calendar.add(Calendar.DAY_OF_MONTH, -5)
                    date=calendar.time.time;
                }else if(schedule.remindType==6){
                    calendar.add(Calendar.DAY_OF_MONTH, -7)
                    date=calendar.time.time;
                }
                else if(schedule.remindType==9){
                    calendar.add(Calendar.MINUTE, -5)
                    date=calendar.time.time;
                }
                else if(schedule.remindType==10){
                    calendar.add(Calendar.MINUTE, -30)
                    date=calendar.time.time;
                }
                else if(schedule.remindType==11){
                    calendar.add(Calendar.HOUR_OF_DAY, -1)
                    date=calendar.time.time;
                }
                // If DateUtils.getOverDate gives 1 or more for the shifted date, one day is added
                // back. The calendar at this point holds the shifted date, or the original one for
                // types with no shift.
                if (DateUtils.getOverDate(date) >= 1) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                    date=calendar.time.time;
                }
                zhendong=true
            }

            val currentCalendar = Calendar.getInstance()
            val currentDayMinutes = getCurrentDayMinutes();

            var startHour:String=""
            var startMin:String=""
            // All-day items take the reminder hour and minute from remindHourTime and
            // remindMineTime. Others use the hour and minute of date, which is already shifted
            // when postponed.
            if(schedule.isAllDay){
                startHour=schedule.remindHourTime.toString();
                startMin=schedule.remindMineTime.toString();
            }else{
                startHour=SimpleDateFormat("HH").format(date)
                startMin=SimpleDateFormat("mm").format(date)
            }
            if (DateUtils.isAfterAndEqual(SimpleDateFormat("yyyy-MM-dd HH:mm").format(schedule.endDayTime))) {
                var offsetReminder=0;
                // Offsets are in minutes before the start. Types 2 or 12 give 1440; 3 or 13 give
                // 2880; 4, 5 and 6 give 3, 5 and 7 days; 9 gives 5; 10 gives 30; 11 gives 60; any
                // other type gives 0.
                if(!zhendong){
                    if(schedule.remindType==2||schedule.remindType==12){
                        offsetReminder=DAY_MINUTES;
                    }else if(schedule.remindType==3||schedule.remindType==13){
                        offsetReminder=DAY_MINUTES*2;
                    }else if(schedule.remindType==4){
                        offsetReminder=DAY_MINUTES*3;
                    }else if(schedule.remindType==5){
                        offsetReminder=DAY_MINUTES*5;
                    }else if(schedule.remindType==6){
                        offsetReminder=DAY_MINUTES*7;
                    }else if(schedule.remindType==9){
                        offsetReminder=5;
                    }else if(schedule.remindType==10){
                        offsetReminder=30;
                    }else if(schedule.remindType==11){
                        offsetReminder=HOUR_MINUTES;
                    }
                }


                // Date(y, m, d) takes a 0-based month, as Calendar.MONTH is; the 1-based "MM" of
                // reminderDay is turned into one. Both dates are then built the same way.
                val today =
                    Date(
                        currentCalendar.get(Calendar.YEAR),
                        currentCalendar.get(Calendar.MONTH),
                        currentCalendar.get(Calendar.DAY_OF_MONTH)
                    )
                val reminderDay = Date(
                    SimpleDateFormat("yyyy").format(date).toInt(),
                    SimpleDateFormat("MM").format(date).toInt() - 1,
                    SimpleDateFormat("dd").format(date).toInt()
                )
                val differentDays =
                    DateUtils.differentDays(today, reminderDay)


                // Example: differentDays 1, a start of 09:30 and remindType 10 give 1440 + 570 -
                // 30 = 1980. At 22:00 (1320), timeDiff is 660, so the alarm is set 39600 seconds,
                // minus the current second, from now. A zero or negative gap sets nothing here.
                val scheduledStartMinutes =
                    differentDays * DAY_MINUTES + startHour.toInt() * HOUR_MINUTES + startMin.toInt() - offsetReminder;
                Log.e("scheduleNextSchedule", "$differentDays  $scheduledStartMinutes");
                val timeDiff =
                    scheduledStartMinutes - currentDayMinutes;
                if (timeDiff > 0) {
                    // this schedule will reach
                    val triggerInSeconds = (timeDiff * 60) - currentCalendar.get(Calendar.SECOND)
                    setupScheduleClock(schedule, triggerInSeconds)
                }
            }
            // stop if an end time is set and has passed
            if ((SimpleDateFormat("yyyy").format(schedule.endDayTime).toInt() != 0
                        || SimpleDateFormat("MM").format(schedule.endDayTime).toInt() != 0
                        || SimpleDateFormat("dd").format(schedule.endDayTime).toInt() != 0)
                    && !DateUtils.isAfterAndEqual(SimpleDateFormat("yyyy-MM-dd HH:mm").format(schedule.endDayTime))
            ) {
                return
            }
            // Only repeat types 1 and 2 reach the weekday search, and repeatType and repeatContent
            // must be non-null for the !! to pass. getScheduleIntent reuses the schedule id as
            // request code, so an alarm set below replaces one set by the one-off branch above,
            // because AlarmManager cancels an existing alarm for the same PendingIntent.
            if (schedule.repeatType!! > 0) {
                if (schedule.repeatType == 1 || schedule.repeatType == 2) {
                    // Repeats the offset table above with the same zhendong rule, so the two must
                    // be changed together.
                    var offsetReminder=0;
                    if(!zhendong){
                        if(schedule.remindType==2||schedule.remindType==12){
                            offsetReminder=DAY_MINUTES;
                        }else if(schedule.remindType==3||schedule.remindType==13){
                            offsetReminder=DAY_MINUTES*2;
                        }else if(schedule.remindType==4){
                            offsetReminder=DAY_MINUTES*3;
                        }else if(schedule.remindType==5){
                            offsetReminder=DAY_MINUTES*5;
                        }else if(schedule.remindType==6){
                            offsetReminder=DAY_MINUTES*7;
                        }else if(schedule.remindType==9){
                            offsetReminder=5;
                        }else if(schedule.remindType==10){
                            offsetReminder=30;
                        }else if(schedule.remindType==11){
                            offsetReminder=HOUR_MINUTES;
                        }
                    }
                    // Checks today plus seven more days. A weekday that matches today but whose reminder
                    // time has passed still finds next week's occurrence at i = 7.
                    for (i in 0..7) {
                        // 0 = Monday ... 6 = Sunday
                        val dayOfWeek = (currentCalendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
                        val repeatState = initRepeatState(schedule.repeatType!!, schedule.repeatContent!!)
                        // Calendar numbers Sunday 1 to Saturday 7, so (1 + 5) % 7 = 6 for Sunday
                        // and (2 + 5) % 7 = 0 for Monday, which matches initRepeatState's bit
                        // order. The bit tested is 2 to the power of dayOfWeek.
                        if ((2.0.pow(dayOfWeek.toDouble()).toInt() and repeatState) != 0) {
                            // this day is a repeat day
                            if ((startHour.toInt() * HOUR_MINUTES + startMin.toInt() - offsetReminder + i * DAY_MINUTES) > currentDayMinutes) {
                                // this day's reminder time hasn't passed
                                setupScheduleClock(
                                    schedule,
                                    (((startHour.toInt() * HOUR_MINUTES + startMin.toInt() - offsetReminder - currentDayMinutes) + i * DAY_MINUTES) * 60) - currentCalendar.get(
                                        Calendar.SECOND
                                    )
                                )
                                // Only the nearest matching day gets an alarm. Adding a day to
                                // currentCalendar changes only its date, so the SECOND subtracted
                                // and currentDayMinutes still refer to now, and the i *
                                // DAY_MINUTES term alone accounts for the days advanced.
                                return
                            }
                        }
                        // move to next day
                        currentCalendar.add(Calendar.DATE, 1)
                    }
                }
            }


        }
    }

    /**
     * Converts the relative delay to an absolute wall-clock time. Multiplying by 1000L makes the
     * product a Long, so a delay of several days in seconds does not overflow Int. setAlarmClock
     * gets the alarms-tab intent to show and the per-schedule broadcast to fire.
     */
    fun setupScheduleClock(schedule: ScheduleItem, triggerInSeconds: Int) {
        val alarmManager =
            AppContext.CONTEXT.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        AlarmManagerCompat.setAlarmClock(
            alarmManager,
            System.currentTimeMillis() + triggerInSeconds * 1000L,
            getOpenAlarmTabIntent(),
            getScheduleIntent(schedule)
        )
    }

    /**
     * Uses the schedule id as request code, so each schedule gets its own PendingIntent and
     * scheduling the same id again replaces the previous alarm. FLAG_UPDATE_CURRENT swaps in the
     * new extras.
     */
    private fun getScheduleIntent(schedule: ScheduleItem): PendingIntent {
        val intent = Intent(AppContext.CONTEXT, ScheduleReminderReceiver::class.java)
        intent.putExtra(SCHEDULE_ID, schedule.id);
        return PendingIntent.getBroadcast(
            AppContext.CONTEXT,
            schedule.id,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun getOpenAlarmTabIntent(): PendingIntent {
        val intent = Intent(AppContext.CONTEXT, LaunchActivity::class.java)
        intent.putExtra(OPEN_TAB, TAB_ALARM);
        return PendingIntent.getActivity(
            AppContext.CONTEXT,
            OPEN_ALARMS_TAB_INTENT_ID,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Returns the minutes since local midnight, from 0 to 1439; at 14:05 it returns 845. Seconds
     * are dropped, which is why callers subtract the current second when converting to seconds.
     */
    fun getCurrentDayMinutes(): Int {
        val currentCalendar = Calendar.getInstance()
        val currentHour: Int = currentCalendar.get(Calendar.HOUR_OF_DAY)
        val currentMinute: Int = currentCalendar.get(Calendar.MINUTE)
        return currentHour * HOUR_MINUTES + currentMinute;
    }
}
