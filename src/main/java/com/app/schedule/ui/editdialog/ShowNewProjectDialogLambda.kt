/*
 * Opens the project-label dialog. It creates ProjectCreateDialog once and reuses it, attaches a
 * new NewProjectLabelListener on every call, then passes the bean's current monthViewBackground to
 * updateSelector.
 */
package com.app.schedule.ui.editdialog

internal class ShowNewProjectDialogLambda(private val dialog: ScheduleEditDialog) : () -> Unit {
    override fun invoke() {
        if (dialog.newCreatProjectDialog == null) {
            dialog.newCreatProjectDialog = ProjectCreateDialog(dialog.mContext, 2)
        }
        dialog.newCreatProjectDialog!!.setNewProjectListener(NewProjectLabelListener(dialog))
        dialog.newCreatProjectDialog!!.showDialog(dialog.childFragmentManager)
        // monthViewBackground must be non-null, or this throws after the dialog is already shown.
        val background = dialog.scheduleBean!!.monthViewBackground!!
        dialog.newCreatProjectDialog!!.updateSelector(background)
    }
}
