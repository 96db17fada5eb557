/*
 * Drives, under Robolectric, each tool screen reachable from the WiFi tab through its timed
 * stages, from the tab button to the final result screen. Each test starts the app with
 * startWifiTab, moves between screens with open and openNext, and steps time with pass. pass
 * advances the RxJava TestScheduler and the main looper together, so delays from Rx and from
 * Handlers both elapse. setUp must install that scheduler before any screen starts a timer, and
 * tearDown undoes it and stops Koin so the next test begins clean.
 */
package com.zennora.diagnose

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.app.config.AppConfig
import com.common.utils.SpUtils
import com.dj.wifi.yuelian.R
import com.drarerex.poeiejxs.wwxbshhss.NetSpeedFragment
import com.drarerex.poeiejxs.wwxbshhss.SpeedTestActivity as SpeedTest
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress
import java.util.concurrent.TimeUnit

/** The tool screens the WiFi tab's buttons open, run to their ends. */
@RunWith(RobolectricTestRunner::class)
class ToolScreensTest {
    /**
     * Virtual clock for RxJava computation work: interval and timer chains started by the screens
     * move only when pass advances this scheduler.
     */
    private val timers = TestScheduler()

    @Before
    fun setUp() {
        // Every computation-scheduler lookup from here on returns the test scheduler; screens
        // started inside the tests pick it up because this runs before them.
        RxJavaPlugins.setComputationSchedulerHandler { timers }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        // Clears the global Koin context, so the next test's application can start Koin again
        // instead of finding it already started.
        stopKoin()
    }

