/*
 * Opens the project picker, which is created once and kept on the activity, and routes its
 * dismissal back through ProjectDismissListener.
 */
package com.melvotor.calendar

import com.app.schedule.ui.editdialog.ProjectPickerDialog

internal class ProjectSelectAction(private val activity: ScheduleEditActivity) : Function0<Unit> {
    override fun invoke() {
        if (null == activity.selecotProjectDialog) {
            activity.selecotProjectDialog =
                ProjectPickerDialog(activity, activity.projectListBean)
        }
        activity.selecotProjectDialog!!.setDismissListener(ProjectDismissListener(activity))
        activity.selecotProjectDialog!!.showDialog(activity.supportFragmentManager)
        // The list is pushed after showing so a reused dialog reflects the activity's current
        // projects.
        activity.selecotProjectDialog!!.updateProject(activity.projectListBean)
    }
}
