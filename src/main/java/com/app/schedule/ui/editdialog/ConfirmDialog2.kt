/*
 * Shows a centered confirmation dialog with an optional title, body text, confirm label and cancel
 * button, and reports which button was tapped through two listener interfaces. Constructor values
 * are held until the base class calls init(), which wires the buttons and fills the views from
 * them. The listeners are read when a click happens, so they may be set at any time before a tap.
 */
package com.app.schedule.ui.editdialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dj.wifi.yuelian.R
import com.widget.dialog.BaseCenterDialog
import com.ads.loader.loadNative

/**
 * des 确认弹窗
 */
class ConfirmDialog2(
    private val mContext: Context,
    title: String,
    content: String,
    private var isshowCancle: Boolean = true,
    private var confirm: String?=null
) : BaseCenterDialog(
    context = mContext
) {

    private var mTitle: String? = null
    private var mContent: String? = null
    var onClickListen: OnClickListen? = null
    var onClickCancleListen: OnCancleClickListen? = null
    private val contentViewId: Int = R.layout.aazrx_hynib


    init {
        mTitle = title
        mContent = content
    }

    override fun init() {
        // The context is cast to Activity here, so a dialog built with a non-Activity context
        // throws ClassCastException when init runs; the FrameLayout found by id is passed to
        // loadNative together with 1.
        loadNative(mContext as Activity,findViewById<FrameLayout>(R.id.ecjxwc_hsuyebl_ltucyzv),1)
        // Each button first notifies its listener, if one is set, and then dismisses, so the
        // dialog closes even when no listener was given.
        findViewById<TextView>(R.id.liajcti_wjmxsw).setOnClickListener {
            onClickCancleListen?.onClickCancle()
            dismiss()
        }
        findViewById<TextView>(R.id.ckgnpdg_vwsttnf_iyjq).setOnClickListener {
            onClickListen?.onClickConfrim()
            dismiss()
        }

        // An empty or null title hides the title view instead of leaving a blank line; body text
        // and confirm label are replaced only when non-null, otherwise the layout's own text
        // stays.
        if (mTitle.isNullOrEmpty()) {
            findViewById<TextView>(R.id.hzcztc_fyihri).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.hzcztc_fyihri).text = mTitle
        }

        if (mContent != null) findViewById<TextView>(R.id.kkgwnio_uluxuk_lqiohc).text = mContent
        if (!isshowCancle){
            findViewById<TextView>(R.id.liajcti_wjmxsw).visibility=View.GONE
        }
        if (confirm!=null){
            findViewById<TextView>(R.id.ckgnpdg_vwsttnf_iyjq).text=confirm
        }
    }

    override fun getContentViewId(): Int {
        return contentViewId
    }

    fun setConfirmListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    fun setCancleListen(onClickListen: OnCancleClickListen) {
        this.onClickCancleListen = onClickListen
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): android.animation.AnimatorSet? {
        return null
    }

    override fun setExitAnim(): android.animation.AnimatorSet? {
        return null
    }


    interface OnClickListen {
        fun onClickConfrim()
    }

    interface OnCancleClickListen {
        fun onClickCancle()
    }
}
