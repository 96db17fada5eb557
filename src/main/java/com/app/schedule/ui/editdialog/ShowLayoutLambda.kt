/*
 * After retoreView and showSoft(0), shows one LinearLayout of the edit dialog if it is GONE; a
 * VISIBLE or INVISIBLE layout is left unchanged.
 */
package com.app.schedule.ui.editdialog

import android.view.View
import android.widget.LinearLayout
import com.dj.wifi.yuelian.R

internal class ShowLayoutLambda(private val dialog: ScheduleEditDialog) : () -> Unit {
    override fun invoke() {
        dialog.retoreView()
        dialog.showSoft(0)
        if (dialog.requireView().findViewById<LinearLayout>(R.id.mxxybh_qkzqudh_jcqhiee).visibility == View.GONE) {
            dialog.requireView().findViewById<LinearLayout>(R.id.mxxybh_qkzqudh_jcqhiee).visibility = View.VISIBLE
        }
    }
}
