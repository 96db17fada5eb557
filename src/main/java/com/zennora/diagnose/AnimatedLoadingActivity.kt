/*
 * Shows a four-second loading screen that fills a progress bar and a number counter from 0 to 100,
 * then shows a full-screen ad and moves on to DeviceResultActivity. initView starts two
 * independent timers together. The ValueAnimator built in start drives the progress bar. The
 * RxJava interval in startTest only acts as a four-second clock, and its completion calls
 * toFinish. onDestroy cancels both, so leaving early means the ad and the next screen are never
 * triggered.
 */
package com.zennora.diagnose

import android.annotation.SuppressLint
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import com.dj.wifi.yuelian.R
import com.common.utils.ClickUtils
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.ads.loader.loadFull
import com.ads.loader.loadNative
import com.renrino.ui.base.BaseActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fckeyk_pizvxh_iydrf.*
import org.jetbrains.anko.startActivity
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class AnimatedLoadingActivity : BaseActivity() {
    private var animator: ValueAnimator? = null

    private var speedup = 0
    private var mdDisposable: Disposable? = null

    private var isStartLoadGG = false

    override fun setLayoutId(): Int = R.layout.fckeyk_pizvxh_iydrf

    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.set("isFirst", true)
        SpUtils.set("isFirst1", true)
        StatusBarHelper.setPaddingSmart(this,eosttlu_eelh_gntg)
        StatusBarHelper.darkMode(this,false)
        ClickUtils.doubleClick(eosttlu_eelh_gntg,object :ClickUtils.OnEvent{
            override fun onEventClick() {
                finish()
            }
        })

        // nextInt(9) yields 0..8, so speedup lands in the range 3..11.
        speedup = (Random.Default.nextInt(9) + 3)
        // The counter gets the same 4000 ms as the animator in start, so both displays run over
        // the same span.
        sfmwdtn_ueeqr.duration = 4000
        sfmwdtn_ueeqr.setNumberString("0", "100")
        start()
        startTest()
    }

    // Interpolates linearly between two BigDecimal values
    private class BigDecimalEvaluator : TypeEvaluator<Any> {
        /**
         * The fraction comes from the animator after its interpolator. For example, fraction 0.5
         * from 0 to 100 gives (100 - 0) * 0.5 + 0 = 50. A null end value throws through the !!
         * below.
         */
        override fun evaluate(fraction: Float, startValue: Any?, endValue: Any?): Any {
            val startBigDecimal = startValue as BigDecimal?
            val endBigDecimal = endValue as BigDecimal?
            return endBigDecimal!!.subtract(startBigDecimal)
                .multiply(BigDecimal(fraction.toDouble()))
                .add(startBigDecimal)
        }
    }

    private fun start() {
        animator = ValueAnimator.ofObject(BigDecimalEvaluator(), BigDecimal(0), BigDecimal(100));
        animator?.setDuration(4000);
        animator?.interpolator = AccelerateDecelerateInterpolator()
        animator?.addUpdateListener { animation ->
            val value = animation.animatedValue as BigDecimal
            // Rounds half up to a whole percent before it reaches the progress bar, for example
            // 49.5 becomes 50.
            val percent = value.setScale(0, BigDecimal.ROUND_HALF_UP).toInt()
            hsiz_nlph_yqpgz.progress = percent

        }
        animator?.start()
    }

    private fun startTest() {
        // intervalRange(0, 4, 1, 1, SECONDS) emits 0..3 at 1 s, 2 s, 3 s and 4 s, then completes
        // right after the fourth value, matching the 4000 ms animation. The per-value handler does
        // nothing, so only completion matters.
        mdDisposable = Flowable.intervalRange(0, 4, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(Consumer { aLong ->

                when (aLong) {

                }
            })
            .doOnComplete { toFinish() }.subscribe()

    }

    @SuppressLint("CheckResult")
    private fun toFinish() {
        // DeviceResultActivity is started only inside the loadFull callback, so navigation waits
        // on that ad call.
        loadFull(this@AnimatedLoadingActivity) {
            startActivity<DeviceResultActivity>()
            isStartLoadGG = false
            finish()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling and disposing here stops a late progress update or completion from touching
        // views or starting DeviceResultActivity after this screen is gone.
        animator?.cancel()
        mdDisposable?.dispose()
    }

    override fun initData() {
        loadNative(this@AnimatedLoadingActivity, qtgdn_iwkqa)
    }
}
