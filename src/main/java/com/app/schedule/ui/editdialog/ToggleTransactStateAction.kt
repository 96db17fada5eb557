/*
 * Toggles the edit dialog's wait-transact state, using the visibility of one TextView as the
 * current state. The text view, the icon and scheduleBean.isWaitTransact are switched together so
 * they stay in step.
 */
package com.app.schedule.ui.editdialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dj.wifi.yuelian.R

internal class ToggleTransactStateAction(private val dialog: ScheduleEditDialog) : () -> Unit {
    override fun invoke() {
        dialog.retoreView()
        dialog.showSoft(0)
        if (dialog.requireView().findViewById<TextView>(R.id.aaty_xpyak_kaxbynm).visibility == View.GONE) {
            dialog.requireView().findViewById<TextView>(R.id.aaty_xpyak_kaxbynm).visibility = View.VISIBLE
            dialog.requireView().findViewById<ImageView>(R.id.yuiwzv_gcwwvo_xcfmbh)
                .setImageResource(R.mipmap.lnhxwti_xsiv_ipheg)
            dialog.scheduleBean!!.isWaitTransact = true
        } else {
            dialog.requireView().findViewById<ImageView>(R.id.yuiwzv_gcwwvo_xcfmbh)
                .setImageResource(R.mipmap.otgwgu_cvnih_fikotft)
            dialog.requireView().findViewById<TextView>(R.id.aaty_xpyak_kaxbynm).visibility = View.GONE
            dialog.scheduleBean!!.isWaitTransact = false
        }
    }
}
