/*
 * Receives the text entered in RemarkDialog and hands it to loadInter, with SetRemarkLambda as the
 * callback that applies it.
 */
package com.app.schedule.ui.editdialog

import com.ads.loader.loadInter

class RemarkDialogListener(private val dialog: ScheduleEditDialog) : RemarkDialog.RemarkListener {
    override fun getRemark(remark: String) {
        loadInter(dialog.requireActivity(), SetRemarkLambda(dialog, remark))
    }
}
