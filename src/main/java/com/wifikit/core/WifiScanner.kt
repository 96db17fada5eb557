/*
 * Scans for WiFi networks and reports state and results to a WifiStateObserver, first
 * synchronously and then through one-shot broadcast receivers. scanWiFiList checks WiFi and
 * permission, reports the cached list, registers a scan-results receiver and starts a scan. If
 * location is off, it also registers a providers receiver. scanWatch and gpsWatch each hold the
 * single live receiver of their kind, so a new scan replaces the previous one and release
 * unregisters both.
 */
package com.wifikit.core

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

object WifiScanner {
    /**
     * The receiver is stored with the context it was registered on, so it is unregistered from
     * that same context.
     */
    private var scanWatch: Pair<Context, BroadcastReceiver>? = null
    private var gpsWatch: Pair<Context, BroadcastReceiver>? = null

    /**
     * Reports, in this order: WiFi off (onWifiStateChange(false), nothing else), location permission
     * denied (onLocationPermissionDeny, nothing else), WiFi on, location switched off
     * (onGpsPermissionDeny, later onGpsStateChange(true) when it is switched on), then the list the
     * WifiManager holds now and once more when the scan it starts has finished. The list holds one
     * item per SSID (the strongest), the connected network first, then by signal.
     */
    fun scanWiFiList(context: Context, observer: WifiStateObserver) {
        // Receivers are registered on the application context; the caller's own context is kept
        // only for the alive check before late callbacks.
        val app = context.applicationContext
        val wm = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!wm.isWifiEnabled) {
            observer.onWifiStateChange(false)
            return
        }
        if (ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            observer.onLocationPermissionDeny()
            return
        }
        observer.onWifiStateChange(true)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!LocationManagerCompat.isLocationEnabled(lm)) {
            observer.onGpsPermissionDeny()
            watchGps(app, lm, context, observer)
        }
        // The cached list is shown at once, before the new scan finishes, and the receiver is
        // registered before startScan so the result broadcast finds it in place.
        observer.onWiFiListChange(readList(wm))
        watchScan(app, wm, context, observer)
        @Suppress("DEPRECATION")
        wm.startScan()
    }

    /** Lets go of what was registered for a WiFi screen whose view is gone. */
    fun release(context: Context) {
        scanWatch = replace(scanWatch, context.applicationContext, null)
        gpsWatch = replace(gpsWatch, context.applicationContext, null)
        WifiSwitchDialog.release()
    }

    private fun readList(wm: WifiManager): MutableList<WifiItem> {
        val connected = WifiConnectionHelper.getCurrentConnectionInfo()
        // LinkedHashMap keeps one result per SSID, the one with the highest level: e.g. Home at
        // -70 and Home at -50 leave the -50 one. Results with a null or empty SSID are skipped.
        val strongest = LinkedHashMap<String, ScanResult>()
        for (result in wm.scanResults ?: emptyList<ScanResult>()) {
            val ssid = result.SSID
            if (ssid.isNullOrEmpty()) continue
            val known = strongest[ssid]
            if (known == null || result.level > known.level) strongest[ssid] = result
        }
        // Sort keys: being the connected network (true sorts first under descending), then level,
        // so a -50 network comes before a -70 one.
        return strongest.values
            .sortedWith(compareByDescending<ScanResult> { connected.isConnected && it.SSID == connected.ssid }
                .thenByDescending { it.level })
            .map {
                @Suppress("DEPRECATION")
                WifiItem(
                    it.SSID,
                    WifiManager.calculateSignalLevel(it.level, 100),
                    connected.isConnected && it.SSID == connected.ssid,
                    securityOf(it.capabilities)
                )
            }
            .toMutableList()
    }

    private fun securityOf(capabilities: String?): String {
        val caps = capabilities ?: ""
        return when {
            // Any of the WPA, RSN, SAE or EAP markers wins over WEP; a null capabilities string,
            // or one with none of these, is labelled open.
            caps.contains("WPA") || caps.contains("RSN") || caps.contains("SAE") || caps.contains("EAP") -> "WPA/WPA2"
            caps.contains("WEP") -> "WEP"
            else -> "开放WIFI"
        }
    }

    /** Only callers whose activity is still alive get a late callback. */
    private fun alive(context: Context): Boolean {
        // Contexts that are not activities always count as alive.
        return context !is Activity || !(context.isFinishing || context.isDestroyed)
    }

    private fun watchScan(app: Context, wm: WifiManager, context: Context, observer: WifiStateObserver) {
        scanWatch = replace(scanWatch, app, object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // A receiver that is no longer the current one ignores the broadcast, so only the
                // newest scan reports.
                if (scanWatch?.second !== this) return
                scanWatch = replace(scanWatch, app, null)
                if (alive(context) && wm.isWifiEnabled) observer.onWiFiListChange(readList(wm))
            }
        }, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
    }

    private fun watchGps(app: Context, lm: LocationManager, context: Context, observer: WifiStateObserver) {
        gpsWatch = replace(gpsWatch, app, object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // Providers change for many reasons; only a change that leaves location on ends
                // the wait, otherwise the receiver stays registered.
                if (gpsWatch?.second !== this || !LocationManagerCompat.isLocationEnabled(lm)) return
                gpsWatch = replace(gpsWatch, app, null)
                if (alive(context)) observer.onGpsStateChange(true)
            }
        }, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
    }

    /** Unregisters the old one-shot receiver (if any) and registers the new one (if any). */
    private fun replace(
        old: Pair<Context, BroadcastReceiver>?,
        app: Context,
        receiver: BroadcastReceiver?,
        filter: IntentFilter? = null
    ): Pair<Context, BroadcastReceiver>? {
        if (old != null) {
            try {
                // Unregistering a receiver that is no longer registered throws
                // IllegalArgumentException; it is ignored, so release may run more than once.
                old.first.unregisterReceiver(old.second)
            } catch (ignored: IllegalArgumentException) {
            }
        }
        if (receiver == null) return null
        app.registerReceiver(receiver, filter)
        return Pair(app, receiver)
    }
}
