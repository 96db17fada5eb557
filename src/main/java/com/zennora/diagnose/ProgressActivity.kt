/*
 * Runs a timed four-step check animation and then opens StatusResultActivity with the stored
 * "netSpeed" value. initView shows a static image and hides the Lottie view, and the start control
 * calls startTest and then hides itself. startTest swaps every status icon for a ProgressBar and
 * starts a 9-tick RxJava sequence. Ticks 2, 4 and 6 restore the first three icons, and completion
 * restores the fourth, records "speed_time" and calls toFinish. onPause disposes the sequence and
 * finishes the activity, so leaving early ends the screen without opening the result.
 */
package com.zennora.diagnose

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dj.wifi.yuelian.R
import com.common.utils.ClickUtils
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.renrino.ui.base.BaseActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.startActivity

class ProgressActivity : BaseActivity() {
    private var isStartLoadGG = false

    /**
     * Holds the sequence started by startTest so that onPause can dispose it, and stays null until
     * the start control is used.
     */
    private var mdDisposable: Disposable? = null

    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.set("isFirst",true)
        SpUtils.set("isFirst2",true)
        StatusBarHelper.setPaddingSmart(this,findViewById(R.id.eosttlu_eelh_gntg))
        StatusBarHelper.darkMode(this,false)
        ClickUtils.doubleClick(findViewById(R.id.eosttlu_eelh_gntg), object  : ClickUtils.OnEvent{
            override fun onEventClick() {
                finish()
            }
        })

        ClickUtils.doubleClick(findViewById(R.id.ayaw_qttgx_agaqw), object  : ClickUtils.OnEvent{
            override fun onEventClick() {
                startTest()
                // Setting the start control to GONE removes it, so it cannot start a second
                // sequence that would replace mdDisposable.
                findViewById<TextView>(R.id.ayaw_qttgx_agaqw).visibility = View.GONE
            }
        })

        findViewById<ImageView>(R.id.qgjmjp_yzgiv).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.ipcsp_hngd_jqlm).visibility = View.GONE
    }

    /*
     * 开始测试
     * */
    private fun startTest() {
        findViewById<ImageView>(R.id.qgjmjp_yzgiv).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.ipcsp_hngd_jqlm).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.ipcsp_hngd_jqlm).playAnimation()
        findViewById<ImageView>(R.id.xdnj_kcno_aosauig).visibility = View.GONE
        findViewById<ImageView>(R.id.tsbz_bgkinmp_dyzzpj).visibility = View.GONE
        findViewById<ImageView>(R.id.gldsrn_tjuf).visibility = View.GONE
        findViewById<ImageView>(R.id.oslnfh_purgo).visibility = View.GONE
        findViewById<ProgressBar>(R.id.jhsjcv_jscp).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.nypmxf_nwjwn_vzwqslj).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.wynz_ekabm).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.qagvkyu_hazysv_ckddw).visibility = View.VISIBLE
        // intervalRange(0, 9, 800, 800 ms) emits 0 through 8, the first at 800 ms and then one
        // every 800 ms. Ticks 2, 4 and 6 therefore land at 2400, 4000 and 5600 ms, and completion
        // follows tick 8 at about 7200 ms. observeOn puts every callback on the main thread, where
        // the views are changed.
        mdDisposable = Flowable.intervalRange(0, 9, 800, 800, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                when(it){
                    2L->{
                        findViewById<ImageView>(R.id.xdnj_kcno_aosauig).visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.jhsjcv_jscp).visibility = View.GONE
                    }
                    4L->{
                        findViewById<ImageView>(R.id.tsbz_bgkinmp_dyzzpj).visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.nypmxf_nwjwn_vzwqslj).visibility = View.GONE
                    }
                    6L->{
                        findViewById<ImageView>(R.id.gldsrn_tjuf).visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.wynz_ekabm).visibility = View.GONE
                    }
                }
            }.doOnComplete {
                findViewById<ImageView>(R.id.oslnfh_purgo).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.qagvkyu_hazysv_ckddw).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.ipcsp_hngd_jqlm).cancelAnimation()
                // The completion time is stored before toFinish, so it is already saved when the
                // result screen opens.
                SpUtils.set("speed_time",System.currentTimeMillis())
                toFinish()
            }.subscribe()
    }

    private fun toFinish() {
        // When no "netSpeed" string is stored, "0.00" is sent as "number", together with
        // "from_statu" 3.
        startActivity<StatusResultActivity>("from_statu" to 3, "number" to (SpUtils.getString("netSpeed") ?: "0.00"))
        finish()
    }

    override fun setLayoutId() = R.layout.mlxhhh_nwjzyiq_qxizxvk

    override fun initData() {

    }

    override fun onPause() {
        super.onPause()
        mdDisposable?.dispose()
        isStartLoadGG = false
        finish()
    }
}
