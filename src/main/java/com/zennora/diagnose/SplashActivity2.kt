/*
 * Shows a four-second progress animation and, when a one-second tick sequence completes, calls
 * loadFull and moves on to GuideActivity in its callback. initView records two flags, picks a
 * random speedup, configures the counter for 4000 ms, and starts both timers. The ValueAnimator
 * moves the ProgressBar through BigDecimalEvaluator, while only the RxJava sequence decides when
 * toFinish runs. onDestroy cancels the animator and disposes the sequence so that neither outlives
 * the screen.
 */
package com.zennora.diagnose

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.dj.wifi.yuelian.R
import com.common.utils.ClickUtils
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.ads.loader.loadFull
import com.ads.loader.loadNative
import com.renrino.ui.base.BaseActivity
import com.widget.view.NumberCounterView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import org.jetbrains.anko.startActivity

class SplashActivity2 : BaseActivity() {
    private var speedup = 0
    private var animator : ValueAnimator ? = null

    private var mdDisposable: Disposable? = null

    private var isStartLoadGG = false
    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.set("isFirst",true)
        SpUtils.set("isFirst1",true)
        StatusBarHelper.setPaddingSmart(this,findViewById(R.id.eosttlu_eelh_gntg))
        StatusBarHelper.darkMode(this,false)
        ClickUtils.doubleClick(findViewById(R.id.eosttlu_eelh_gntg), object  : ClickUtils.OnEvent{
            override fun onEventClick() {
                finish()
            }
        })
        // nextInt(9) yields 0 to 8, so speedup falls between 3 and 11 inclusive.
        speedup = Random.nextInt(9)+3
        findViewById<NumberCounterView>(R.id.sfmwdtn_ueeqr).setDuration(4000L)
        findViewById<NumberCounterView>(R.id.sfmwdtn_ueeqr).setNumberString("0","100")
        start()
        startTest()
    }

    /*
     * 进度条动画 0 -> 100
     * */
    private fun start() {
        animator = ValueAnimator.ofObject(BigDecimalEvaluator(), BigDecimal(0), BigDecimal(100))
        animator?.setDuration(4000L)
        animator?.setInterpolator(AccelerateDecelerateInterpolator())
        animator?.addUpdateListener{
            val numberValue = it.animatedValue as BigDecimal
            // Rounds half up, so 49.5 shows as 50 and 49.49 as 49.
            val percent = numberValue.setScale(0, BigDecimal.ROUND_HALF_UP).toInt()
            findViewById<ProgressBar>(R.id.hsiz_nlph_yqpgz).setProgress(percent)
        }
        animator?.start()

    }


    /*
     * 开始测试
     * */
    private fun startTest() {
        // intervalRange(0, 4, 1, 1 s) emits 0 to 3 at 1, 2, 3 and 4 s, so completion lands near
        // the animator's 4000 ms. The empty doOnNext leaves completion as the only step that acts.
        mdDisposable = Flowable.intervalRange(0, 4, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {

            }.doOnComplete{
                toFinish()
            }.subscribe()
    }

    private class BigDecimalEvaluator : TypeEvaluator<Any> {
        //重写 evaluate 方法								精度要求																	精度不丢失、不变化，切记
        override fun evaluate(fraction: Float, startValue: Any?, endValue: Any?) =
            (endValue as BigDecimal).subtract(startValue as BigDecimal).multiply(BigDecimal(fraction.toDouble())).add(startValue)
    }


    private fun toFinish() {
        loadFull(this) {
            startActivity<GuideActivity>()
            isStartLoadGG = false
            this@SplashActivity2.finish()
        }
    }

    override fun setLayoutId() = R.layout.gjvnx_zrfz

    override fun initData() {
        loadNative(findViewById<FrameLayout>(R.id.qtgdn_iwkqa))
    }

    override fun onDestroy() {
        super.onDestroy()
        animator?.cancel()
        mdDisposable?.dispose()
    }
}
