/*
 * Checks, under Robolectric, what the WiFi tab's list shows from the shadow WifiManager's state:
 * the location, WiFi-off and connected headers, the list order, and connecting through
 * ConnectWifiActivity. setUp loads three scan results (open, WPA2 and WEP), and each test sets
 * permissions and WiFi state before startWifiTab. Later WiFi changes reach the tab only through
 * the state broadcast that turnWifiOn sends, followed by a 600 ms idle. Rows are read after
 * forcing a layout of the RecyclerView, since nothing lays it out on its own here.
 */
package com.zennora.diagnose

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.app.config.AppConfig
import com.dj.wifi.yuelian.R
import com.melvotor.calendar.LaunchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class WifiListFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The same WifiManager the app gets, so shadow settings made here are what the tab reads.
     */
    private val wm = app.getSystemService(Context.WIFI_SERVICE) as WifiManager

    @Before
    fun setUp() {
        // Cafe is open ([ESS]), Home uses WPA2 and Office uses WEP; their levels -70, -60 and -50
        // give the list order checked below.
        shadowOf(wm).setScanResults(listOf(scan("Cafe", -70, "[ESS]"), scan("Home", -60, "[WPA2-PSK-CCMP][ESS]"), scan("Office", -50, "[WEP]")))
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun scan(ssid: String, level: Int, caps: String) =
        ScanResult().apply { SSID = ssid; this.level = level; capabilities = caps }

    private fun grantLocation() = shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)

    /**
     * Pairs the fragment's mType with the header text; the tests use 1 for no location, 2 for WiFi
     * off, 3 for not connected and 4 for connected.
     */
    private fun LaunchActivity.header() = wifiTab.mType to findViewById<TextView>(R.id.jymudqj_cypvsg).text.toString()
    private fun LaunchActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** The rows as shown, by network name. */
    private fun LaunchActivity.rows(): Map<String, View> {
        // The RecyclerView creates no children until it is measured and laid out; at 1080×3000 all
        // three rows fit, and associateBy would keep only the last row of a repeated name.
        val list = findViewById<RecyclerView>(R.id.rv_wifi_list).apply { measure(0, 0); layout(0, 0, 1080, 3000) }
        return (0 until list.childCount).map { list.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.tv_item_wifi_name).text.toString() }
    }

    /** The WiFi tab with WiFi off, its open-WiFi button tapped. */
    private fun startAskingForWifi(): LaunchActivity {
        grantLocation()
        @Suppress("DEPRECATION")
        wm.setWifiEnabled(false)
        // Location is granted first, so the tab reaches the WiFi-off state rather than the
        // location prompt.
        return startWifiTab().get().apply { tap(R.id.tv_wifi_open2) }
    }

    /** WiFi comes on, as the system tells it. */
    private fun turnWifiOn() {
        @Suppress("DEPRECATION")
        wm.setWifiEnabled(true)
        // The tab reacts to this broadcast, which carries WIFI_STATE_ENABLED as its extra, not to
        // the enabled flag alone.
        app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED))
    }

    /**
     * A row counts as connected when its connect marker is actually shown.
     */
    private fun LaunchActivity.connected() = rows().filterValues { it.findViewById<View>(R.id.tv_wifi_connect).isShown }.keys

    @Test
    fun listsTheNetworksAndMarksTheConnectedOne() {
        grantLocation()
        // WifiInfo gives the SSID in quotes; the checks expect plain "Home", so the tab strips
        // them.
        shadowOf(wm).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("\"Home\"") })
        val tab = startWifiTab().get()
        // The connected network comes first, then the strongest signal: Office (-50) before Cafe
        // (-70).
        assertEquals(listOf("Home", "Office", "Cafe"), tab.rows().keys.toList())
        assertEquals(setOf("Home"), tab.connected())
        assertEquals(4 to "已连接", tab.header())
        assertEquals("Home", tab.findViewById<TextView>(R.id.miaamqg_pwyn_senurvm).text.toString())
        assertEquals("Home", AppConfig.getInstance().wifiName)
    }

    @Test
    fun wifiOffShowsTheOpenWifiPanelUntilWifiIsOn() {
        grantLocation()
        @Suppress("DEPRECATION")
        wm.setWifiEnabled(false)
        val tab = startWifiTab().get()
        assertEquals(2 to "WiFi开关未开启", tab.header())
        assertTrue(tab.shown(R.id.ll_wifi_no_open))
        assertFalse(tab.shown(R.id.ll_wifi_list))

        tab.tap(R.id.tv_wifi_open2)
        // Tapping open only sends the user to the system WiFi settings; the list appears after the
        // state broadcast.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(tab).nextStartedActivity.action)
        turnWifiOn()
        idle(600)
        assertEquals(3 to "WiFi未连接", tab.header())
        assertTrue(tab.shown(R.id.ll_wifi_list))
        assertEquals(3, tab.rows().size)
    }

    @Test
    fun wifiTurnedOnAfterLeavingTheTabListsOnReturn() {
        val tab = startAskingForWifi()
        // WiFi comes on while another tab is showing, so the list must be built when the WiFi tab
        // returns.
        tab.tap(R.id.tv_tab_dustbin)
        turnWifiOn()
        idle(600)
        tab.tap(R.id.tv_tab_wifi)
        idle(600)
        assertEquals(3, tab.rows().size)
    }

    @Test
    fun leavingTheTabRightAfterWifiComesOnIsSafe() {
        val tab = startAskingForWifi()
        turnWifiOn()
        idle()
        // Clicked directly, without tap's 600 ms wait, so the tab switch lands before the work
        // queued by the WiFi broadcast has run; the test checks that the switch to tab 3 still
        // completes.
        tab.findViewById<View>(R.id.tv_tab_dustbin).performClick()
        idle(600)
        assertEquals(3, tab.currentTab)
    }

    @Test
    fun withoutLocationPermissionAsksForItThenLists() {
        val tab = startWifiTab().get()
        assertEquals(1 to "定位未开启", tab.header())
        assertTrue(tab.shown(R.id.ll_wifi_no_loca))
        assertFalse(tab.shown(R.id.ll_wifi_list))

        tab.tap(R.id.xacaize_ieqjlw)
        val request = shadowOf(tab).lastRequestedPermission
        assertTrue(ACCESS_FINE_LOCATION in request.requestedPermissions)
        grantLocation()
        // Robolectric does not deliver the permission result, so it is passed to the activity by
        // hand, with every permission granted.
        tab.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle(600)
        assertEquals(3, tab.header().first)
        assertEquals(3, tab.rows().size)
    }

    /**
     * The !! fails if no row has that name; tapping a row starts ConnectWifiActivity.
     */
    private fun LaunchActivity.connect(ssid: String) = rows()[ssid]!!.run { performClick(); openNext() as ConnectWifiActivity }

    @Test
    fun connectingToAnOpenNetworkMarksItConnected() {
        grantLocation()
        val tab = startWifiTab().get()
        assertEquals(emptySet<String>(), tab.connected())
        val connect = tab.connect("Cafe")
        assertEquals("Cafe", connect.findViewById<TextView>(R.id.w1_connect_ssid).text.toString())
        // An open network needs no password, so its field is hidden.
        assertFalse(connect.findViewById<View>(R.id.w1_connect_password).isShown)
        connect.tap(R.id.w1_connect_button)
        assertTrue(connect.isFinishing)
        idle(600)
        assertEquals(setOf("Cafe"), tab.connected())
        assertEquals("Cafe", AppConfig.getInstance().wifiName)
    }

    @Test
    fun aSecuredNetworkTakesAPasswordOfEightOrMore() {
        grantLocation()
        val tab = startWifiTab().get()
        val connect = tab.connect("Home")
        val password = connect.findViewById<EditText>(R.id.w1_connect_password)
        // "short" has 5 characters and is refused with a toast while the screen stays; "long
        // enough" has 11 and is accepted.
        password.setText("short")
        connect.tap(R.id.w1_connect_button)
        assertEquals("密码至少8位", ShadowToast.getTextOfLatestToast())
        assertFalse(connect.isFinishing)
        password.setText("long enough")
        connect.tap(R.id.w1_connect_button)
        @Suppress("DEPRECATION")
        assertEquals("\"long enough\"", wm.configuredNetworks.single().preSharedKey)
        idle(600)
        assertEquals(setOf("Home"), tab.connected())
    }
}
