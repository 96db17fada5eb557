/*
 * A centered dialog with width scale 0.8 and no enter or exit animation. It loads a native ad into
 * its mays_xtucdn FrameLayout during init and has a single button. Pressing vkmakf_fayw_hrisj
 * calls the optional listener's sure() before dismissing, so the listener code runs while the
 * dialog is still showing.
 */
package com.solvivel.features.dustbin

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.dj.wifi.yuelian.R
import com.widget.dialog.BaseCenterDialog
import com.ads.loader.loadNative

class SingleButtonDialog(context: Context) : BaseCenterDialog(context) {

    var listener: OnSelectQuitListener? = null

    private val contentViewId = R.layout.rfolgzl_vvxzt;

    var tcontext: Context? = context;

    override fun init() {

        // This needs an Activity context, and any other context fails the cast.
        loadNative(tcontext as Activity,findViewById<FrameLayout>(R.id.mays_xtucdn),1);

        findViewById<TextView>(R.id.vkmakf_fayw_hrisj).setOnClickListener {
            listener?.sure();
            dismiss();
        }

    }

    override fun getContentViewId(): Int {
        return contentViewId
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }

    interface OnSelectQuitListener{
        fun sure()
    }

}
