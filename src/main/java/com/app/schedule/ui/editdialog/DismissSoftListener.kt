/*
 * Reacts to ScheduleTimeDialog2 closing by calling showSoft(1) on the edit dialog.
 */
package com.app.schedule.ui.editdialog

class DismissSoftListener(private val dialog: ScheduleEditDialog) : ScheduleTimeDialog2.DismissListener {
    override fun onDismiss() {
        dialog.showSoft(1)
    }
}