    /** Lets the RxJava timers and the main thread run for [seconds]. */
    private fun pass(seconds: Long) {
        // Rx time goes first, so the main-thread work its callbacks post is queued before the
        // looper runs; pass(4) is 4 s of Rx time, then 4000 ms of looper time.
        timers.advanceTimeBy(seconds, TimeUnit.SECONDS)
        idle(seconds * 1000)
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Waits [wait] ms after the tap for screens that start the next one after a delay, then builds
     * the screen that was started; this fails if the tap started nothing.
     */
    private fun Activity.open(button: Int, wait: Long = 0): Activity = run { tap(button); idle(wait); openNext() }

    @Test
    fun deviceCheckShowsTheDeviceCountAndEndsOnItsResult() {
        val tab = startWifiTab().get()
        // The device count comes from shared AppConfig state, so the expected texts below are
        // built from it rather than fixed.
        val devices = AppConfig.getInstance().device_size
        assertTrue(devices in 2..10)
        val loading = tab.open(R.id.dplv_kkah_jsqv) as AnimatedLoadingActivity
        // Four seconds covers the loading animation before it starts the result screen.
        pass(4)
        val result = loading.openNext() as DeviceResultActivity
        assertEquals("当前存在${devices}个蹭网设备", result.text(R.id.icuo_ezdeton_ofconuo))
        // The clean button starts the status screen only after a delay, hence the 3500 ms wait.
        val done = result.open(R.id.rluhgil_ahuai, 3500) as StatusResultActivity
        assertEquals("已成功清理${devices}台蹭网设备", done.text(R.id.mdfe_kcqtsbh_cndjas))
        // After a clean, the count in AppConfig is zeroed, so a second run of this flow would see
        // 0.
        assertEquals(0, AppConfig.getInstance().device_size)
    }

    @Test
    fun guardRunsToItsResultThenTheSpeedScreen() {
        val splash = startWifiTab().get().open(R.id.gbaj_ccnkhkx_mcqqvzg) as SplashActivity2
        pass(4)
        val result = splash.openNext().open(R.id.rluhgil_ahuai, 3500) as StatusResultActivity
        assertEquals("已开启WiFi保镖模式", result.text(R.id.mdfe_kcqtsbh_cndjas))
        val speed = result.open(R.id.kkkr_xlqngl) as NetSpeedActivity
        idle()
        assertEquals("暂无测速记录", speed.text(R.id.w1_net_speed_latest))
        assertTrue(speed.open(R.id.w1_net_speed_start) is SpeedTest)
        // Rebuilding from the same intent and recreating checks that restoring state adds the
        // speed fragment only once, not once more on top of the restored one.
        val rebuilt = Robolectric.buildActivity(NetSpeedActivity::class.java, speed.intent).setup().recreate().get()
        assertEquals(1, rebuilt.supportFragmentManager.fragments.filterIsInstance<NetSpeedFragment>().size)
    }

    @Test
    fun batteryRepairEndsOnItsResultUnlessLeftEarly() {
        val tab = startWifiTab().get()
        // This button opens the SpeedTestActivity of this package, not the aliased SpeedTest,
        // which is the speed-test screen.
        val repair = tab.open(R.id.pgpn_ybqvita) as SpeedTestActivity
        pass(5)
        assertEquals("修复已完成", repair.openNext().text(R.id.gkdwtn_davrbwg))
        // Backing out at once must cancel the pending timer: after the same 5 s that finished the
        // first run, no screen is started.
        val left = tab.open(R.id.pgpn_ybqvita).apply { onBackPressed() }
        pass(5)
        assertNull(shadowOf(left).nextStartedActivity)
    }

    @Test
    fun securityCheckShowsTheConnectionAndRunsItsStages() {
        val wm = ApplicationProvider.getApplicationContext<Application>().getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The connection info is faked before the tab starts, so the detect screen reads this IP
        // and BSSID when it is created.
        shadowOf(wm).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setInetAddress(InetAddress.getByName("192.168.1.23"))
            shadowOf(it).setBSSID("02:00:00:00:00:01")
        })
        val detect = startWifiTab().get().open(R.id.oztuzi_xblxg_zcon).open(R.id.w1_tool_wifi_detect) as WifiDetectActivity
        assertEquals("192.168.1.23", detect.text(R.id.uhjfit_zllpbpf))
        assertEquals("02:00:00:00:00:01", detect.text(R.id.jqclwu_tgfs_shun))
        detect.tap(R.id.ymptu_numk)
        // After 3 s the stage view is up but the result view is not; 4 s more (7 s in all) brings
        // the result and the button's new state.
        pass(3)
        assertTrue(detect.shown(R.id.tsbz_bgkinmp_dyzzpj))
        assertFalse(detect.shown(R.id.oslnfh_purgo))
        pass(4)
        assertTrue(detect.shown(R.id.oslnfh_purgo))
        assertEquals("再次检测", detect.state)
    }

    @Test
    fun speedResultsShowTheLastMeasuredSpeed() {
        val tab = startWifiTab().get()
        // The speeds bracket a boundary at 10: 9.99 and 10 give different tiers, and 150 checks a
        // high value; the bandwidth text is built from the tier.
        for ((speed, tier) in listOf(9.99f to 50, 10f to 100, 150f to 0)) {
            AppConfig.getInstance().testNet = speed
            val result = tab.open(R.id.pinc_grakpfr).open(R.id.w1_tool_net_scan_result)
            assertEquals("相当于${tier}MB带宽", result.text(R.id.ycek_zwtvyoq))
        }
        // The speed check reads the stored speed string rather than measuring, so after 8 s it
        // shows "1.25" and leaves the preference as it was.
        SpUtils.set("netSpeed", "1.25")
        val check = tab.open(R.id.zgsn_qhdmtw).open(R.id.w1_tool_progress).apply { tap(R.id.ayaw_qttgx_agaqw) }
        pass(8)
        assertEquals("当前网速1.25Mdps", check.openNext().text(R.id.gkdwtn_davrbwg))
        assertEquals("1.25", SpUtils.getString("netSpeed"))
    }

    @Test
    fun everyToolEntryOpensItsScreen() {
        val tab = startWifiTab().get()
        val entries = mapOf(
            R.id.w1_tool_speed_test2 to SpeedTestActivity2::class, R.id.w1_tool_speed_test to SpeedTest::class,
            R.id.w1_tool_net_scan_result to NetScanResultActivity::class, R.id.w1_tool_wifi_detect to WifiDetectActivity::class,
            R.id.w1_tool_progress to ProgressActivity::class, R.id.w1_tool_splash to SplashActivity::class
        )
        // For each tab button, the entry ids its tool screen shows; the first button shows all six
        // entries.
        val offered = mapOf(
            R.id.rbpg_aaehoti_oxrnxc to entries.keys,
            R.id.pinc_grakpfr to setOf(R.id.w1_tool_speed_test2, R.id.w1_tool_speed_test, R.id.w1_tool_net_scan_result),
            R.id.oztuzi_xblxg_zcon to setOf(R.id.w1_tool_wifi_detect),
            R.id.zgsn_qhdmtw to setOf(R.id.w1_tool_progress, R.id.w1_tool_splash)
        )
        for ((button, shown) in offered) {
            val tools = tab.open(button)
            // Checks that exactly the expected entries are visible, none more and none fewer.
            assertEquals(shown, entries.keys.filter { tools.shown(it) }.toSet())
            for (entry in shown) {
                // The same tools screen is tapped again for each entry; the 600 ms wait inside tap
                // keeps each tap past the double-tap guard.
                val screen = tools.open(entry)
                assertEquals(entries[entry], screen::class)
                assertFalse(screen.isFinishing)
            }
        }
    }
}
