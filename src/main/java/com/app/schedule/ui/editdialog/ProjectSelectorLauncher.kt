/*
 * Wraps the edit dialog's showSelecotProjec call as a no-argument function object.
 */
package com.app.schedule.ui.editdialog

internal class ProjectSelectorLauncher(
  private val dialog: ScheduleEditDialog
) : () -> Unit {
  override fun invoke() {
    dialog.showSelecotProjec()
  }
}
