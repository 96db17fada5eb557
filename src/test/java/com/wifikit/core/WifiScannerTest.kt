/*
 * Tests WifiScanner.scanWiFiList with an observer that turns each callback into a string in
 * events. A list change becomes "ssid wifiInfo" items joined by ", ", a denied location service
 * becomes "location off", and a location change becomes "location <state>". Scan results and
 * location state are set through shadows of WifiManager and LocationManager. Broadcasts sent
 * before idling the main looper stand for the system reporting a finished scan or a provider
 * change.
 */
package com.wifikit.core

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WifiScannerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val wm = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val events = mutableListOf<String>()
    private val observer = object : WifiStateObserver {
        override fun onWiFiListChange(wifiInfos: MutableList<WifiItem>?) {
            // A null list makes this throw, which fails the test.
            events += wifiInfos!!.joinToString { "${it.ssid} ${it.wifiInfo}" }
        }
        override fun onLocationPermissionDeny() {}
        override fun onGpsPermissionDeny() { events += "location off" }
        override fun onWifiStateChange(isOpen: Boolean) {}
        override fun onGpsStateChange(isGpsOpen: Boolean) { events += "location $isGpsOpen" }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * ScanResult's public fields are set directly.
     */
    private fun scan(ssid: String, level: Int, caps: String) =
        ScanResult().apply { SSID = ssid; this.level = level; capabilities = caps }

    @Test
    fun oneItemPerNetworkAtItsStrongestAndAgainWhenTheScanEnds() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Cafe appears twice, at -75 and -40, and one SSID is empty; the first event expects one
        // Cafe, then Lab, and no empty name.
        shadowOf(wm).setScanResults(listOf(scan("Cafe", -75, "[ESS]"), scan("Lab", -60, "[RSN-SAE-CCMP]"),
            scan("Cafe", -40, "[ESS]"), scan("", -30, "[ESS]")))
        // The call reports the current results at once, which gives the first event.
        WifiScanner.scanWiFiList(app, observer)
        // The results are replaced before the broadcast, so the second event must list only Old.
        shadowOf(wm).setScanResults(listOf(scan("Old", -40, "[WEP]")))
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        // Capabilities map to labels: [ESS] to the open label, [RSN-SAE-CCMP] to WPA/WPA2 and
        // [WEP] to WEP.
        assertEquals(listOf("Cafe 开放WIFI, Lab WPA/WPA2", "Old WEP"), events)
    }

    @Test
    fun reportsLocationOffAndWhenItComesOn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Location is off when the scan starts, so events get "location off" and then an empty
        // list event.
        shadowOf(lm).setLocationEnabled(false)
        WifiScanner.scanWiFiList(app, observer)
        shadowOf(lm).setLocationEnabled(true)
        app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        // The empty string is a list callback with no items; the provider broadcast adds "location
        // true".
        assertEquals(listOf("location off", "", "location true"), events)
    }
}
