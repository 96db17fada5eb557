/*
 * Shows the remark dialog, creating RemarkDialog on first use and attaching a new
 * RemarkDialogListener each time so entered text reaches the edit dialog.
 */
package com.app.schedule.ui.editdialog

internal class ShowRemarkDialogLambda(private val dialog: ScheduleEditDialog) : () -> Unit {
    override fun invoke() {
        if (dialog.remarkDialog == null) dialog.remarkDialog = RemarkDialog(dialog.mContext)
        dialog.remarkDialog!!.setRemarkListener(RemarkDialogListener(dialog))
        dialog.remarkDialog!!.showDialog(dialog.childFragmentManager)
    }
}
