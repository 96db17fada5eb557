package com.wifikit.core

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import com.dj.wifi.yuelian.R

/**
 * Asks the user to switch location on (WiFi scan results need it) and opens the location settings.
 */
class GpsGuideDialog(private val activity: Activity, themeResId: Int) : Dialog(activity, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.w1_dialog_gps_guide)
        findViewById<TextView>(R.id.w1_gps_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.w1_gps_open).setOnClickListener {
            dismiss()
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }
}
