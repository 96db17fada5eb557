/*
 * Gives activities a shared start-up: onCreate applies a fixed theme, inflates the subclass
 * layout, locks portrait, registers with PlateInsideActivityUtil, sets up the immersion bar, then
 * runs initView before initData; onDestroy unregisters it. It also keeps one reusable progress
 * dialog fragment.
 */
package com.renrino.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.androidx.utils.PlateInsideActivityUtil
import com.gyf.immersionbar.ImmersionBar
import com.renrino.ui.ProgressDialogFragment

abstract class BaseActivity : AppCompatActivity() {
    private var progressDialogFragment: ProgressDialogFragment? = null

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place before any view is created.
        setTheme(com.baidu.ocr.sdk.R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        // Any exception from forcing portrait is swallowed, so creation still completes.
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (ignored: Exception) {
        }
        PlateInsideActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        initActivity(savedInstanceState)

    }

    protected open fun initActivity(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }

    open fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .navigationBarColor(com.dj.wifi.yuelian.R.color.navigation_bar_color)
            .init()
    }

    fun showProgressDialog(message: Int) {
        if (progressDialogFragment == null) {
            progressDialogFragment = ProgressDialogFragment.newInstance()
        }
        // Showing an already added fragment again would throw, so the one instance is shown only
        // when not yet added.
        if (!progressDialogFragment!!.isAdded()) {
            progressDialogFragment!!.show(supportFragmentManager, message, false)
        }
    }

    fun dismissProgressDialog() {
        if (progressDialogFragment != null && progressDialogFragment!!.isVisible) {
            // Allowing state loss avoids an exception when dismissing after the activity state has
            // been saved.
            progressDialogFragment!!.dismissAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        PlateInsideActivityUtil.getInstance().finishActivity(this)
    }

}
