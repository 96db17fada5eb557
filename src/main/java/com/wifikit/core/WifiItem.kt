package com.wifikit.core

/**
 * One network of the scan list. signalStrength is 0..99 (WifiManager.calculateSignalLevel with 100
 * levels); wifiInfo is the security label ("WPA/WPA2", "WEP" or "开放WIFI").
 */
class WifiItem(
    var ssid: String? = null,
    var signalStrength: Int = 0,
    var isConnected: Boolean = false,
    var wifiInfo: String? = null
)
