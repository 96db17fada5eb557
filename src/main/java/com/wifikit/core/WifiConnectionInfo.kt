package com.wifikit.core

/**
 * The current WiFi connection; ssid is without quotes and null when not connected.
 */
class WifiConnectionInfo(val isConnected: Boolean, val ssid: String?)
