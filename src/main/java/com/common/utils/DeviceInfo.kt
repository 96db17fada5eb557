package com.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.base.application.AppContext
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Facts about the device and its current network.
 */
object DeviceInfo {

    /**
     * The model, for `DeviceInfo.model`; its JVM getter is renamed so that [getModel] can exist
     * beside it for `DeviceInfo.getModel()`.
     */
    @get:JvmName("model")
    val model: String
        get() = Build.MODEL

    fun getManufacturer(): String = Build.MANUFACTURER

    fun getModel(): String = Build.MODEL

    /**
     * The subnet mask of the active network's IPv4 address as "255.255.255.0", or null when the
     * device has no IPv4 address.
     */
    fun getIpAddrMask(): String? {
        val prefix = activeNetworkPrefix() ?: interfacePrefix() ?: return null
        return prefixToMask(prefix)
    }

    private fun activeNetworkPrefix(): Int? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return null
        val cm = AppContext.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return null
        val network = cm.activeNetwork ?: return null
        val properties = cm.getLinkProperties(network) ?: return null
        return properties.linkAddresses.firstOrNull { it.address is Inet4Address }?.prefixLength
    }

    private fun interfacePrefix(): Int? {
        val interfaces = try {
            NetworkInterface.getNetworkInterfaces()
        } catch (e: Exception) {
            null
        } ?: return null
        for (networkInterface in interfaces) {
            if (!networkInterface.isUp || networkInterface.isLoopback) continue
            val address = networkInterface.interfaceAddresses.firstOrNull { it.address is Inet4Address }
            if (address != null) return address.networkPrefixLength.toInt()
        }
        return null
    }

    private fun prefixToMask(prefix: Int): String {
        val mask = if (prefix <= 0) 0L else (0xFFFFFFFFL shl (32 - prefix)) and 0xFFFFFFFFL
        return "${mask shr 24 and 0xFF}.${mask shr 16 and 0xFF}.${mask shr 8 and 0xFF}.${mask and 0xFF}"
    }
}
