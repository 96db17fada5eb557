/*
 * Runs a network speed test through SpeedTestViewModel and shows latency, download and upload in
 * counters, with the live speed on a progress ring. The state string holds the button label and
 * decides whether a tap starts or cancels a test. Starting resets the displays and calls
 * startSpeed 500 ms later. startSpeed then observes step info from the view model until its end
 * step arrives. At the end, a SpeedRecord is built from the counters' displayed text and handed to
 * SpeedHistoryStore, and the screen returns to idle. One Handler carries every delayed block and
 * is cleared in onDestroy.
 */
package com.drarerex.poeiejxs.wwxbshhss

import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dj.wifi.yuelian.R
import com.common.utils.ClickUtils
import com.common.utils.DateUtils
import com.common.utils.DeviceInfo
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.common.utils.ToastUtils
import com.common.utils.getNetType
import com.common.utils.isInternetAvailable
import com.app.config.AppConfig
import com.ads.loader.loadFull
import com.ads.loader.loadInter
import com.ads.loader.loadNative
import com.speed.test.SizeFormatter
import com.speed.test.model.SpeedStepInfo
import com.speed.test.viewmodel.SpeedTestViewModel
import com.speed.test.model.SpeedInfo
import com.renrino.ui.base.BaseActivity
import com.widget.view.NumberCounterView
import com.wtrwhxbax.ikeuexna.ProgressRingView
import org.jetbrains.anko.startActivity
import java.util.Date

