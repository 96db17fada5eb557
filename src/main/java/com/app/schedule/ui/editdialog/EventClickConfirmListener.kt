/*
 * On confirmation in ConfirmDialog2, calls showSoft(0) and then dismisses the edit dialog.
 */
package com.app.schedule.ui.editdialog

class EventClickConfirmListener(private val dialog: ScheduleEditDialog) : ConfirmDialog2.OnClickListen {
    override fun onClickConfrim() {
        dialog.showSoft(0)
        dialog.dismiss()
    }
}
