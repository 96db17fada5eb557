/*
 * When invoked, calls showSoft(1) on the edit dialog, then confirmProject with the project
 * captured at construction.
 */
package com.app.schedule.ui.editdialog

import com.quatezo.olkeuxs.ProjectListBean

internal class ProjectConfirmAction(
  private val dialog: ScheduleEditDialog,
  private val chosenProject: ProjectListBean
) : () -> Unit {
  override fun invoke() {
    dialog.showSoft(1)
    dialog.confirmProject(chosenProject)
  }
}
