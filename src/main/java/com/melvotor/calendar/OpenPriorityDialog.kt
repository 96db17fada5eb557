/*
 * Shows the priority dialog, created once and cached on the activity so later calls reuse it.
 */
package com.melvotor.calendar

import com.app.schedule.ui.editdialog.PriorityDialog

internal class OpenPriorityDialog(private val activity: ScheduleEditActivity) : () -> Unit {
        override fun invoke() {
            if (this.activity.selectorPriorityDialog == null) {
                this.activity.selectorPriorityDialog = PriorityDialog(this.activity, this.activity.schedule!!.priorityleve)
            }
            this.activity.selectorPriorityDialog!!.also {
                it.setSelectorPriorityListener(PriorityListener(activity))
                it.showDialog(activity.supportFragmentManager)
                // A reused dialog keeps its construction-time level, so the current priorityleve
                // is pushed each time.
                it.updateLeve(this.activity.schedule!!.priorityleve)
            }
        }
    }
