/*
 * Drives the settings screens the way a user reaches them, against a separate stub HTTP server
 * process that the class starts once and stops after the last test. Before each test, AppConfig's
 * serverUrl is pointed at that server. http lets tests seed server config and read back stored
 * feedback directly. openSettings, start and openRow follow each click to the activity it started
 * by reading Robolectric's record of started intents. Server calls run off the main thread, so
 * waitFor idles the main looper until a condition holds or 20 s pass. Timed exits are checked by
 * advancing the looper clock with idleFor.
 */
package com.drarerex.poeiejxs.about

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.androidx.utils.PlateInsideActivityUtil
import com.api.model.FeedbackBean
import com.app.config.AppConfig
import com.app.schedule.ui.editdialog.ConfirmDialog
import com.app.ui.web.WebActivity
import com.common.utils.SpUtils
import com.data.config.AgreementUtils
import com.dj.wifi.yuelian.R
import com.google.gson.Gson
import com.melvotor.calendar.LaunchActivity
import com.widget.dialog.UnRegistAccountDialog
import com.widget.dialog.VersionDialog
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.time.Duration

/**
 * The settings jobs as a user runs them: LaunchActivity's WiFi tab → settings icon → a row, with
 * stubs/server/StubServer.java answering on a free port.
 */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    companion object {
        /**
         * Shared by every test in the class. Set once in startServer and read by http and setUp.
         */
        private lateinit var server: Process
        private lateinit var base: String

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Port 0 lets the OS choose a free port, and the socket is closed at once so the
            // server can bind that port.
            val port = ServerSocket(0).use { it.localPort }
            base = "http://127.0.0.1:$port"
            // Runs the single-file StubServer.java with the same JDK that runs the tests. The path
            // is relative to the working directory. Server output goes to a temp log file.
            val java = File(System.getProperty("java.home"), "bin/java").path
            server = ProcessBuilder(java, "stubs/server/StubServer.java", "$port")
                .redirectErrorStream(true).redirectOutput(File.createTempFile("stub-server", ".log")).start()
            val deadline = System.currentTimeMillis() + 60_000
            // Polls /ping every 200 ms. runCatching hides the connection failures that occur while
            // the server is starting. The check fails once the process dies or 60 s have passed.
            while (runCatching { http("GET", "/ping") }.getOrNull() != "pong") {
                check(server.isAlive && System.currentTimeMillis() < deadline) { "stub server did not start" }
                Thread.sleep(200)
            }
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.destroy()
            // Waits for the process to exit, so its port is free before anything else runs.
            server.waitFor()
        }

        /**
         * Sends an optional UTF-8 body and returns the whole response as text. For a 4xx or 5xx
         * status, HttpURLConnection's inputStream throws an IOException, so any such reply throws.
         */
        fun http(method: String, path: String, body: String? = null): String {
            val conn = URL(base + path).openConnection() as HttpURLConnection
            conn.requestMethod = method
            if (body != null) {
                conn.doOutput = true
                conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            return conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }.also { conn.disconnect() }
        }
    }

    /**
     * The installed version name, which the update tests serve back as the server's version and
     * the about test expects on screen.
     */
    private val versionName = RuntimeEnvironment.getApplication().let {
        it.packageManager.getPackageInfo(it.packageName, 0).versionName
    }

    @Before
    fun setUp() {
        // The request-failure tests replace this URL, and setUp restores it before the next test.
        AppConfig.getInstance().serverUrl = base
        AgreementUtils.saveAgreement(true)
    }

    @After
    fun tearDown() {
        // Pops every tracked activity, so the next test starts with an empty stack.
        PlateInsideActivityUtil.getInstance().popAllActivity()
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds while the request runs on another thread. */
    private fun waitFor(done: () -> Boolean) {
        // Fails with "timed out" after 20 s. Between checks it sleeps 20 ms so the background
        // request can progress.
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
        }
    }

    /**
     * Set by every openSettings call. The exit tests read it to check that LaunchActivity finished
     * too.
     */
    private lateinit var launch: LaunchActivity

    private fun openSettings(): SettingActivity {
        launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // That view on LaunchActivity's first tab is expected to start the settings screen.
        launch.findViewById<View>(R.id.cfee_qjfoau_kdbmpoa).performClick()
        return start(launch)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> start(from: Activity): T {
        // Takes and consumes the last intent started from that activity, so each call sees a new
        // start. It fails with an exception when nothing was started.
        val intent = shadowOf(from).nextStartedActivity
        // The cast is unchecked. A caller asking for the wrong T fails only where the result is
        // used.
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun openRow(row: Int): Activity {
        val settings = openSettings()
        settings.findViewById<View>(row).performClick()
        return start(settings)
    }

    private fun serveVersion(versionId: String, mustUpdate: String = "0") {
        // The body text must match the dialog's body assertion exactly, and the download URL on
        // the stub server is what the update button is expected to open.
        val info = mapOf("versionId" to versionId, "versionBody" to "修复问题\n提升速度",
            "downloadUrl" to "$base/download?size=1", "mustUpdate" to mustUpdate)
        http("PUT", "/config?key=version_message_info", Gson().toJson(info))
    }

    private fun checkUpdate() {
        // Resetting toasts makes a later null check on the latest toast mean that this check
        // produced none.
        ShadowToast.reset()
        openSettings().findViewById<View>(R.id.oawd_awwityn_yxjpeds).performClick()
    }

    @Test
    fun updateRowOffersNewerVersion() {
        serveVersion("99.0.0")
        checkUpdate()
        waitFor { ShadowDialog.getLatestDialog() is VersionDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("发现新版本 V99.0.0", dialog.findViewById<TextView>(R.id.w2_version_title).text.toString())
        assertEquals("修复问题\n提升速度", dialog.findViewById<TextView>(R.id.w2_version_body).text.toString())
        dialog.findViewById<View>(R.id.w2_version_update).performClick()
        val view = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("$base/download?size=1", view.dataString)
        // The update click is expected to open the download URL with ACTION_VIEW and close the
        // dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun forcedUpdateCannotBeDismissed() {
        serveVersion("99.0.0", mustUpdate = "1")
        checkUpdate()
        waitFor { ShadowDialog.getLatestDialog() is VersionDialog }
        val dialog = ShadowDialog.getLatestDialog()
        // A forced update hides the cancel button, cannot be cancelled, and stays open after the
        // update click.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.w2_version_cancel).visibility)
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.findViewById<View>(R.id.w2_version_update).performClick()
        assertTrue(dialog.isShowing)
    }

    @Test
    fun updateRowAtCurrentVersionSaysLatest() {
        serveVersion(versionName)
        checkUpdate()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog() is VersionDialog)
    }

    @Test
    fun updateCheckWithServerDownShowsNothing() {
        // The port is freed again at once, so nothing listens there and the request fails to
        // connect.
        AppConfig.getInstance().serverUrl = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort }
        val crashes = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        // Collects any exception that escapes on the test thread while the looper idles, and
        // restores the previous handler afterwards.
        thread.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            checkUpdate()
            // No condition can be awaited when nothing is expected to show, so this idles a fixed
            // 50 rounds of 20 ms.
            repeat(50) { idle(); Thread.sleep(20) }
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertNull(ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog() is VersionDialog)
    }

    private fun feedbackStore(): List<String?> =
        Gson().fromJson(http("GET", "/feedback"), Array<FeedbackBean>::class.java).map { it.content }

    @Test
    fun feedbackReachesTheServer() {
        val feedback = openRow(R.id.gyym_rdblqn_uzdnozc) as FeedbackActivity
        // The nanoTime suffix makes the text unique to this run, so finding it in the store proves
        // this submission arrived. The quotes and Chinese text check the encoding on the way.
        val text = "测速太慢 \"quoted\" ${System.nanoTime()}"
        feedback.findViewById<EditText>(R.id.w2_feedback_input).setText(text)
        feedback.findViewById<View>(R.id.w2_feedback_submit).performClick()
        waitFor { feedback.isFinishing }
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        assertTrue(text in feedbackStore())
    }

    @Test
    fun feedbackRefusesEmptyTextAndReportsFailure() {
        val feedback = openRow(R.id.gyym_rdblqn_uzdnozc) as FeedbackActivity
        val before = feedbackStore().size
        // Text of spaces only is refused with a toast and is never sent, so the stored count stays
        // the same.
        feedback.findViewById<EditText>(R.id.w2_feedback_input).setText("   ")
        feedback.findViewById<View>(R.id.w2_feedback_submit).performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertEquals(before, feedbackStore().size)

        // Under this prefix the stub is expected not to answer with success. The test then waits
        // for the submit button to be enabled again and for the failure toast, and the screen
        // stays open.
        AppConfig.getInstance().serverUrl = "$base/missing"
        feedback.findViewById<EditText>(R.id.w2_feedback_input).setText("lost")
        feedback.findViewById<View>(R.id.w2_feedback_submit).performClick()
        waitFor { feedback.findViewById<View>(R.id.w2_feedback_submit).isEnabled }
        assertEquals("提交失败，请稍后重试", ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)
    }

    @Test
    fun revokingTheAgreementClosesTheAppAndAsksAgain() {
        val settings = openSettings()
        settings.findViewById<View>(R.id.nfts_qbghf).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.w2_delete_sure).performClick()
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // Advancing 2900 ms and then 100 more shows that the agreement is cleared at the 3 s mark
        // and not before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertTrue(AgreementUtils.isAgreement())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertFalse(AgreementUtils.isAgreement())
        assertTrue(launch.isFinishing && settings.isFinishing)
        assertNull(PlateInsideActivityUtil.getInstance().currentActivity())

        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        // A fresh LaunchActivity is then expected to show ConfirmDialog again.
        assertTrue(ShadowDialog.getLatestDialog() is ConfirmDialog && ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun cancellingTheAccountTakesTwoStepsThenSignsOut() {
        SpUtils.set("login_phone", "13800138000")
        SpUtils.set("is_login", true)
        val settings = openSettings()
        settings.findViewById<View>(R.id.hjlel_zsrrmd).performClick()
        val account = start<AccountInfoActivity>(settings)
        assertEquals("13800138000", account.findViewById<TextView>(R.id.w2_account_phone).text.toString())

        val unregister = settings.findViewById<View>(R.id.fbhrthn_ifvio_lupg)
        unregister.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.w2_unregist_agree).performClick()
        // Agreeing in the first dialog opens a second UnRegistAccountDialog.
        var second = ShadowDialog.getLatestDialog() as UnRegistAccountDialog
        assertEquals("再次确认", second.findViewById<TextView>(R.id.w2_unregist_title).text.toString())
        second.findViewById<View>(R.id.w2_unregist_cancel).performClick()
        // Idling past the 3 s exit delay after cancelling shows that cancelling signs nothing out
        // and closes nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(SpUtils.getBoolean("is_login") && !settings.isFinishing)

        unregister.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.w2_unregist_agree).performClick()
        second = ShadowDialog.getLatestDialog() as UnRegistAccountDialog
        second.findViewById<View>(R.id.w2_unregist_agree).performClick()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Agreeing twice signs out, clears the agreement and the stored phone, and finishes all
        // three screens after 3 s.
        assertFalse(SpUtils.getBoolean("is_login") || AgreementUtils.isAgreement())
        assertEquals("", SpUtils.getString("login_phone"))
        assertTrue(launch.isFinishing && settings.isFinishing && account.isFinishing)
    }

    @Test
    fun aboutShowsTheVersionName() {
        val about = openRow(R.id.kkpwtrl_xpbuib_jaha) as AboutActivity
        // Guards against an empty version name, which would make the expected text just "V".
        assertTrue(versionName.isNotEmpty())
        assertEquals("V$versionName", about.findViewById<TextView>(R.id.ogkjzrh_tztqttt).text.toString())
    }

    @Test
    fun pushSwitchKeepsItsStateWhenReopened() {
        // Each openSettings builds a new SettingActivity, so the switch state must come from
        // storage. It starts checked, and each click toggles it, with the change visible on the
        // next open.
        val push = openSettings().findViewById<CheckBox>(R.id.frzujh_ubxork_bbav)
        assertTrue(push.isChecked)
        push.performClick()
        assertFalse(openSettings().findViewById<CheckBox>(R.id.frzujh_ubxork_bbav).isChecked)
        openSettings().findViewById<CheckBox>(R.id.frzujh_ubxork_bbav).performClick()
        assertTrue(openSettings().findViewById<CheckBox>(R.id.frzujh_ubxork_bbav).isChecked)
    }

    @Test
    fun agreementRowsOpenTheServersPages() {
        val rows = mapOf(R.id.ofpn_rrkr_vlfpi to "隐私政策", R.id.ouurrz_cjmmzt_nevhjqp to "用户协议",
            R.id.zedwvzc_pcbzln to "第三方SDK列表", R.id.qgebuf_jxgjue to "收集个人信息明示清单")
        for ((row, title) in rows) {
            // Each agreement row opens WebActivity with its title. The page it loads must come
            // from the stub server, and fetching the same path there must return a page whose
            // title element holds that title.
            val web = openRow(row) as WebActivity
            assertEquals(title, web.findViewById<TextView>(R.id.hzcztc_fyihri).text.toString())
            val url = shadowOf(web.findViewById<WebView>(R.id.w2_web_view)).lastLoadedUrl
            assertTrue(url, url.startsWith(base))
            assertTrue(http("GET", url.removePrefix(base)).contains("<title>$title</title>"))
        }
    }
}
