/*
 * Shows the project dialog, created once and cached on the activity; ProjectListener is reattached
 * on each show.
 */
package com.melvotor.calendar

import com.app.schedule.ui.editdialog.ProjectCreateDialog

internal class OpenProjectCreateDialog(private val activity: ScheduleEditActivity) : () -> Unit {
        override fun invoke() {
            if (this.activity.newCreatProjectDialog == null) {
                this.activity.newCreatProjectDialog =
                    ProjectCreateDialog(this.activity, 2)
            }
            this.activity.newCreatProjectDialog!!.also {
                it.setNewProjectListener(ProjectListener(activity))
                it.showDialog(activity.supportFragmentManager)
                // The cached dialog is refreshed with the current monthViewBackground, which must
                // be non-null or !! throws.
                it.updateSelector(activity.schedule!!.monthViewBackground!!)
            }
        }

    }
