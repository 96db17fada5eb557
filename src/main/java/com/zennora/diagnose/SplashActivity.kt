/*
 * Runs a ten-second staged progress display and then hands off to StatusResultActivity after a
 * full-screen ad. The layout has five pairs of views. initView hides the first view of each pair
 * and shows the second, and each step swaps one pair while a text view shows the percentage. An
 * RxJava interval drives the steps at 20, 40, 60 and 80. Its completion triggers loadFull, whose
 * callback shows 100, swaps the last pair and navigates.
 */
package com.zennora.diagnose

import android.os.Bundle
import android.view.View
import com.dj.wifi.yuelian.R
import com.common.utils.StatusBarHelper
import com.ads.loader.loadFull
import com.renrino.ui.base.BaseActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.dvjyd_rpjxdbe_povxae.*
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit

class SplashActivity : BaseActivity() {

    private var mdDisposable: Disposable? = null

    override fun setLayoutId(): Int = R.layout.dvjyd_rpjxdbe_povxae

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingSmart(this, vnxv_rngnsh_cucvlh)
        // Tapping this view closes the screen without ever reaching StatusResultActivity.
        vigy_azxysw.setOnClickListener {
            finish()
        }
        // Sets the starting state of the pairs. This view pairs with nypmxf_nwjwn_vzwqslj, and
        // each of the next four hidden views pairs with the shown view in the same position below.
        tsbz_bgkinmp_dyzzpj.visibility = View.GONE
        gldsrn_tjuf.visibility = View.GONE
        oslnfh_purgo.visibility = View.GONE
        qfowyvi_ngppatq_wbvt.visibility = View.GONE
        zenag_erhpsc.visibility = View.GONE
        nypmxf_nwjwn_vzwqslj.visibility = View.VISIBLE
        wynz_ekabm.visibility = View.VISIBLE
        qagvkyu_hazysv_ckddw.visibility = View.VISIBLE
        timziq_ofunu_uklizeb.visibility = View.VISIBLE
        vtfjpu_dlrhqb_wlzo.visibility = View.VISIBLE

        // Ticks once per second; every second tick advances one step of the progress display
        mdDisposable = Flowable.intervalRange(0, 11, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(Consumer {
                // Ticks 0, 1, 3, 5, 7, 9 and 10 match no branch and change nothing. Tick 10
                // arrives at 10 s, and completion follows it.
                when (it) {
                    2L -> {
                        limk_vsnfavz.setText("20")
                        tsbz_bgkinmp_dyzzpj.visibility = View.VISIBLE
                        nypmxf_nwjwn_vzwqslj.visibility = View.GONE
                    }

                    4L -> {
                        limk_vsnfavz.setText("40")
                        gldsrn_tjuf.visibility = View.VISIBLE
                        wynz_ekabm.visibility = View.GONE
                    }

                    6L -> {
                        limk_vsnfavz.setText("60")
                        oslnfh_purgo.visibility = View.VISIBLE
                        qagvkyu_hazysv_ckddw.visibility = View.GONE
                    }

                    8L -> {
                        limk_vsnfavz.setText("80")
                        qfowyvi_ngppatq_wbvt.visibility = View.VISIBLE
                        timziq_ofunu_uklizeb.visibility = View.GONE
                    }
                }
            })
            .doOnComplete {
                // The final 100 step and the navigation wait for the ad call's callback, and the
                // next screen receives 6 as from_statu.
                loadFull(this@SplashActivity){
                    limk_vsnfavz.setText("100")
                    zenag_erhpsc.visibility = View.VISIBLE
                    vtfjpu_dlrhqb_wlzo.visibility = View.GONE
                    startActivity<StatusResultActivity>("from_statu" to 6)
                    finish()
                }

            }.subscribe()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops any pending ticks and the completion, so loadFull and navigation never
        // run after the screen is destroyed.
        mdDisposable?.dispose()
    }


    override fun initData() {

    }
}
