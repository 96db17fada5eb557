/*
 * Opens a new time dialog seeded from the schedule's start, end and all-day values;
 * AllDayTimeListener writes the confirmed choice back.
 */
package com.melvotor.calendar

import com.app.schedule.ui.editdialog.ScheduleTimeDialog2

internal class OpenAllDayTimeDialog(private val activity: ScheduleEditActivity) : () -> Unit {
        override fun invoke() {
            // Built anew on each call; startDayTime and endDayTime must be non-null or !! throws.
            ScheduleTimeDialog2(
                this.activity,
                2,
                true,
                this.activity.schedule!!.startDayTime!!,
                this.activity.schedule!!.endDayTime!!,
                this.activity.schedule!!.isAllDay
            ).also {
                it.setSelectorTimeListener(AllDayTimeListener(activity))
                it.showDialog(activity.supportFragmentManager)
            }
        }

    }
