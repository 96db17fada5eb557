/*
 * Applies a remark by showing it in the remark TextView and storing it on scheduleBean, which must
 * be non-null.
 */
package com.app.schedule.ui.editdialog

import android.widget.TextView
import com.dj.wifi.yuelian.R

internal class SetRemarkLambda(private val dialog: ScheduleEditDialog, private val remark: String) : () -> Unit {
    override fun invoke() {
        dialog.requireView().findViewById<TextView>(R.id.yymklz_gfai_zqaxuf).text = remark
        dialog.scheduleBean!!.remark = remark
    }
}
