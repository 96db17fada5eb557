/*
 * Shows the current Wi-Fi address, BSSID and mask, and runs a staged check animation on demand.
 * initView fills the info fields from WifiManager and DeviceInfo. The start button first loads a
 * full-screen ad, and then calls startTest only while state holds one of the idle labels.
 * startTest switches the views into progress mode and drives a timer whose ticks reveal stages;
 * completion restores the idle layout, sets state for a rerun and shows the result after another
 * full-screen ad. mdDisposable holds the running timer and is disposed on back press and destroy.
 */
package com.zennora.diagnose

import android.os.Bundle
import android.view.View
import android.net.wifi.WifiManager

import com.dj.wifi.yuelian.R
import com.common.utils.ClickUtils
import com.common.utils.DeviceInfo
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.common.utils.ToastUtils
import com.ads.loader.loadFull
import com.ads.loader.loadNative
import com.renrino.ui.base.BaseActivity
import com.umeng.analytics.MobclickAgent

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.ckse_xpoovpa_sflwxw.*

class WifiDetectActivity : BaseActivity() {
    // Gates the start button: either idle value lets startTest run, while the in-progress value
    // set by startTest makes a tap show a toast instead.
    var state = "开始检测"
    private var mdDisposable: Disposable? = null

    override fun setLayoutId(): Int {
        return R.layout.ckse_xpoovpa_sflwxw
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.set("isFirst1", true)
        SpUtils.set("isFirst", true)
        MobclickAgent.onEvent(this, "aqtest")
        StatusBarHelper.setPaddingSmart(this, kwgqd_lfcejsg)
        ClickUtils.doubleClick(vigy_azxysw, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

        ClickUtils.doubleClick(ymptu_numk, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadFull(this@WifiDetectActivity) {
                    if (state == "开始检测" || state == "再次检测") {
                        startTest()
                    } else {
                        ToastUtils.showShort("正在检测中...")
                    }
                }
            }
        })
        loadNative()


        var wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        var ip = intIP2StringIP(wifiInfo.ipAddress)
        var bssid = wifiInfo.bssid
        var mask = DeviceInfo.getIpAddrMask()
        uhjfit_zllpbpf.text = ip
        jqclwu_tgfs_shun.text = bssid
        tvdctkw_txudwe.text = mask
    }


    fun intIP2StringIP(ip: Int): String {
        return ((ip) and 0xFF).toString() + "." +
                (ip shr 8 and 0xFF) + "." +
                (ip shr 16 and 0xFF) + "." +
                (ip shr 24 and 0xFF)
    }

    private fun loadNative() {
        loadNative(this, mays_xtucdn)
    }

    fun startTest() {
        mjjxrz_tklag_qoneg.visibility = View.GONE
        rsevt_rymi.visibility = View.VISIBLE
        rsevt_rymi.playAnimation()
        state = "检测中..."
        ymptu_numk.setImageResource(R.mipmap.xamw_yvoipx_rfcjj)
        qvgnfaz_ktot_ikwdy.visibility = View.GONE
        wwzx_cfmcm.visibility = View.GONE
        fddpqbq_hrcwho_ywbvxd.visibility = View.GONE
        tsbz_bgkinmp_dyzzpj.visibility = View.GONE
        gldsrn_tjuf.visibility = View.GONE
        oslnfh_purgo.visibility = View.GONE
        nypmxf_nwjwn_vzwqslj.visibility = View.VISIBLE
        wynz_ekabm.visibility = View.VISIBLE
        qagvkyu_hazysv_ckddw.visibility = View.VISIBLE
        // intervalRange(0, 7, 0, 1) emits 0 to 6, the first at once and then one per second, so a
        // run lasts about six seconds; only ticks 2 and 4 change views.
        mdDisposable = Flowable.intervalRange(0, 7, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { aLong ->
                    when {
                        aLong == 2L -> {
                            tsbz_bgkinmp_dyzzpj.visibility = View.VISIBLE
                            nypmxf_nwjwn_vzwqslj.visibility = View.GONE
                        }
                        aLong == 4L -> {
                            gldsrn_tjuf.visibility = View.VISIBLE
                            wynz_ekabm.visibility = View.GONE
                        }
                    }
                }
                .doOnComplete {
                    //检测结束
                    state = "再次检测"
                    ymptu_numk.setImageResource(R.mipmap.edzqha_pqqrjy)
                    mjjxrz_tklag_qoneg.visibility = View.VISIBLE
                    rsevt_rymi.visibility = View.GONE
                    rsevt_rymi.pauseAnimation()
                    // The result panel appears only once the full-screen ad's callback runs, not
                    // when the timer ends.
                    loadFull(this) {
                        oslnfh_purgo.visibility = View.VISIBLE
                        qagvkyu_hazysv_ckddw.visibility = View.GONE
                    }
                }
                .subscribe()
    }

    override fun onBackPressed() {
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        mdDisposable?.dispose()
    }


}
