/*
 * Tests SpeedTestActivity2, opened from LaunchActivity's WiFi tab, against a stub server capped at
 * 1 MB/s whose url is set as AppConfig.serverUrl before each test. The first test runs a full
 * measurement and checks several things against the one saved history record: the screen,
 * AppConfig.testNet, the extras of the next activity, the result screen and the WiFi tab after it
 * resumes. The second drops the network first and expects a toast and no measurement.
 */
package com.zennora.diagnose

import android.widget.TextView
import com.app.config.AppConfig
import com.dj.wifi.yuelian.R
import com.drarerex.poeiejxs.wwxbshhss.SpeedHistoryStore
import com.melvotor.calendar.LaunchActivity
import com.speed.test.StubServerProcess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** SpeedTestActivity2 opened from the WiFi tab's tools, against a server limited to 1 MB/s. */
@RunWith(RobolectricTestRunner::class)
class SpeedTestActivity2Test {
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
     * Taps the tools entry, takes the started activity, taps its speed test tool and takes the
     * next one; the cast fails if another activity opened.
     */
    private fun LaunchActivity.openSpeedTest() =
        apply { tap(R.id.rbpg_aaehoti_oxrnxc) }.openNext().apply { tap(R.id.w1_tool_speed_test2) }.openNext() as SpeedTestActivity2

    @Test
    fun measuresSavesAndTheWifiTabShowsTheSpeed() {
        val launch = startWifiTab()
        val screen = launch.get().openSpeedTest()
        // The tab stays paused while the measurement runs and is resumed at the end, after which
        // it must show the saved down speed.
        launch.pause()
        screen.tap(R.id.ymptu_numk)
        // Runs for up to 30 s, until the screen finishes.
        runFor(30_000) { screen.isFinishing }
        // Exactly one history record must have been saved.
        val record = SpeedHistoryStore.getHistoryList().single()
        assertEquals(record.nds + "ms", screen.findViewById<TextView>(R.id.kugoi_rghm_lmewv).text.toString())
        assertTrue(record.nds!!.toInt() >= 1)
        // 1 MB/s from the server, measured from the bytes that arrived
        assertTrue(record.downSpeed, record.downSpeed!!.toFloat() in 0.3f..2.5f)
        assertEquals(record.downSpeed!!.toFloat(), AppConfig.getInstance().testNet)
        // The upload speed must have exactly two decimals, such as "0.98".
        assertTrue(record.upSpeed, record.upSpeed!!.matches(Regex("\\d+\\.\\d\\d")) && record.upSpeed!!.toFloat() in 0.3f..2.5f)
        val next = shadowOf(screen).nextStartedActivity
        // The next activity gets from_statu 3 and the down speed string as number.
        assertEquals(3 to record.downSpeed, next.getIntExtra("from_statu", 0) to next.getStringExtra("number"))
        val result = Robolectric.buildActivity(StatusResultActivity::class.java, next).setup().get()
        assertEquals("测速完成，加速保护中", result.findViewById<TextView>(R.id.mdfe_kcqtsbh_cndjas).text.toString())
        launch.resume()
        assertEquals(record.downSpeed, launch.get().findViewById<TextView>(R.id.nqzsfq_fjvqhbt_lqdwtl).text.toString())
    }

    @Test
    fun withoutANetworkItToastsAndDoesNotStart() {
        val screen = startWifiTab().get().openSpeedTest()
        // The network is dropped after the screen is open and before the tap.
        dropNetwork()
        screen.tap(R.id.ymptu_numk)
        assertEquals("当前无网络，请连接网络", ShadowToast.getTextOfLatestToast())
        // A second later the screen is still not measuring and has started no activity.
        runFor(1000)
        assertFalse(screen.isSpeeding)
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
