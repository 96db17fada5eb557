package com.selnodor.ui.timer

import android.app.Activity
import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import com.common.utils.ToastUtils
import com.dj.wifi.yuelian.R
import com.widget.dialog.BaseCenterDialog

/**
 * Asks for one of the two call texts: type 0 the caller's name, type 1 the caller's number.
 * Empty input is refused with a toast and the dialog stays open.
 */
class InputDialog(activity: Activity, private val type: Int) : BaseCenterDialog(activity) {

    private var linstener: Linstener? = null

    override fun init() {
        findViewById<TextView>(R.id.t_tv_input_title).text = if (type == 0) "输入来电名称" else "输入来电号码"
        if (type == 1) {
            findViewById<EditText>(R.id.t_et_input).inputType = InputType.TYPE_CLASS_PHONE
        }
        findViewById<TextView>(R.id.t_tv_input_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.t_tv_input_sure).setOnClickListener {
            val content = findViewById<EditText>(R.id.t_et_input).text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.showShort("请输入内容")
                return@setOnClickListener
            }
            linstener?.onSure(content)
            dismiss()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.t_dialog_input
    }

    fun setSureListener(linstener: Linstener) {
        this.linstener = linstener
    }

    interface Linstener {
        fun onSure(content: String)
    }
}
