package com.renrino.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

/**
 * An activity with one ViewModel: [initVM] supplies it before initView runs, and [startObserve]
 * runs after initData, when the views exist.
 */
abstract class BaseVmActivity<VM : ViewModel> : BaseActivity() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun initActivity(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        super.initActivity(savedInstanceState)
        startObserve()
    }
}
