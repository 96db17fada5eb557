package com.renrino.ui.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel

/**
 * A [BaseFragment] with one ViewModel: [initVM] supplies it before initView runs, and
 * [startObserve] runs after initData.
 */
abstract class BaseMvvmFragment<VM : ViewModel> : BaseFragment() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mViewModel = initVM()
        super.onViewCreated(view, savedInstanceState)
        startObserve()
    }
}
