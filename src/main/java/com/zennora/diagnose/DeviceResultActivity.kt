/*
 * Reports how many devices were found, taking the count from AppConfig's device_size. A tap on the
 * button shows a full-screen ad, records today's time, runs a three-second 0–100% counter and then
 * opens StatusResultActivity. Control runs from initView to the tap handler, then to loading, then
 * to toFinish from the counter's end listener. deviceNum is read once in initView and is the value
 * forwarded to the next screen.
 */
package com.zennora.diagnose

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import com.dj.wifi.yuelian.R
import com.common.utils.ClickUtils
import com.common.utils.DateUtils
import com.common.utils.PreferenceStore
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.app.config.AppConfig
import com.ads.loader.loadFull
import com.ads.loader.loadNative
import com.renrino.ui.base.BaseActivity
import kotlinx.android.synthetic.main.ecsvaxq_wvedul_abtlg.*

class DeviceResultActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.ecsvaxq_wvedul_abtlg

    private var deviceNum = 0

    private var isStartLoadGG = false

    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.set("isFirst", true)

        StatusBarHelper.setPaddingSmart(this,eosttlu_eelh_gntg)

        StatusBarHelper.darkMode(this,false)


        SpUtils.set("isGuide", true)
        val string = PreferenceStore.getInstance().getString("fcwjcHand", "")
        // Copied into the field here because toFinish later resets device_size to 0, and the saved
        // copy is what goes into the intent.
        deviceNum = AppConfig.getInstance().device_size

        // fromHtml renders the count in white inside the surrounding text, so a count of 3 appears
        // as a white 3个.
        icuo_ezdeton_ofconuo.text =
            Html.fromHtml("当前存在<font color='#FFFFFF'>${deviceNum}个</font>蹭网设备")
        ClickUtils.doubleClick(eosttlu_eelh_gntg,object :ClickUtils.OnEvent{
            override fun onEventClick() {
                finish()
            }
        })

        ClickUtils.doubleClick(rluhgil_ahuai,object :ClickUtils.OnEvent{
            override fun onEventClick() {
                // The timestamp is stored and the counter is started only after the ad call's
                // callback runs.
                loadFull(this@DeviceResultActivity) {
                    PreferenceStore.getInstance().put("fcwjcHand", DateUtils.getTodayTime())
                    loading(true)
                }
            }
        })

    }

    fun loading(isClick: Boolean = false) {
        vtkln_aesg.visibility = View.VISIBLE
        iupwg_xbifz_mmrtflv.visibility = View.VISIBLE
        oqpodf_qrisqk_sfdgy.duration = 3000
        oqpodf_qrisqk_sfdgy.setNumberString("0", "100")
        oqpodf_qrisqk_sfdgy.setPostfixString("%")
        // The counter view's end callback, not a timer, drives finishing, so toFinish runs once
        // the 3000 ms count to 100% ends.
        oqpodf_qrisqk_sfdgy.setOnEndLisenter {
            toFinish()
        }

    }

    private fun toFinish() {
        // Resetting the shared count means a later read of device_size gets 0 unless something
        // sets it again.
        AppConfig.getInstance().device_size = 0
        val intent = Intent(this, StatusResultActivity::class.java)
        intent.putExtra("from_statu", 7)
        intent.putExtra("deviceNum", deviceNum)
        startActivity(intent)
        finish()
    }

    override fun initData() {
        loadNative(this@DeviceResultActivity, qtgdn_iwkqa)
    }
}
