/*
 * Lets the user pick when a schedule item should remind them and returns the choice as a label, a
 * numeric type and an hour/minute pair. Two radio groups exist: one for all-day items with types 0
 * to 6, whose labels carry the chosen time, and one for timed items with types 7 to 13.
 * updateRemindType sets which group is visible, the time and the checked button, and a
 * double-click handler on the time row opens a ScheduleTimeDialog whose result rewrites the time
 * labels. Confirm reads whichever group is visible and hands the result to
 * SelectorRemindTimeListener before dismissing.
 */
package com.app.schedule.ui.editdialog

import android.content.Context
import android.os.Bundle
import android.view.View
import com.dj.wifi.yuelian.R
import com.common.utils.ClickUtils
import kotlinx.android.synthetic.main.segys_oxshyi.*

/**
 * des 时间选择器
 */
class RemindTimeDialog(var mcontext: Context) : CenterDialogBase() {
    // Receiver of the confirm result; if it is never set, confirm only dismisses.
    private var mSelectorRemindTimeListener: SelectorRemindTimeListener? = null
    // Created on the first time-row activation and reused afterwards, with its listener replaced
    // on each opening.
    private var selectorScheduleTimeDialog: ScheduleTimeDialog? = null
    private var hour: String? = null
    private var min: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.hbyjabs_tdyr)
    }

    override fun getLayoutId(): Int {
        return R.layout.segys_oxshyi
    }

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        liajcti_wjmxsw.setOnClickListener {
            dismiss()
        }

        ckgnpdg_vwsttnf_iyjq.setOnClickListener {
            if (mSelectorRemindTimeListener != null) {
                // Defaults used when the visible group has no checked button: type 0 with content
                // "无".
                var remindType = 0
                var remindContent = "无"
                // The visibility of the all-day group decides which group is read, so
                // updateRemindType must have run for the result to match the item kind. Example:
                // all-day group visible, its second button checked and the time set to 09:00 gives
                // type 1 and content "当天 (09:00)".
                if (jubpd_rnck_baqoyg.visibility == View.VISIBLE) {
                    when (ehomhr_uubkhay.checkedRadioButtonId) {
                        R.id.suwoajt_njrpajt_qkuopj -> {
                            remindContent = suwoajt_njrpajt_qkuopj.text.toString()
                        }

                        R.id.akfjjiu_vxayd -> {
                            remindType = 1
                            remindContent = akfjjiu_vxayd.text.toString()
                        }

                        R.id.hqewfjt_hwzx_uvgm -> {
                            remindType = 2
                            remindContent = hqewfjt_hwzx_uvgm.text.toString()
                        }

                        R.id.xzfht_iuxv_esoowt -> {
                            remindType = 3
                            remindContent = xzfht_iuxv_esoowt.text.toString()
                        }

                        R.id.fgndu_klcmi_qrwv -> {
                            remindType = 4
                            remindContent = fgndu_klcmi_qrwv.text.toString()
                        }

                        R.id.tclnsts_dwpa -> {
                            remindType = 5
                            remindContent = tclnsts_dwpa.text.toString()
                        }

                        R.id.dusnmcs_kvbq_uozavy -> {
                            remindType = 6
                            remindContent = dusnmcs_kvbq_uozavy.text.toString()
                        }
                    }
                } else {
                    // Timed-item group, types 7 to 13; its labels come from the layout and are not
                    // rewritten by aginSetDayTime.
                    when (ooovgc_txkhmub_dhlijn.checkedRadioButtonId) {
                        R.id.ottrm_khlkdi -> {
                            remindType = 7
                            remindContent = ottrm_khlkdi.text.toString()
                        }

                        R.id.uiod_xcwf_zngdvv -> {
                            remindType = 8
                            remindContent = uiod_xcwf_zngdvv.text.toString()
                        }

                        R.id.djqtsrx_mxprm_nuzmpv -> {
                            remindType = 9
                            remindContent = djqtsrx_mxprm_nuzmpv.text.toString()
                        }

                        R.id.pdwrw_zqzbb -> {
                            remindType = 10
                            remindContent = pdwrw_zqzbb.text.toString()
                        }

                        R.id.glxl_ylagiu_axxgdpa -> {
                            remindType = 11
                            remindContent = glxl_ylagiu_axxgdpa.text.toString()
                        }

                        R.id.jmkgrw_qmaxxde_bctb -> {
                            remindType = 12
                            remindContent = jmkgrw_qmaxxde_bctb.text.toString()
                        }

                        R.id.rcowbsw_zkphkgr_zgmkxf -> {
                            remindType = 13
                            remindContent = rcowbsw_zkphkgr_zgmkxf.text.toString()
                        }
                    }
                }

                // hour and min are still null here if neither updateRemindType nor the time picker
                // has run.
                mSelectorRemindTimeListener!!.remindTime(
                    remindContent,
                    remindType,
                    hour, min
                )
            }
            dismiss()
        }
        val layout = jtol_wbdudp_vjnwk
        ClickUtils.doubleClick(layout,
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    if (null == selectorScheduleTimeDialog) {
                        selectorScheduleTimeDialog =
                            ScheduleTimeDialog(mcontext, 1)
                    }
                    selectorScheduleTimeDialog!!.setSelectorScheduleTimeListener(object :
                        ScheduleTimeDialog.SelectorScheduleTimeListener {
                        // The picked time updates the time text, the all-day labels and the stored
                        // hour and min, so a later confirm reports it.
                        override fun scheduleTime(isAllDay: Boolean, mhour: String, mmin: String) {
                            crwf_gmgejzx.text = "$mhour:$mmin"
                            aginSetDayTime(mhour + ":" + mmin)
                            hour = mhour
                            min = mmin
                        }
                    })
                    selectorScheduleTimeDialog!!.showNow(
                        childFragmentManager,
                        "selectorScheduleTimeDialog"
                    )
                    // updateTime runs after showNow, which commits the dialog synchronously, so
                    // the picker receives the currently stored hour and min.
                    selectorScheduleTimeDialog!!.updateTime(false, hour, min)
                }
            })
    }

    // Rewrites the labels of the six all-day buttons for types 1 to 6 to include the time, e.g.
    // "提前1天 (08:30)"; the type 0 button keeps its text.
    private fun aginSetDayTime(time: String) {
        akfjjiu_vxayd.text = "当天 ($time)"
        hqewfjt_hwzx_uvgm.text = "提前1天 ($time)"
        xzfht_iuxv_esoowt.text = "提前2天 ($time)"
        fgndu_klcmi_qrwv.text = "提前3天 ($time)"
        tclnsts_dwpa.text = "提前5天 ($time)"
        dusnmcs_kvbq_uozavy.text = "提前一周 ($time)"
    }


    // Prepares the dialog for an item: isAllDay picks the visible group, an empty or null hour
    // falls back to 09:00, and remindType checks the matching button; a type outside 0 to 13
    // leaves the current check unchanged.
    fun updateRemindType(
        isAllDay: Boolean,
        remindHourTime: String?,
        remindMineTime: String?,
        remindType: Int
    ) {
        // 未设置提醒时间时默认 09:00
        if (remindHourTime.isNullOrEmpty()) {
            hour = "09"
            min = "00"
        } else {
            hour = remindHourTime
            min = remindMineTime
        }
        // Before the dialog's view exists the synthetic lookup gives null, so only hour and min
        // are stored and the views stay untouched; call this after the view is created to apply
        // the group, labels and check.
        if (null != uqkuyh_xqhhj_xsryrlh) {
            if (!isAllDay) {
                uqkuyh_xqhhj_xsryrlh.visibility = View.VISIBLE
                jubpd_rnck_baqoyg.visibility = View.GONE
            } else {
                uqkuyh_xqhhj_xsryrlh.visibility = View.GONE
                jubpd_rnck_baqoyg.visibility = View.VISIBLE
            }
            // Example: remindHourTime "" yields 09:00 in the time text and in labels such as "当天
            // (09:00)", while "18" with "30" yields 18:30.
            if (remindHourTime.isNullOrEmpty()) {
                hour = "09"
                min = "00"
                crwf_gmgejzx.text = "$hour:$min"
                aginSetDayTime(hour + ":" + min)
            } else {
                hour = remindHourTime
                min = remindMineTime
                crwf_gmgejzx.text = "$remindHourTime:$remindMineTime"
                aginSetDayTime(remindHourTime + ":" + remindMineTime)
            }
            when (remindType) {
                0 -> suwoajt_njrpajt_qkuopj.isChecked = true
                1 -> akfjjiu_vxayd.isChecked = true
                2 -> hqewfjt_hwzx_uvgm.isChecked = true
                3 -> xzfht_iuxv_esoowt.isChecked = true
                4 -> fgndu_klcmi_qrwv.isChecked = true
                5 -> tclnsts_dwpa.isChecked = true
                6 -> dusnmcs_kvbq_uozavy.isChecked = true
                7 -> ottrm_khlkdi.isChecked = true
                8 -> uiod_xcwf_zngdvv.isChecked = true
                9 -> djqtsrx_mxprm_nuzmpv.isChecked = true
                10 -> pdwrw_zqzbb.isChecked = true
                11 -> glxl_ylagiu_axxgdpa.isChecked = true
                12 -> jmkgrw_qmaxxde_bctb.isChecked = true
                13 -> rcowbsw_zkphkgr_zgmkxf.isChecked = true
            }
        }
    }


    // remindType uses the same mapping as the confirm handler and updateRemindType, so a returned
    // value can be passed back to updateRemindType to restore the selection.
    interface SelectorRemindTimeListener {
        /**
         * 提醒时间回调
         * @param remindContent 提醒内容
         * @param remindType 提醒类型
         * @param remindHourTime 小时
         * @param remindMineTime 分钟
         */
        fun remindTime(
            remindContent: String,
            remindType: Int,
            remindHourTime: String?,
            remindMineTime: String?
        )
    }

    // Must be set before confirm is tapped for the choice to be delivered.
    fun setSelectorRemindTimeListener(listener: SelectorRemindTimeListener) {
        mSelectorRemindTimeListener = listener
    }
}
