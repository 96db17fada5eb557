/*
 * One layout, dialog_unregist_account, serves both steps: BaseCenterDialog inflates it and calls
 * init, which fills in the texts for the type and wires the buttons; the caller sets the
 * OnClickListen through setSurekListen.
 */
package com.widget.dialog

import android.app.Activity
import android.widget.TextView
import com.dj.wifi.yuelian.R

/**
 * The two steps of account cancellation: type 0 explains what is lost, type 1 asks for the final
 * confirmation. "Agree" tells the listener, either button closes the dialog.
 */
class UnRegistAccountDialog(activity: Activity, private val type: Int) : BaseCenterDialog(activity) {

    private var onClickListen: OnClickListen? = null

    override fun init() {
        // Only 0 picks the first-step texts; any other type, not just 1, shows the final
        // confirmation.
        if (type == 0) {
            findViewById<TextView>(R.id.w2_unregist_title).text = "注销账号"
            findViewById<TextView>(R.id.w2_unregist_message).text =
                "注销后，账号信息和本地数据将被清除且无法恢复。确定继续吗？"
            findViewById<TextView>(R.id.w2_unregist_agree).text = "继续"
        } else {
            findViewById<TextView>(R.id.w2_unregist_title).text = "再次确认"
            findViewById<TextView>(R.id.w2_unregist_message).text = "确认注销后将退出应用，此操作不可撤销。"
            findViewById<TextView>(R.id.w2_unregist_agree).text = "确认注销"
        }
        findViewById<TextView>(R.id.w2_unregist_agree).setOnClickListener {
            // The callback does not receive the type, so a caller running both steps tells them
            // apart by which dialog it created.
            onClickListen?.onClickAgree()
            dismiss()
        }
        findViewById<TextView>(R.id.w2_unregist_cancel).setOnClickListener {
            dismiss()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_unregist_account
    }

    fun setSurekListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickAgree()
    }
}
