/*
 * Runs a network speed test screen. A double-click-guarded start button checks connectivity, shows
 * a full-screen ad through loadFull, and calls startSpeed only from that ad's callback. startSpeed
 * observes the SpeedTestViewModel step LiveData, writes latency, upload and download values into
 * the result views, and rotates a needle view. On the end step it waits 500 ms, builds a
 * SpeedRecord from the displayed texts, stores it, opens StatusResultActivity and finishes. The
 * isSpeeding flag and the shared handler link these steps, and onDestroy clears that handler.
 */
package com.zennora.diagnose

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dj.wifi.yuelian.R
import com.common.utils.ClickUtils
import com.common.utils.DateUtils
import com.common.utils.DeviceInfo
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.common.utils.ToastUtils
import com.common.utils.isInternetAvailable
import com.app.config.AppConfig
import com.ads.loader.loadFull
import com.ads.loader.loadNative
import com.speed.test.SizeFormatter
import com.speed.test.viewmodel.SpeedTestViewModel
import com.speed.test.model.SpeedInfo
import com.drarerex.poeiejxs.wwxbshhss.SpeedHistoryStore
import com.drarerex.poeiejxs.wwxbshhss.SpeedRecord
import com.renrino.ui.base.BaseActivity
import kotlinx.android.synthetic.main.oqgamh_gaketa_wvzpnp.*
import org.jetbrains.anko.startActivity
import java.util.Date

class SpeedTestActivity2 : BaseActivity() {
    private var mSpeedViewModel: SpeedTestViewModel? = null
    private var mSpeedInfo: SpeedInfo? = null
    /**
     * Raised in startSpeed and lowered only in the delayed end-step task; the ad callback checks
     * it so a repeated tap cannot start a second run while one is active.
     */
    var isSpeeding = false
    /**
     * The single holder of the delayed end-of-test task; onDestroy clears this same instance.
     */
    private val handler = Handler()
    override fun setLayoutId(): Int {
        return R.layout.oqgamh_gaketa_wvzpnp
    }

    override fun initData() {
        loadNative(this, mays_xtucdn)
    }

    override fun initView(savedInstanceState: Bundle?) {

        SpUtils.set("isFirst", true)
        SpUtils.set("isFirst1", true)
        StatusBarHelper.setPaddingSmart(this, kwgqd_lfcejsg)
        StatusBarHelper.darkMode(this, false);

        ClickUtils.doubleClick(vigy_azxysw, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
        ClickUtils.doubleClick(ymptu_numk, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // The connectivity check comes before the ad, so with no network neither the ad
                // nor the test starts, and a long toast is shown instead.
                if (!isInternetAvailable()) {
                    ToastUtils.showLong("当前无网络，请连接网络")
                    return;
                }

                // The test starts only inside the callback given to loadFull, so its timing
                // follows whenever that callback is invoked.
                loadFull(this@SpeedTestActivity2) {
                    if (!isSpeeding) {
                        startSpeed();
                        ymptu_numk.visibility = View.GONE
                        ymptu_numk.text = "测速中..."
                    }
                }
            }
        })

