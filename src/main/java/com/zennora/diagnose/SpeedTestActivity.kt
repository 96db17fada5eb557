/*
 * Runs a timed speed-test screen. initView sets two preference flags, logs an analytics event,
 * wires the double-click back button, starts the countdown and loads a native ad. When the
 * countdown completes, a full-screen ad is loaded, and its callback calls toFinish, which opens
 * StatusResultActivity and closes this screen. mdDisposable holds the countdown and is disposed on
 * finish, back press and pause, so leaving the screen before completion stops it.
 */
package com.zennora.diagnose

import android.content.Intent
import android.os.Bundle

import com.dj.wifi.yuelian.R
import com.common.utils.ClickUtils
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.ads.loader.loadFull
import com.ads.loader.loadNative
import com.renrino.ui.base.BaseActivity
import com.umeng.analytics.MobclickAgent

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.kirs_koojek.*

class SpeedTestActivity : BaseActivity() {


    private var mdDisposable: Disposable? = null
    override fun setLayoutId(): Int {
        return R.layout.kirs_koojek
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.set("isFirst", true)
        SpUtils.set("isFirst1", true)
        StatusBarHelper.setPaddingSmart(this, eosttlu_eelh_gntg)
        StatusBarHelper.darkMode(this, false)//设置状态栏为亮色
        MobclickAgent.onEvent(this, "yjsdw_battery")
        ClickUtils.doubleClick(eosttlu_eelh_gntg, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        startTest()
        loadNative(this, qtgdn_iwkqa)

    }

    private fun startTest() {
        // intervalRange(0, 5, 1, 1) emits 0 to 4, the first after one second and then one per
        // second. Completion therefore fires about five seconds after start, and the emitted
        // values are ignored.
        mdDisposable = Flowable.intervalRange(0, 5, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { aLong ->
                }
                .doOnComplete {
                    //检测结束
                    loadFull(this) {
                        toFinish()
                    }

                }
                .subscribe()
    }

    internal fun toFinish() {
        startActivity(Intent(this, StatusResultActivity::class.java).putExtra("from_statu", 4))
        mdDisposable?.dispose()
        this.finish()
    }

    override fun onBackPressed() {
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        mdDisposable?.dispose()
    }
}
