/*
 * Shows the signed-in phone number read from SpUtils under "login_phone", or "未登录" when it is
 * missing or empty. The title bar is laid out in initView, and the number is read in initData.
 */
package com.drarerex.poeiejxs.about

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.dj.wifi.yuelian.R
import com.renrino.ui.base.BaseActivity

/**
 * Account info: the phone number stored at login ("login_phone"), or a note that no one is signed in.
 */
class AccountInfoActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_account_info
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The title bar grows by the status bar height, so its content clears the transparent
        // status bar.
        StatusBarHelper.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.xiayusw_ojtlo_vuul))
        StatusBarHelper.darkMode(this, true)
        findViewById<ImageView>(R.id.vigy_azxysw).setOnClickListener { finish() }
        findViewById<TextView>(R.id.hzcztc_fyihri).text = "账号信息"
    }

    override fun initData() {
        val phone = SpUtils.getString("login_phone")
        // A stored empty string is treated the same as no login.
        findViewById<TextView>(R.id.w2_account_phone).text = if (phone.isNullOrEmpty()) "未登录" else phone
    }
}
