/*
 * Opens a ScheduleTimeDialog2 that starts from the edit dialog's calendar time and stores it in
 * selectorDateDialog. On confirm, it passes the chosen RemindSettings to ConfirmTimeLambda through
 * loadFull.
 */
package com.app.schedule.ui.editdialog

import com.ads.loader.loadFull
import com.quatezo.olkeuxs.RemindSettings

internal class DateDialogLauncher(
  private val dialog: ScheduleEditDialog
) : () -> Unit {
  override fun invoke() {
    dialog.retoreView()
    dialog.showSoft(0)
    // With no calendar set, the time dialog starts from 0 millis, the epoch.
    val timeInMillis = dialog.calendar?.timeInMillis ?: 0L
    val timeDialog = ScheduleTimeDialog2(dialog.mContext, isStart = true, startDayTime = timeInMillis)
    dialog.selectorDateDialog = timeDialog
    timeDialog.setDismissListener(DismissSoftListener(dialog))
    timeDialog.setSelectorTimeListener(object : ScheduleTimeDialog2.SelectorTimeListener {
      override fun confirmTime(schedule: RemindSettings) {
        val activity = dialog.requireActivity()
        loadFull(activity, ConfirmTimeLambda(schedule, dialog))
      }
    })
    timeDialog.showDialog(dialog.childFragmentManager)
  }
}
