/*
 * A dialog for typing a dustbin entry, with a native ad, a live character counter and a draft that
 * is kept between openings. Init picks the next id from a counter in preferences, restores any
 * saved draft from "dustbin_history", and wires two buttons. One button saves the current text as
 * the draft after an interstitial ad, then closes. The other clears the draft, stores a new
 * DustbinItem, calls the sure() listener and closes.
 */
package com.solvivel.features.dustbin

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.FrameLayout
import android.widget.TextView
import com.dj.wifi.yuelian.R
import com.common.utils.SpUtils
import com.widget.dialog.BaseCenterDialog
import com.toolkit.ext.click
import com.ads.loader.loadInter
import com.ads.loader.loadNative
import com.appbase.widget.InputEditText

class HistoryInputDialog(var mContext: Context) : BaseCenterDialog(mContext) {
    private var dustbinId = 0
    override fun init() {

        loadNative(mContext as Activity,findViewById<FrameLayout>(R.id.phre_cchrjsc_zguglif),1);

        // An empty list restarts ids at 1. Otherwise the id is one more than the stored counter,
        // so a counter of 4 gives 5.
        if (DustbinStore.getDustbinList().size == 0) {
            dustbinId = 1
        } else {
            dustbinId = getDustbinId() + 1
        }

        if (!SpUtils.getString("dustbin_history").isNullOrEmpty()) {
            findViewById<InputEditText>(R.id.wkjaexe_ynvddq).setText(SpUtils.getString("dustbin_history"))
            findViewById<TextView>(R.id.wjhhck_oyxxc).setText("${findViewById<InputEditText>(R.id.wkjaexe_ynvddq).text.toString().length}/1000")
        }
        findViewById<InputEditText>(R.id.wkjaexe_ynvddq).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // Shows the current length out of 1000, so 37 typed characters display as
                // "37/1000".
                findViewById<TextView>(R.id.wjhhck_oyxxc).setText("${findViewById<InputEditText>(R.id.wkjaexe_ynvddq).text.toString().length}/1000")
            }

        })
        findViewById<TextView>(R.id.qljvcv_juzz).click {
            loadInter(mContext as Activity) {
                SpUtils.set("dustbin_history", findViewById<InputEditText>(R.id.wkjaexe_ynvddq).text.toString())
                dismiss()
            }
        }
        findViewById<TextView>(R.id.muesgj_fxble).click {
            // Blank or whitespace-only text returns early and leaves the dialog open with its
            // draft unchanged.
            if (TextUtils.isEmpty(findViewById<InputEditText>(R.id.wkjaexe_ynvddq).text.toString().trim())) {
                return@click
            }
            SpUtils.set("dustbin_history", "")
            toAddDustbin()
            onClickListener?.sure()
            dismiss()
        }
    }

    private fun toAddDustbin() {
        // Once 9 or more items are stored, nothing is saved and the counter does not advance, yet
        // the caller has already cleared the draft and still calls sure().
        if (DustbinStore.getDustbinList().size < 9) {
            // The counter is written before the insert, so the next dialog continues counting from
            // this id.
            setDustbinId(dustbinId)
            val dustbin = DustbinItem()
            dustbin.id = dustbinId
            dustbin.content = findViewById<InputEditText>(R.id.wkjaexe_ynvddq).text.toString().trim()
            DustbinStore.insertDustbin(dustbin)
        }
    }

    fun setDustbinId(id: Int) {
        SpUtils.set("dustbin_id", id)
    }

    fun getDustbinId(): Int {
        return SpUtils.getInt("dustbin_id")
    }

    override fun getContentViewId(): Int {
        return R.layout.qxxzto_nzqhcec;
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

    private var onClickListener: OnClickListener? = null
    fun setOnSure(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun sure()
    }


}
