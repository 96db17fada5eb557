/*
 * Takes the priority picked in the dialog, copies its type and label onto the activity's schedule,
 * then calls updatePriority.
 */
package com.melvotor.calendar

import com.app.schedule.ui.editdialog.PriorityDialog

class PriorityListener(private val activity: ScheduleEditActivity) :
    PriorityDialog.SelectorPriorityListener {
    override fun getPriority(priorityContent: String, priorityType: Int) {
        activity.schedule!!.priorityleve = priorityType
        activity.schedule!!.priorityContent = priorityContent
        activity.updatePriority()
    }

}
