package com.wifikit.core

/**
 * Receives what WifiScanner.scanWiFiList finds: the WiFi switch, the location permission, the
 * location (GPS) switch and the network list.
 */
interface WifiStateObserver {
    fun onWiFiListChange(wifiInfos: MutableList<WifiItem>?)
    fun onLocationPermissionDeny()
    fun onGpsPermissionDeny()
    fun onWifiStateChange(isOpen: Boolean)
    fun onGpsStateChange(isGpsOpen: Boolean)
}
