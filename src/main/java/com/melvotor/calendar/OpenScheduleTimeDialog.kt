/*
 * Opens a new time dialog seeded with the schedule's times, all-day flag, reminder and repeat
 * settings; ScheduleTimeListener copies the confirmed values back.
 */
package com.melvotor.calendar

import com.app.schedule.ui.editdialog.ScheduleTimeDialog2

internal class OpenScheduleTimeDialog(private val activity: ScheduleEditActivity) : () -> Unit {
        override fun invoke() {
            // Each value passed with !! must be non-null or this throws before the dialog exists;
            // repeatContent and isAllDay go in unchecked.
            ScheduleTimeDialog2(
                this.activity,
                3,
                false,
                this.activity.schedule!!.startDayTime!!,
                this.activity.schedule!!.endDayTime!!,
                this.activity.schedule!!.isAllDay,
                this.activity.schedule!!.remindType!!,
                this.activity.schedule!!.remindHourTime!!,
                this.activity.schedule!!.remindMineTime!!,
                this.activity.schedule!!.repeatType!!,
                this.activity.schedule!!.repeatContent
            ).also {
                it.setSelectorTimeListener(ScheduleTimeListener(activity))
                it.showDialog(activity.supportFragmentManager)
            }
        }

    }
