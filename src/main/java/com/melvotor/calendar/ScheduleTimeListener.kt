/*
 * Copies the confirmed times, all-day flag, reminder and repeat values from RemindSettings onto
 * the activity's schedule, then refreshes the reminder and repeat displays.
 */
package com.melvotor.calendar

import com.app.schedule.ui.editdialog.ScheduleTimeDialog2
import com.quatezo.olkeuxs.RemindSettings

class ScheduleTimeListener(private val activity: ScheduleEditActivity): ScheduleTimeDialog2.SelectorTimeListener {
        override fun confirmTime(settings: RemindSettings) {
            activity.schedule!!.also {
                it.startDayTime = settings.startDayTime
                it.endDayTime = settings.endDayTime
                it.isAllDay = settings.isAllDay
                it.remindType = settings.remindType
                it.remindHourTime = settings.remindHourTime
                it.remindMineTime = settings.remindMineTime
                it.repeatType = settings.repeatType
                it.repeatContent = settings.repeatContent
            }
            // Called after the copy so the views read the new values; only reminder and repeat are
            // refreshed here.
            activity.updateRemind()
            activity.updateRepeat()
        }
    }
