package com.app.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.app.config.AppConfig

/**
 * Opens web pages in WebActivity: agreement pages by key from the app's server, or any address.
 */
object WebPageHelper {

    fun showWeb(context: Context, key: String, title: String) {
        showWeb1(context, AppConfig.getInstance().serverUrl.trimEnd('/') + "/agreement?key=" + key, title)
    }

    fun showWeb1(context: Context, url: String, title: String) {
        val intent = Intent(context, WebActivity::class.java)
            .putExtra(WebActivity.EXTRA_URL, url)
            .putExtra(WebActivity.EXTRA_TITLE, title)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
