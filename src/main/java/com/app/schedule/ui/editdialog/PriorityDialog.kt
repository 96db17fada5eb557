/*
 * Lets the user pick one of four priority levels from a radio group and reports the chosen label
 * and level number to a listener. Once the view exists, the caller can preselect a level with
 * updateLeve. The confirm button reads the checked button, maps it to a level from 0 to 3, calls
 * SelectorPriorityListener and then dismisses. Cancel and confirm both close through the
 * overridden dismiss, which first notifies the optional DismissListener.
 */
package com.app.schedule.ui.editdialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.dj.wifi.yuelian.R

class PriorityDialog(var mcontext: Context, var priorityleve: Int? = -1) : CenterDialogBase() {

    private var mSelectorPriorityListener: SelectorPriorityListener? = null

    public fun updateLeve(mpriorityleve: Int? = -1){
        this.priorityleve=mpriorityleve
        setLeve()
    }

    /**
     * Checks the button that matches priorityleve, where 0, 1, 2 and 3 each map to one radio
     * button; null or any other value leaves the current check as it is. Because of view!!,
     * calling this before the view is created throws.
     */
    private fun setLeve() {
        if (view!!.findViewById<RadioButton>(R.id.zatico_exebbjz_bjsciuc) != null) {
            when {
                priorityleve != null && priorityleve == 0 -> {
                    view!!.findViewById<RadioButton>(R.id.zatico_exebbjz_bjsciuc).isChecked = true
                }
                priorityleve != null && priorityleve == 1 -> {
                    view!!.findViewById<RadioButton>(R.id.puovhiu_ugjlpw).isChecked = true
                }
                priorityleve != null && priorityleve == 2 -> {
                    view!!.findViewById<RadioButton>(R.id.tuyaap_rukpyyg).isChecked = true
                }
                priorityleve != null && priorityleve == 3 -> {
                    view!!.findViewById<RadioButton>(R.id.xrncfiz_wlzkqyq).isChecked = true
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.suenhji_axezbjp
    }

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        view!!.findViewById<TextView>(R.id.liajcti_wjmxsw).setOnClickListener { dismiss() }
        view!!.findViewById<TextView>(R.id.ckgnpdg_vwsttnf_iyjq).setOnClickListener {
            if (null != mSelectorPriorityListener) {
                // These defaults hold when no button is checked; the level-0 button only replaces
                // the label and keeps state 0. For example, checking the tuyaap button sends that
                // button's text with level 2.
                var priorityValue = "不重要不紧急"
                var priorityState = 0
                when (view!!.findViewById<RadioGroup>(R.id.hlmxfz_hrywizq_evjqk).checkedRadioButtonId) {
                    R.id.puovhiu_ugjlpw -> {
                        priorityValue = view?.findViewById<RadioButton>(R.id.puovhiu_ugjlpw)!!.text.toString()
                        priorityState = 1
                    }
                    R.id.tuyaap_rukpyyg -> {
                        priorityValue = view?.findViewById<RadioButton>(R.id.tuyaap_rukpyyg)!!.text.toString()
                        priorityState = 2
                    }
                    R.id.xrncfiz_wlzkqyq -> {
                        priorityValue = view?.findViewById<RadioButton>(R.id.xrncfiz_wlzkqyq)!!.text.toString()
                        priorityState = 3
                    }
                    R.id.zatico_exebbjz_bjsciuc -> {
                        priorityValue = view?.findViewById<RadioButton>(R.id.zatico_exebbjz_bjsciuc)!!.text.toString()
                    }
                }
                // The listener gets the value before dismiss runs, so it sees the choice before
                // any DismissListener is told of the closing.
                mSelectorPriorityListener!!.getPriority(priorityValue, priorityState)
            }
            dismiss()
        }
    }

    fun setSelectorPriorityListener(listener: SelectorPriorityListener) {
        mSelectorPriorityListener = listener
    }

    //定义回调接口
    interface SelectorPriorityListener {
        fun getPriority(priorityContent: String, priorityType: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.hbyjabs_tdyr)
    }

    private var mListener: DismissListener? = null
    fun setDismissListener(listener: DismissListener) {
        mListener = listener
    }

    interface DismissListener {
        fun onDismiss()
    }

    /**
     * Notifies the dismiss listener first, so callers learn of the closing on every path,
     * including the cancel text.
     */
    override fun dismiss() {
        if (mListener != null) {
            mListener!!.onDismiss()
        }
        super.dismiss()
    }
}
