package com.app.schedule.ui.editdialog

internal class ShowRemarkDialogLambda(private val dialog: ScheduleEditDialog) : () -> Unit {
    override fun invoke() {
        // The dialog is created once and reused. The listener is set again on every show.
        if (dialog.editDialog == null) dialog.editDialog = RemarkDialog(dialog.mContext)
        dialog.editDialog!!.setRemarkListener(RemarkDialogListener(dialog))
        dialog.editDialog!!.showDialog(dialog.childFragmentManager)
    }
}
