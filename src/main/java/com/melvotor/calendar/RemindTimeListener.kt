/*
 * Copies a reminder choice from the dialog onto the schedule, then calls updateRemind.
 */
package com.melvotor.calendar

import com.app.schedule.ui.editdialog.RemindTimeDialog

class RemindTimeListener(private val activity: ScheduleEditActivity) :
    RemindTimeDialog.SelectorRemindTimeListener {
    override fun remindTime(
        remindContent: String,
        remindType: Int,
        remindHourTime: String?,
        remindMineTime: String?
    ) {
        activity.schedule!!.remindType = remindType
        // Hour and minute are stored only when remindType is below 7, so a type of 7 or more keeps
        // the schedule's earlier values.
        if (remindType < 7) {
            activity.schedule!!.remindHourTime = remindHourTime
            activity.schedule!!.remindMineTime = remindMineTime
        }
        activity.updateRemind()
    }
}
