package com.wifikit.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager

/**
 * Shows nothing itself: created just before the system WiFi settings open, it waits for the WiFi
 * switch to turn on and then calls wifiSwitchOpen once. Only the newest one waits.
 */
class WifiSwitchDialog(context: Context?, private val listener: WifiSwitchListener) {
    private val app: Context? = context?.applicationContext

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            val state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
            if (state != WifiManager.WIFI_STATE_ENABLED) return
            release()
            listener.wifiSwitchOpen()
        }
    }

    init {
        release()
        app?.registerReceiver(receiver, IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION))
        waiting = this
    }

    companion object {
        private var waiting: WifiSwitchDialog? = null

        /** Stops the waiting one, if any: its screen is gone. */
        fun release() {
            val old = waiting ?: return
            waiting = null
            try {
                old.app?.unregisterReceiver(old.receiver)
            } catch (ignored: IllegalArgumentException) {
            }
        }
    }
}
