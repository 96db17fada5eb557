package com.app.schedule.ui.editdialog

import com.ads.loader.loadFull
import com.quatezo.olkeuxs.RemindSettings

internal class DateDialogLauncher(
  private val dialog: ScheduleEditDialog
) : () -> Unit {
  override fun invoke() {
    val editDialog = dialog
    editDialog.retoreView()
    editDialog.showSoft(0)
    val mContext = editDialog.mContext
    // A null calendar passes 0L to the picker instead of failing here.
    val timeInMillis = editDialog.calendar?.timeInMillis ?: 0L
    val timeDialog = ScheduleTimeDialog2(mContext, isStart = true, startDayTime = timeInMillis)
    editDialog.selectorDateDialog = timeDialog
    timeDialog.setDismissListener(DismissSoftListener(editDialog))
    timeDialog.setSelectorTimeListener(object : ScheduleTimeDialog2.SelectorTimeListener {
      override fun confirmTime(schedule: RemindSettings) {
        val activity = editDialog.requireActivity()
        // The chosen time is applied only by ConfirmTimeLambda, which is handed to loadFull rather
        // than called directly.
        loadFull(activity, ConfirmTimeLambda(schedule, editDialog))
      }
    })
    timeDialog.showDialog(editDialog.childFragmentManager)
  }
}
