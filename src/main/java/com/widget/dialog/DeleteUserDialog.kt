/*
 * A confirmation dialog on BaseCenterDialog: that base inflates dialog_delete_user and then calls
 * init, which wires both buttons; setSureListen supplies the callback.
 */
package com.widget.dialog

import android.app.Activity
import android.widget.TextView
import com.dj.wifi.yuelian.R

/**
 * Asks before the agreement is revoked; "sure" tells the listener, either button closes the dialog.
 */
class DeleteUserDialog(activity: Activity) : BaseCenterDialog(activity) {

    private var onClickListen: OnClickListen? = null

    override fun init() {
        findViewById<TextView>(R.id.w2_delete_sure).setOnClickListener {
            // Called before dismiss, so the callback runs before any exit animation; with no
            // listener set, sure only closes.
            onClickListen?.onClickSure()
            dismiss()
        }
        findViewById<TextView>(R.id.w2_delete_cancel).setOnClickListener {
            dismiss()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_delete_user
    }

    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickSure()
    }
}
