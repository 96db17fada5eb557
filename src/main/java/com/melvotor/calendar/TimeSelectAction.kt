/*
 * Builds a new time dialog on each call from the schedule's start, end and all-day values and
 * routes the confirmed result to TimeConfirmListener.
 */
package com.melvotor.calendar

import com.app.schedule.ui.editdialog.ScheduleTimeDialog2

internal class TimeSelectAction(private val activity: ScheduleEditActivity) : Function0<Unit> {
    override fun invoke() {
        // Both day times must be non-null here.
        val dialog = ScheduleTimeDialog2(
            activity,
            2,
            false,
            activity.schedule!!.startDayTime!!,
            activity.schedule!!.endDayTime!!,
            activity.schedule!!.isAllDay
        )
        dialog.setSelectorTimeListener(
            TimeConfirmListener(activity))
        dialog.showDialog(activity.supportFragmentManager)

    }
}
