/*
 * Shows a centered confirmation dialog with an agree text and a close icon, and each of them calls
 * its method on an optional OnClickListen callback and then dismisses the dialog. As overrides of
 * BaseCenterDialog, it supplies its layout, null enter and exit animations and a width scale of
 * 0.8.
 */
package com.app.schedule.ui.editdialog

import android.content.Context
import android.animation.AnimatorSet
import android.widget.ImageView
import android.widget.TextView

import com.dj.wifi.yuelian.R
import com.widget.dialog.BaseCenterDialog

class ConfirmDialog(context: Context) : BaseCenterDialog(context) {

    /**
     * The listener is read when the click happens, so one set after init still gets clicks; with
     * no listener set, either click only dismisses.
     */
    override fun init() {
        findViewById<TextView>(R.id.mxnyyk_vhpw).setOnClickListener {
            onClickListen?.onClickAgree()
            dismiss()
        }
        findViewById<ImageView>(R.id.mknnox_zaqgn_zjnrwh).setOnClickListener {
            onClickListen?.onCancle()
            dismiss()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.xvscdjs_uwqp_xfuctm
    }

    fun setSurekListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen

    }

    var onClickListen: OnClickListen? = null

    interface OnClickListen {
        fun onClickAgree()
        fun onCancle()
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }
}
