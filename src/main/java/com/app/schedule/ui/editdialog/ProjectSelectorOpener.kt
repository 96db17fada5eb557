/*
 * Behaves like ProjectSelectorLauncher: invoking it calls showSelecotProjec on the edit dialog.
 */
package com.app.schedule.ui.editdialog

internal class ProjectSelectorOpener(
  private val dialog: ScheduleEditDialog
) : () -> Unit {
  override fun invoke() {
    dialog.showSelecotProjec()
  }
}
