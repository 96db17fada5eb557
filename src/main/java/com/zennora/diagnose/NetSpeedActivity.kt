package com.zennora.diagnose

import android.os.Bundle

import com.dj.wifi.yuelian.R
import com.gyf.immersionbar.ImmersionBar
import com.drarerex.poeiejxs.wwxbshhss.NetSpeedFragment
import com.renrino.ui.base.BaseActivity

class NetSpeedActivity : BaseActivity() {

    override fun initData() {
    }


    override fun setLayoutId(): Int {
        return R.layout.fxwuzw_cjkcz
    }

    private var netSpeedFragment: NetSpeedFragment? = null

    override fun initView(savedInstanceState: Bundle?) {

        // The status bar gets light icons and text.
        var immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()

        if (netSpeedFragment == null) {
            netSpeedFragment = NetSpeedFragment()
        }
        // Adds the fragment into gjioglt_tkxsqy, unless a recreated activity has restored it there.
        // The commit runs asynchronously, not before this method returns.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(R.id.gjioglt_tkxsqy, netSpeedFragment!!).commit()
    }

}
