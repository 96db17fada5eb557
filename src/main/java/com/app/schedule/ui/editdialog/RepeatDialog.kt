/*
 * Offers a repeat choice of none, type 1 or type 2 in a radio group, and on confirm hands the
 * chosen label and type to SelectorRepeatTimeListener. initView sets the type-2 button's label
 * from the current time, wires cancel to dismiss and wires confirm to read the checked button.
 * updateRepeat preselects a button from a stored type and needs the view to be created first.
 */
package com.app.schedule.ui.editdialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.dj.wifi.yuelian.R
import com.common.utils.DateUtils

class RepeatDialog(var mcontext: Context) : CenterDialogBase() {

    private var mSelectorRepeatTimeListener: SelectorRepeatTimeListener? = null

    override fun getLayoutId(): Int {
        return R.layout.kswvnal_xtzdp
    }

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private  fun initView(){
        // The label is rebuilt from System.currentTimeMillis each time the view is made, so the
        // confirmed text reflects when the dialog was opened, not the stored schedule.
        view!!.findViewById<RadioButton>(R.id.fipbgv_otaisg).setText("每"+DateUtils.getWeek(System.currentTimeMillis()))
        view!!.findViewById<TextView>(R.id.liajcti_wjmxsw).setOnClickListener { dismiss() }
        view!!.findViewById<TextView>(R.id.ckgnpdg_vwsttnf_iyjq).setOnClickListener {
            if (null != mSelectorRepeatTimeListener) {
                // These defaults hold when nothing is checked or when the gxxpsqy button is
                // checked; for example, checking qdedbhi returns its text with type 1.
                var repeatValue = "无"
                var repeatType = 0
                when (view!!.findViewById<RadioGroup>(R.id.ypgotyl_yozmub_ahutzao).checkedRadioButtonId) {
                    R.id.fipbgv_otaisg -> {
                        repeatValue = view!!.findViewById<RadioButton>(R.id.fipbgv_otaisg).text.toString()
                        repeatType = 2
                    }
                    R.id.qdedbhi_senidv_igzxvq -> {
                        repeatValue = view!!.findViewById<RadioButton>(R.id.qdedbhi_senidv_igzxvq).text.toString()
                        repeatType = 1
                    }
                }
                mSelectorRepeatTimeListener!!.repeatTime(repeatValue, repeatType)
            }
            dismiss()
        }
    }

    public fun updateRepeat(repeatType: Int){
        // Types 0, 1 and 2 check gxxpsqy, qdedbhi and fipbgv; any other value changes nothing, and
        // view!! throws if the view is not created yet.
        if (view!!.findViewById<RadioButton>(R.id.gxxpsqy_beobn) != null) {
            when {
                repeatType == 0 -> {
                    view!!.findViewById<RadioButton>(R.id.gxxpsqy_beobn).isChecked = true
                }
                repeatType == 1 -> {
                    view!!.findViewById<RadioButton>(R.id.qdedbhi_senidv_igzxvq).isChecked = true
                }
                repeatType == 2 -> {
                    view!!.findViewById<RadioButton>(R.id.fipbgv_otaisg).isChecked = true
                }
            }
        }
    }


    fun setSelectorRepeatTimeListener(listener: SelectorRepeatTimeListener) {
        this.mSelectorRepeatTimeListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.hbyjabs_tdyr)
    }


    //定义回调接口
    interface SelectorRepeatTimeListener {
        fun repeatTime(repeatContent: String, repeatType: Int)
    }
}
