/*
 * Shows a screen whose action control leads, through loadFull, to a counting panel and then to
 * StatusResultActivity. initView records the "isFirst" and "isGuide" flags and wires two controls
 * through ClickUtils.doubleClick: the top one closes the screen, and the other calls loadFull.
 * Inside loadFull's callback it stores DateUtils.getTodayTime() under "wfbbHand" and then calls
 * loading. The counter's end listener set in loading is the only path to toFinish.
 */
package com.zennora.diagnose

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.dj.wifi.yuelian.R
import com.common.utils.ClickUtils
import com.common.utils.DateUtils
import com.common.utils.PreferenceStore
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.ads.loader.loadFull
import com.ads.loader.loadNative
import com.renrino.ui.base.BaseActivity
import com.widget.view.NumberCounterView
import org.jetbrains.anko.startActivity

class GuideActivity : BaseActivity() {
    private var isStartLoadGG = false

    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.set("isFirst",true)
        SpUtils.set("isGuide",true)

        StatusBarHelper.setPaddingSmart(this,findViewById(R.id.eosttlu_eelh_gntg))
        StatusBarHelper.darkMode(this,false)
        PreferenceStore.getInstance().getString("wfbbHand","")
        ClickUtils.doubleClick(findViewById(R.id.eosttlu_eelh_gntg), object : ClickUtils.OnEvent {
            override fun onEventClick() {

                finish()
            }
        })

        ClickUtils.doubleClick(findViewById(R.id.rluhgil_ahuai), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // The time is saved and the panel shown only inside this callback, so nothing
                // changes on screen until loadFull invokes it.
                loadFull(this@GuideActivity) {
                    PreferenceStore.getInstance().put("wfbbHand",DateUtils.getTodayTime())
                    loading(true)
                }
            }
        })
    }

    override fun initData() {
        loadNative(findViewById<FrameLayout>(R.id.qtgdn_iwkqa))
    }



    fun loading(isClick: Boolean = false) {
        findViewById<LinearLayout>(R.id.vtkln_aesg).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.iupwg_xbifz_mmrtflv).visibility = View.VISIBLE
        // The counter gets its 3000 ms duration, "0" and "100" values and "%" suffix before its
        // end listener is attached.
        findViewById<NumberCounterView>(R.id.oqpodf_qrisqk_sfdgy).setDuration(3000L)
        findViewById<NumberCounterView>(R.id.oqpodf_qrisqk_sfdgy).setNumberString("0","100")
        findViewById<NumberCounterView>(R.id.oqpodf_qrisqk_sfdgy).setPostfixString("%")
        findViewById<NumberCounterView>(R.id.oqpodf_qrisqk_sfdgy).setOnEndLisenter {
            toFinish()
        }
    }

    private fun toFinish() {
        // finish() right after starting the result screen means Back from there does not return
        // here.
        startActivity<StatusResultActivity>("from_statu" to 8)
        finish()
    }

    override fun setLayoutId() = R.layout.ckrkfta_teuxtcs_phoke


}
