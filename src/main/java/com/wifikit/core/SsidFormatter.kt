package com.wifikit.core

object SsidFormatter {
    /**
     * Drops the quotes WifiInfo and WifiConfiguration put around an SSID, e.g. "\"Home\"" gives
     * "Home"; null gives "".
     */
    fun formatSSID(ssid: String?): String {
        return ssid?.replace("\"", "") ?: ""
    }
}
