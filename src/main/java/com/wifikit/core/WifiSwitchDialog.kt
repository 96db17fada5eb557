package com.wifikit.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager

/**
 * Shows nothing itself: created just before the system WiFi settings open, it waits for the WiFi
 * switch to turn on and then calls wifiSwitchOpen once.
 */
class WifiSwitchDialog(context: Context?, private val listener: WifiSwitchListener) {
    private val app: Context? = context?.applicationContext

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            val state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
            if (state != WifiManager.WIFI_STATE_ENABLED) return
            try {
                app?.unregisterReceiver(this)
            } catch (ignored: IllegalArgumentException) {
            }
            listener.wifiSwitchOpen()
        }
    }

    init {
        app?.registerReceiver(receiver, IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION))
    }
}
