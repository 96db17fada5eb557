package com.app.ui.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.common.utils.StatusBarHelper
import com.dj.wifi.yuelian.R
import com.renrino.ui.base.BaseActivity

/**
 * One WebView screen: shows the page at extra "url" under the title in extra "title".
 */
class WebActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_web_page
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.xiayusw_ojtlo_vuul))
        StatusBarHelper.darkMode(this, true)
        findViewById<ImageView>(R.id.vigy_azxysw).setOnClickListener { finish() }
        findViewById<TextView>(R.id.hzcztc_fyihri).text = intent.getStringExtra(EXTRA_TITLE)
    }

    override fun initData() {
        val webView = findViewById<WebView>(R.id.w2_web_view)
        // Links open inside this screen instead of leaving for a browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: return)
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
    }
}
