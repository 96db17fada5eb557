/*
 * Applies the start, end and all-day values confirmed in the time dialog to the schedule, then
 * calls updateStartTime and updateEndTime.
 */
package com.melvotor.calendar

import com.app.schedule.ui.editdialog.ScheduleTimeDialog2
import com.quatezo.olkeuxs.RemindSettings

class TimeConfirmListener(private val activity: ScheduleEditActivity) :
    ScheduleTimeDialog2.SelectorTimeListener {
    override fun confirmTime(remindSettings: RemindSettings) {
        // Compared before isAllDay is overwritten below, so toggling all-day calls
        // retoreRemindDate first.
        if (activity.schedule!!.isAllDay != remindSettings.isAllDay) {
            activity.retoreRemindDate()
        }
        activity.schedule!!.startDayTime = remindSettings.startDayTime
        activity.schedule!!.endDayTime = remindSettings.endDayTime
        activity.schedule!!.isAllDay = remindSettings.isAllDay
        activity.updateStartTime()
        activity.updateEndTime()
    }

}
