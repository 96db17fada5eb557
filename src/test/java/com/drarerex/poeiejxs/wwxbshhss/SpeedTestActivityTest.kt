/*
 * Tests the speed test screen with Robolectric, reaching it through the WiFi tab and then its
 * tools screen. The class rule runs one stub server process for the whole class, and each test
 * points the app's config at its URL before opening the screen. One test runs a full measurement
 * and follows the saved record into the history screen. Another cancels mid-run and checks that
 * nothing changes afterwards, and a third drops the network before tapping start. Koin is stopped
 * after each test so the next one starts without a global context.
 */
package com.drarerex.poeiejxs.wwxbshhss

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.config.AppConfig
import com.dj.wifi.yuelian.R
import com.speed.test.StubServerProcess
import com.zennora.diagnose.dropNetwork
import com.zennora.diagnose.idle
import com.zennora.diagnose.openNext
import com.zennora.diagnose.runFor
import com.zennora.diagnose.startWifiTab
import com.zennora.diagnose.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** This package's speed test, opened from the WiFi tab's tools, against a server limited to 1 MB/s. */
@RunWith(RobolectricTestRunner::class)
class SpeedTestActivityTest {
    companion object {
        @ClassRule
        @JvmField
        val server = StubServerProcess(1L shl 20)
    }

    @Before
    fun setUp() {
        AppConfig.getInstance().serverUrl = server.url
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Two hops: the tab's tool entry opens the tools screen, and its speed-test entry opens this
     * activity; the cast fails if openNext lands anywhere else.
     */
    private fun openSpeedTest() = startWifiTab().get().apply { tap(R.id.rbpg_aaehoti_oxrnxc) }.openNext()
        .apply { tap(R.id.w1_tool_speed_test) }.openNext() as SpeedTestActivity

    private fun SpeedTestActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun measuresSavesAndTheHistoryShowsItFirst() {
        // A seeded older record: the wait below ends only when the new measurement brings the
        // count to two, and the history must then list the new record first.
        SpeedHistoryStore.addNetSpeed(SpeedRecord().apply { downSpeed = "older" })
        val screen = openSpeedTest()
        screen.tap(R.id.ymptu_numk)
        idle(500)
        assertEquals("取消测速", screen.text(R.id.ymptu_numk))
        runFor(30_000) { SpeedHistoryStore.getHistoryList().size == 2 }
        assertEquals("测速完成", ShadowToast.getTextOfLatestToast())
        assertEquals("开始测速", screen.text(R.id.ymptu_numk))
        val record = SpeedHistoryStore.getHistoryList().first()
        assertTrue(record.nds!!.toInt() >= 1)
        // 1 MB/s from the server, measured from the bytes that arrived
        assertTrue(record.downSpeed, record.downSpeed!!.toFloat() in 0.3f..2.5f)
        assertEquals(record.downSpeed, screen.text(R.id.uueecbb_zkyif_hkicdn))
        // the upload is measured too, at the server's 1 MB/s
        assertTrue(record.upSpeed, record.upSpeed!!.matches(Regex("\\d+\\.\\d\\d")) && record.upSpeed!!.toFloat() in 0.3f..2.5f)

        val history = screen.apply { tap(R.id.dlol_fjgamlv_ukgpkt) }.openNext() as ResultActivity
        val list = history.findViewById<RecyclerView>(R.id.w1_history_list).apply { measure(0, 0); layout(0, 0, 1080, 2000) }
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("下载 ${record.downSpeed}MB/s", list.getChildAt(0).findViewById<TextView>(R.id.w1_record_down).text.toString())
    }

    @Test
    fun cancelStopsARunningTest() {
        val screen = openSpeedTest()
        screen.tap(R.id.ymptu_numk)
        runFor(1500)
        // After 1.5 s the run is in progress, so the second tap exercises cancel rather than a
        // second start.
        assertEquals("测速中...", screen.state)
        screen.tap(R.id.ymptu_numk)
        assertEquals("开始测速", screen.state)
        val shown = screen.text(R.id.jffht_fmbzovh_kumyfet)
        // Seven more seconds with the progress text unchanged, no record and no completion toast
        // show that the cancelled run does no later work.
        runFor(7000)
        assertEquals(shown, screen.text(R.id.jffht_fmbzovh_kumyfet))
        assertTrue(SpeedHistoryStore.getHistoryList().isEmpty())
        assertNotEquals("测速完成", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutANetworkItToastsAndDoesNotStart() {
        val screen = openSpeedTest()
        dropNetwork()
        screen.tap(R.id.ymptu_numk)
        assertEquals("当前无网络，请连接网络", ShadowToast.getTextOfLatestToast())
        runFor(1000)
        assertEquals("开始测速" to "开始测速", screen.state to screen.text(R.id.ymptu_numk))
    }
}