        reStart()

    }

    /**
     * Puts every result view back into its untested state and shows the manufacturer and model
     * joined by a hyphen.
     */
    private fun reStart() {
        abnk_poapg_jzioh.text = DeviceInfo.getManufacturer() + "-" + DeviceInfo.getModel()
        uueecbb_zkyif_hkicdn.text = "0"
        djuqzyk_djab.text = "未测"
        jffht_fmbzovh_kumyfet.text = "未测"
        kugoi_rghm_lmewv.text = "未测"
        ymptu_numk.setText("开始测速")
    }

    fun startSpeed() {
        isSpeeding = true

        // Each result view gets a number range, a 2000 ms duration and a unit suffix before any
        // real values arrive; the later text assignments from the observer replace what is shown.
        kugoi_rghm_lmewv.setNumberString("10", "20")
        kugoi_rghm_lmewv.setDuration(2000)
        kugoi_rghm_lmewv.setPostfixString("ms")

        jffht_fmbzovh_kumyfet.setNumberString("1.00", "20.00")
        jffht_fmbzovh_kumyfet.setDuration(2000)
        jffht_fmbzovh_kumyfet.setPostfixString("MB/s")

        djuqzyk_djab.setNumberString("1", "20")
        djuqzyk_djab.setDuration(2000)
        djuqzyk_djab.setPostfixString("MB/s")

        // ViewModelProviders.of(this) returns the same ViewModel for this activity on repeated
        // calls. SpeedInfo is created fresh for each run, so maxSpeed starts from its default
        // value.
        mSpeedViewModel = ViewModelProviders.of(this).get(SpeedTestViewModel::class.java)
        mSpeedViewModel!!.startSpeedTest()
        mSpeedInfo = SpeedInfo()
        // The observer is tied to this activity's lifecycle, and null step objects are ignored.
        mSpeedViewModel!!.speedTestStepInfoMutableLiveData.observe(this, Observer { speedTestStepInfo ->
            if (speedTestStepInfo != null) {
                val stepType = speedTestStepInfo.stepType
                val data = speedTestStepInfo.data
                when (stepType) {
                    SpeedTestViewModel.STEP_UPLOAD -> djuqzyk_djab.text = SizeFormatter.formatDouble(SizeFormatter.formartkbSize(data.toLong()).value) + "MB/s"
                    SpeedTestViewModel.STEP_LATENCY -> {
                        // A latency of zero or below counts as no result: it is shown as 0.00ms
                        // and stored as -1.
                        if (data > 0) {
                            kugoi_rghm_lmewv.setText(data.toString() + "ms")
                            mSpeedInfo!!.netDelay = data
                        } else {
                            kugoi_rghm_lmewv.setText("0.00ms")
                            mSpeedInfo!!.netDelay = -1
                        }
                    }
                    SpeedTestViewModel.STEP_SPEED -> {
                        val downloadSpeed = SizeFormatter.formartkbSize(data.toLong())
                        uueecbb_zkyif_hkicdn.text = SizeFormatter.formatDouble(downloadSpeed.value)
                        jffht_fmbzovh_kumyfet.text = SizeFormatter.formatDouble(downloadSpeed.value) + "MB/s"
                        setZhiZheng(downloadSpeed.value.toFloat());
                        // Compares raw step data, not the formatted value; for example, steps of
                        // 800 then 600 leave maxSpeed at 800.
                        if (data > mSpeedInfo!!.maxSpeed) {
                            mSpeedInfo!!.maxSpeed = data
                        }

                        val testNet: String = SizeFormatter.formatDouble(downloadSpeed.value)
                        // The formatted string is parsed back into a Float, so testNet holds the
                        // same rounded figure that appears on screen.
                        AppConfig.getInstance().testNet = testNet.toFloat()
                    }
                    SpeedTestViewModel.STEP_END -> {
                        mSpeedInfo!!.averageSpeed = data
                        var formartkbSize = SizeFormatter.formartkbSize(data.toLong());
                        var formatDouble = SizeFormatter.formatDouble(formartkbSize.value);
                        // The 500 ms delay comes before saving and leaving. Clearing the handler
                        // inside the task drops any other pending tasks on it.
                        handler?.postDelayed({
                            handler?.removeCallbacksAndMessages(null)
                            isSpeeding = false
                            ymptu_numk.text = "重新测速"

                            val speedRecord = SpeedRecord()
                            // Record fields are read back from the displayed text with the unit
                            // removed; for example, "12.34MB/s" becomes "12.34" and "35ms" becomes
                            // "35".
                            speedRecord.downSpeed = jffht_fmbzovh_kumyfet!!.text.toString().replace("MB/s", "") ?: "0.0"
                            speedRecord.upSpeed = djuqzyk_djab!!.text.toString().replace("MB/s", "") ?: "0.0"
                            speedRecord.nds = kugoi_rghm_lmewv.text.toString().replace("ms", "") ?: "0.0"
                            speedRecord.deviceName = DeviceInfo.getModel()
                            speedRecord.createTime = DateUtils.dateToStr(Date(), "yyyy-MM-dd HH:mm")
                            SpeedHistoryStore.addNetSpeed(speedRecord)

                            // Passes from_statu 3 and the stripped download string; finish then
                            // removes this screen.
                            startActivity<StatusResultActivity>("from_statu" to 3,"number" to speedRecord.downSpeed)
                            finish()
                        }, 500)


                    }
                }
            }
        })
    }

    /**
     * The target rotation is speed times 2.5 degrees, so a value of 10 gives 25 degrees. Posting
     * to the view defers the work until its width and height are measured. The pivot is the
     * horizontal centre, 19 px above the bottom edge. A single-value ofFloat animates from the
     * current rotation over 500 ms.
     */
    private fun setZhiZheng(speed: Float = 0f) {
        unulxn_qjqbcq.post(Runnable {
            var animation = ObjectAnimator
                .ofFloat(unulxn_qjqbcq, View.ROTATION, speed * 2.5f)
            unulxn_qjqbcq.setPivotX((unulxn_qjqbcq.getWidth() / 2).toFloat());
            unulxn_qjqbcq.setPivotY((unulxn_qjqbcq.getHeight() - 19).toFloat())
            animation.setDuration(500);
            animation.start();
        })

    }


   /**
    * Removes the pending end-of-test task, so it cannot save a record, open another screen or call
    * finish after this activity is destroyed.
    */
   override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
    }

}
