/*
 * Shows the reminder-time dialog, created once and cached on the activity, seeded with the
 * schedule's current settings, with choices returned through RemindTimeListener.
 */
package com.melvotor.calendar

import com.app.schedule.ui.editdialog.RemindTimeDialog

internal class RemindTimeAction(private val activity: ScheduleEditActivity) : Function0<Unit> {
    override fun invoke() {
        if (activity.selectorRemindTimeDialog == null) {
            activity.selectorRemindTimeDialog = RemindTimeDialog(activity)
        }
        activity.selectorRemindTimeDialog!!.setSelectorRemindTimeListener(
            RemindTimeListener(activity))
        activity.selectorRemindTimeDialog!!.showDialog(activity.supportFragmentManager)
        // Requires schedule and its remindType to be non-null; the !! checks run only after the
        // dialog has been shown.
        activity.selectorRemindTimeDialog!!.updateRemindType(
            activity.schedule!!.isAllDay,
            activity.schedule!!.remindHourTime,
            activity.schedule!!.remindMineTime,
            activity.schedule!!.remindType!!
        )
    }
}
