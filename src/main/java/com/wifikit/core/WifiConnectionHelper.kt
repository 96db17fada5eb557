/*
 * Reads the current WiFi connection from the system WifiManager and reduces it to a connected flag
 * and an unquoted SSID.
 */
package com.wifikit.core

import android.content.Context
import android.net.wifi.WifiManager
import com.base.application.AppContext

object WifiConnectionHelper {
    private const val UNKNOWN_SSID = "<unknown ssid>"

    /**
     * Connected means WiFi is on and WifiManager reports a known SSID for the current connection.
     */
    fun getCurrentConnectionInfo(): WifiConnectionInfo {
        val wm = AppContext.CONTEXT.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!wm.isWifiEnabled) return WifiConnectionInfo(false, null)
        @Suppress("DEPRECATION")
        val info = wm.connectionInfo ?: return WifiConnectionInfo(false, null)
        val ssid = SsidFormatter.formatSSID(info.ssid)
        // An empty SSID and the "<unknown ssid>" placeholder both count as not connected, so
        // callers never receive either as a name.
        if (ssid.isEmpty() || ssid == UNKNOWN_SSID) return WifiConnectionInfo(false, null)
        return WifiConnectionInfo(true, ssid)
    }
}
