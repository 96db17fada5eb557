/*
 * Shows a centered dialog with a native ad slot and a remark field, and passes a non-empty remark
 * to a RemarkListener. The view setup loads the ad and wires cancel to dismiss. Confirm trims the
 * input, rejects an empty remark with a toast and otherwise reports it and closes. The listener
 * must be set through setRemarkListener, or confirm does nothing.
 */
package com.app.schedule.ui.editdialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.dj.wifi.yuelian.R
import com.ads.loader.loadNative

class RemarkDialog : CenterDialogBase {
    private var mRemarkListener: RemarkListener? = null

    interface RemarkListener {
        fun getRemark(remark: String)
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    var mcontext: Context

    constructor(context: Context) {
        mcontext = context
    }

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        // The context given to the constructor must be an Activity, since this cast throws for any
        // other Context.
        loadNative(mcontext as Activity,  requireView().findViewById<FrameLayout>(R.id.ecjxwc_hsuyebl_ltucyzv), 1)
        requireView().findViewById<TextView>(R.id.liajcti_wjmxsw).setOnClickListener { v: View? -> dismiss() }
        requireView().findViewById<TextView>(R.id.ckgnpdg_vwsttnf_iyjq)
            .setOnClickListener { v: View? ->
                if (mRemarkListener != null) {
                    // Whitespace-only input trims to empty, so it is rejected like a blank field
                    // and the dialog stays open.
                    val remark: String =  requireView().findViewById<EditText>(R.id.lfhvtlh_potqo_rjqxa).text.toString().trim()
                    if (remark.isEmpty()) {
                        Toast.makeText(mcontext, "请输入备注内容", Toast.LENGTH_SHORT)
                            .show()
                        return@setOnClickListener
                    }
                    // The listener gets the same trimmed text that passed the empty check.
                    mRemarkListener!!.getRemark(requireView().findViewById<EditText>(R.id.lfhvtlh_potqo_rjqxa).text.toString().trim())
                    dismiss()
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.hbyjabs_tdyr)
    }

    fun setRemarkListener(listener: RemarkListener) {
        this.mRemarkListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.asbmfn_dqmtr
    }
}
