/*
 * Callback fired once when WiFi is switched on while a WifiSwitchDialog is waiting.
 */
package com.wifikit.core

interface WifiSwitchListener {
    fun wifiSwitchOpen()
}
