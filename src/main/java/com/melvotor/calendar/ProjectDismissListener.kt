/*
 * Passes the project chosen when the picker dialog closes, which may be null, straight to the
 * activity's confirmProject.
 */
package com.melvotor.calendar

import com.app.schedule.ui.editdialog.ProjectPickerDialog
import com.quatezo.olkeuxs.ProjectListBean

class ProjectDismissListener(private val activity: ScheduleEditActivity) :
    ProjectPickerDialog.DismissListener {
    override fun onDismiss(chosenProject: ProjectListBean?) {
        activity.confirmProject(chosenProject)
    }

}
