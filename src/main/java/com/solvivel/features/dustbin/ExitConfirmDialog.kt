/*
 * A centered dialog that loads a native ad into its FrameLayout during init and offers two
 * buttons. The vkmakf_fayw_hrisj button calls the listener's sure() and then closes. The
 * zsxyzj_ouizb_ivbbrtn button loads an interstitial ad and closes only in that load's callback.
 */
package com.solvivel.features.dustbin

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.dj.wifi.yuelian.R
import com.widget.dialog.BaseCenterDialog
import com.ads.loader.loadInter
import com.ads.loader.loadNative

class ExitConfirmDialog(context: Context) : BaseCenterDialog(context) {

    var listener: OnSelectQuitListener? = null

    private val contentViewId = R.layout.cvpvl_lsuydz_gfvb;

    var tcontext: Context? = context;

    override fun init() {

        // The context is cast to Activity, so building this dialog with any other kind of context
        // throws ClassCastException here.
        loadNative(tcontext as Activity,findViewById<FrameLayout>(R.id.mays_xtucdn),1);

        findViewById<TextView>(R.id.vkmakf_fayw_hrisj).setOnClickListener {
            listener?.sure();
            dismiss();
        }
        findViewById<TextView>(R.id.zsxyzj_ouizb_ivbbrtn).setOnClickListener {
            loadInter(tcontext as Activity){
                dismiss();
            }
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
