/*
 * Two Context extensions that read the active network: on Android M and up they try
 * NetworkCapabilities first, then fall back to the deprecated NetworkInfo.
 */
package com.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

/**
 * True when the active network offers internet access or reports itself connected.
 */
@Suppress("DEPRECATION")
fun Context.isInternetAvailable(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val capabilities = cm.activeNetwork?.let { cm.getNetworkCapabilities(it) }
        // A network without the INTERNET capability does not return false here; it falls through
        // to the older connected check below.
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return true
        }
    }
    // Below M this is the only check; null info counts as offline.
    return cm.activeNetworkInfo?.isConnected == true
}

/**
 * The kind of the active network: "WiFi", "移动网络", "以太网", "其他网络", or "无网络" when
 * there is none.
 */
@Suppress("DEPRECATION")
fun Context.getNetType(): String {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "无网络"
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val capabilities = cm.activeNetwork?.let { cm.getNetworkCapabilities(it) }
        if (capabilities != null) {
            // Transports other than these three fall through to the NetworkInfo mapping, where an
            // unknown type gives "其他网络".
            when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> return "WiFi"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> return "移动网络"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> return "以太网"
            }
        }
    }
    val info = cm.activeNetworkInfo
    // No active network, or one that is not connected, gives "无网络" before the type is read.
    if (info == null || !info.isConnected) return "无网络"
    return when (info.type) {
        ConnectivityManager.TYPE_WIFI -> "WiFi"
        ConnectivityManager.TYPE_MOBILE -> "移动网络"
        ConnectivityManager.TYPE_ETHERNET -> "以太网"
        else -> "其他网络"
    }
}