class SpeedTestActivity : BaseActivity() {
    private var mSpeedInfo: SpeedInfo? = null
    /**
     * Compared by its exact text against "开始测速". reStart and the cancel branch must store the same
     * literal, or taps stop being read as a start.
     */
    var state = "开始测速"
    /**
     * Assigned only in startSpeed; the cancel branch dereferences it with !!.
     */
    var mSpeedViewModel: SpeedTestViewModel? = null
    override fun setLayoutId(): Int {
        return R.layout.mhkbump_otkqcqp
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.set("isFirst",true)
        SpUtils.set("isFirst1",true)
        StatusBarHelper.setPaddingSmart(this, findViewById(R.id.kwgqd_lfcejsg))
        findViewById<ImageView>(R.id.vigy_azxysw).setOnClickListener { finish() }
        findViewById<NumberCounterView>(R.id.zglqkve_htjm).text = getNetType()
        val tvSpeedTest = findViewById<TextView>(R.id.ymptu_numk)
        ClickUtils.doubleClick(tvSpeedTest, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // All work for a tap runs inside the block handed to loadInter, not directly in
                // the click handler.
                loadInter(this@SpeedTestActivity) {
                    if (!isInternetAvailable()) {
                        ToastUtils.showLong("当前无网络，请连接网络")
                        return@loadInter
                    }
                    // The idle label means start: zero every display, then schedule the start. Any
                    // other label means cancel: go back to idle and end the test in the view
                    // model.
                    if (state == "开始测速") {
                        findViewById<ProgressRingView>(R.id.yosxfg_ptsokrn).setProgress(0f, 0f, false)
                        findViewById<TextView>(R.id.uueecbb_zkyif_hkicdn).text = "0"
                        findViewById<NumberCounterView>(R.id.djuqzyk_djab).text = "0"
                        findViewById<NumberCounterView>(R.id.jffht_fmbzovh_kumyfet).text = "0"
                        findViewById<NumberCounterView>(R.id.kugoi_rghm_lmewv).text = "0"
                        // The state changes only when this delayed block runs, 500 ms after the
                        // tap. Until then a tap still sees "开始测速". onDestroy drops it with the
                        // handler's other posts.
                        handler.postDelayed(
                            {
                                state = "测速中..."
                                tvSpeedTest.text = "取消测速"
                                startSpeed()
                            }, 500
                        )
                    } else {
                        state = "开始测速"
                        tvSpeedTest.text = "开始测速"
                        mSpeedViewModel!!.endSpeedTest()
                    }
                }
            }
        })
        // A tap here goes through the same loadInter wrapper and opens ResultActivity.
        val tvResult = findViewById<ImageView>(R.id.dlol_fjgamlv_ukgpkt)
        ClickUtils.doubleClick(tvResult, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@SpeedTestActivity) {
                    startActivity<ResultActivity>()
                }
            }
        })
        // Puts the screen in the idle state with the start label before any tap.
        reStart()
        loadNative(this,findViewById(R.id.mays_xtucdn))
    }

    /**
     * Returns to idle. This runs on setup and again after a finished test has been saved.
     */
    fun reStart() {
        state = "开始测速"
        findViewById<TextView>(R.id.ymptu_numk).text = "开始测速"
    }

    fun startSpeed() {
        // Each counter gets a pair of number strings and a 2000 ms duration. The observer below
        // then overwrites their text as real step data arrives.
        findViewById<NumberCounterView>(R.id.kugoi_rghm_lmewv).setNumberString("10", "20")
        findViewById<NumberCounterView>(R.id.kugoi_rghm_lmewv).setDuration(2000)
        findViewById<NumberCounterView>(R.id.jffht_fmbzovh_kumyfet).setNumberString("1.00", "20.00")
        findViewById<NumberCounterView>(R.id.jffht_fmbzovh_kumyfet).setDuration(2000)
        findViewById<NumberCounterView>(R.id.djuqzyk_djab).setNumberString("1", "20")
        findViewById<NumberCounterView>(R.id.djuqzyk_djab).setDuration(2000)
        // ViewModelProviders.of(this) returns the same instance for this activity, so later runs
        // reuse one view model.
        mSpeedViewModel = ViewModelProviders.of(this).get(SpeedTestViewModel::class.java)
        mSpeedViewModel!!.startSpeedTest()
        // A fresh SpeedInfo per run collects the delay, the largest raw speed sample and the
        // average speed.
        mSpeedInfo = SpeedInfo()
        mSpeedViewModel!!.getSpeedTestStepInfoMutableLiveData()
            .observe(this, Observer() { stepInfo: SpeedStepInfo? ->
                if (stepInfo != null) {
                    // Only the four known step types change the screen; any other type is ignored.
                    when (stepInfo.stepType) {
                        // measured upload speed, shown in djuqzyk_djab
                        SpeedTestViewModel.STEP_UPLOAD -> findViewById<NumberCounterView>(R.id.djuqzyk_djab).text =
                            SizeFormatter.formatDouble(SizeFormatter.formartkbSize(stepInfo.data.toLong()).value)
                        // network delay result
                        SpeedTestViewModel.STEP_LATENCY -> {
                            // A positive delay is shown as-is and stored. Zero or a negative value
                            // shows "0.00" and stores -1.
                            if (stepInfo.data > 0) {
                                findViewById<NumberCounterView>(R.id.kugoi_rghm_lmewv).text =
                                    stepInfo.data.toString() + ""
                                mSpeedInfo!!.netDelay = stepInfo.data
                            } else {
                                findViewById<NumberCounterView>(R.id.kugoi_rghm_lmewv).text = "0.00"
                                mSpeedInfo!!.netDelay = -1
                            }
                        }
                        // current speed sample
                        SpeedTestViewModel.STEP_SPEED -> {
                            // The ring animates from the previous sample's value (start) to this
                            // one (end), and start then takes end. So samples of 3.5 and then 5.2
                            // draw 0 to 3.5, then 3.5 to 5.2.
                            val mbSize = SizeFormatter.formartkbSize(stepInfo.data.toLong())
                            findViewById<TextView>(R.id.uueecbb_zkyif_hkicdn).text =
                                SizeFormatter.formatDouble(mbSize.value)
                            // end is parsed from the same formatted string that is displayed, so
                            // the ring and the text show the same rounded number.
                            end = (SizeFormatter.formatDouble(mbSize.value).toFloat())
                            findViewById<ProgressRingView>(R.id.yosxfg_ptsokrn).setProgress(
                                start,
                                end,
                                true
                            )
                            start = end
                            findViewById<NumberCounterView>(R.id.jffht_fmbzovh_kumyfet).setText(
                                SizeFormatter.formatDouble(mbSize.value).toString() + ""
                            )
                            // maxSpeed is compared and stored in the raw units of stepInfo.data,
                            // not the formatted ones.
                            if (stepInfo.data > mSpeedInfo!!.maxSpeed) mSpeedInfo!!.maxSpeed =
                                stepInfo.data
                            // AppConfig receives the displayed value as a float.
                            AppConfig.getInstance().testNet =  SizeFormatter.formatDouble(mbSize.value).toString().toFloat()
                        }
                        // test finished with the average speed
                        SpeedTestViewModel.STEP_END -> {
                            // The average is stored at once. The toast and the save run 500 ms
                            // later on the shared handler.
                            mSpeedInfo!!.averageSpeed = stepInfo.data
                            handler.postDelayed(
                                {
                                    // Clearing the handler here also drops any other block still
                                    // pending on it, such as a start scheduled by a tap.
                                    handler.removeCallbacksAndMessages(null)
                                    ToastUtils.showLong("测速完成")
                                    // The record is read from the counters' current text inside
                                    // loadFull's callback, so it holds whatever they show when
                                    // that callback runs.
                                    loadFull(this) {
                                        val speedRecord = SpeedRecord()
                                        speedRecord.downSpeed =
                                            findViewById<NumberCounterView>(R.id.jffht_fmbzovh_kumyfet).text.toString()
                                        speedRecord.upSpeed =
                                            findViewById<NumberCounterView>(R.id.djuqzyk_djab).text.toString()
                                        speedRecord.nds =
                                            findViewById<NumberCounterView>(R.id.kugoi_rghm_lmewv).text.toString()
                                        speedRecord.deviceName = DeviceInfo.model
                                        speedRecord.createTime =
                                            DateUtils.dateToStr(Date(), "yyyy-MM-dd HH:mm")
                                        // Saved newest-first; reStart then re-arms the button for
                                        // another run.
                                        SpeedHistoryStore.addNetSpeed(speedRecord)
                                        reStart()
                                    }
                                }, 500
                            )
                        }
                        else -> {
                        }
                    }
                }
            })
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * posted blocks run there.
     */
    private val handler = Handler()
    /**
     * start and end carry the ring's last and current values across speed samples.
     */
    private var start = 0f
    private var end = 0f
    override fun onDestroy() {
        super.onDestroy()
        // Clears pending posts so no delayed start or save block runs after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }
}
