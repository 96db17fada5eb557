/*
 * Shows the repeat dialog, created once and cached on the activity, with a new RepeatTimeListener
 * attached and the schedule's repeat type preselected.
 */
package com.melvotor.calendar

import com.app.schedule.ui.editdialog.RepeatDialog

internal class RepeatTimeAction(private val activity: ScheduleEditActivity) : Function0<Unit> {
    override fun invoke() {
        if (activity.selectorRepeatTimeDialog == null) {
            activity.selectorRepeatTimeDialog = RepeatDialog(activity)
        }
        activity.selectorRepeatTimeDialog!!.setSelectorRepeatTimeListener(
            RepeatTimeListener(activity))
        activity.selectorRepeatTimeDialog!!.showDialog(activity.supportFragmentManager)
        // Runs after showDialog, and repeatType must be non-null.
        activity.selectorRepeatTimeDialog!!.updateRepeat(activity.schedule!!.repeatType!!)
    }
}
