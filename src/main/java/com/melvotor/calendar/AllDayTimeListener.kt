/*
 * Copies the times picked in the time dialog into the activity's schedule and refreshes the start
 * and end time displays.
 */
package com.melvotor.calendar

import com.app.schedule.ui.editdialog.ScheduleTimeDialog2
import com.quatezo.olkeuxs.RemindSettings

class AllDayTimeListener(private val activity: ScheduleEditActivity): ScheduleTimeDialog2.SelectorTimeListener {
        override fun confirmTime(settings: RemindSettings) {
            activity.schedule!!.also {
                // Checked before isAllDay is overwritten below, since afterwards the flag always
                // matches and retoreRemindDate would not run.
                if (it.isAllDay != settings.isAllDay) {
                    activity.retoreRemindDate()
                }
            }
            activity.schedule!!.apply {
                startDayTime = settings.startDayTime
                endDayTime = settings.endDayTime
                isAllDay = settings.isAllDay
            }
            activity.updateStartTime()
            activity.updateEndTime()
        }
    }
