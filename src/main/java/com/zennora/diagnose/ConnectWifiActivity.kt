/*
 * Connects to one scanned network. initView fills the screen from the intent extras. connect
 * validates the password, then adds and enables a WifiConfiguration and waits. checkConnected
 * detects success; it runs right after reconnect and on every network state broadcast, while a 15
 * s timeout reports failure. report is the single exit: it notifies the listener stored by
 * actionStart and finishes, and its isFinishing check turns any later call into a no-op. onDestroy
 * removes the timeout and the receiver.
 */
package com.zennora.diagnose

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dj.wifi.yuelian.R
import com.common.utils.ToastUtils
import com.renrino.ui.base.BaseActivity
import com.wifikit.core.ConnectStatusListener
import com.wifikit.core.WifiConnectionHelper
import com.wifikit.core.WifiItem
import java.lang.ref.WeakReference

/**
 * Shows one network of the list, takes its password when it is secured and connects to it through
 * WifiManager; the listener given to actionStart hears "connected" or "failed".
 */
class ConnectWifiActivity : BaseActivity() {
    private var ssid = ""
    private var security = ""
    private val handler = Handler(Looper.getMainLooper())
    private var stateReceiver: BroadcastReceiver? = null

    override fun setLayoutId(): Int = R.layout.w1_activity_connect_wifi

    override fun initView(savedInstanceState: Bundle?) {
        ssid = intent.getStringExtra(EXTRA_SSID) ?: ""
        // A missing security extra counts as an open network, which hides the password field.
        security = intent.getStringExtra(EXTRA_SECURITY) ?: OPEN
        findViewById<TextView>(R.id.w1_connect_ssid).text = ssid
        findViewById<TextView>(R.id.w1_connect_security).text = security
        findViewById<EditText>(R.id.w1_connect_password).visibility =
            if (security == OPEN) View.GONE else View.VISIBLE
        findViewById<View>(R.id.w1_connect_back).setOnClickListener { finish() }
        findViewById<View>(R.id.w1_connect_button).setOnClickListener { connect() }
    }

    override fun initData() {
    }

    private fun connect() {
        val password = findViewById<EditText>(R.id.w1_connect_password).text.toString()
        // WPA/WPA2 needs a password of at least 8 characters and WEP a non-empty one; an open
        // network skips both checks.
        if (security == "WPA/WPA2" && password.length < 8) {
            ToastUtils.showShort("密码至少8位")
            return
        }
        if (security == "WEP" && password.isEmpty()) {
            ToastUtils.showShort("请输入密码")
            return
        }
        val wm = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        @Suppress("DEPRECATION")
        val config = WifiConfiguration().apply {
            // The SSID and text keys are wrapped in double quotes, the form WifiConfiguration uses
            // for plain strings.
            SSID = "\"" + ssid + "\""
            when (security) {
                "WPA/WPA2" -> preSharedKey = "\"" + password + "\""
                "WEP" -> {
                    wepKeys[0] = "\"" + password + "\""
                    wepTxKeyIndex = 0
                    allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                    allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
                }
                else -> allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            }
        }
        @Suppress("DEPRECATION")
        val networkId = wm.addNetwork(config)
        @Suppress("DEPRECATION")
        if (networkId == -1 || !wm.enableNetwork(networkId, true)) {
            report("failed")
            return
        }
        findViewById<TextView>(R.id.w1_connect_button).text = "连接中..."
        // The receiver and timeout are set up before reconnect, so a broadcast it causes already
        // finds the receiver registered.
        waitForConnection()
        @Suppress("DEPRECATION")
        wm.reconnect()
        checkConnected()
    }

    /** The connection may be up at once (reconnect) or later (a network state broadcast). */
    private fun waitForConnection() {
        stateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                checkConnected()
            }
        }
        registerReceiver(stateReceiver, IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        // After 15000 ms without success this reports failure. Once report has finished the
        // activity, a late call does nothing, and onDestroy removes the pending post.
        handler.postDelayed({ report("failed") }, TIMEOUT_MS)
    }

    private fun checkConnected() {
        if (isFinishing) return
        val info = WifiConnectionHelper.getCurrentConnectionInfo()
        // The match is on the unquoted SSID, so a connection to any other network does not count.
        if (info.isConnected && info.ssid == ssid) report("connected")
    }

    private fun report(status: String) {
        if (isFinishing) return
        if (status != "connected") ToastUtils.showShort("连接失败")
        // The listener is weakly held, so a collected listener simply gets nothing.
        listenerRef?.get()?.connectChange(status)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        // The receiver only exists once connect got past its checks, hence the null test.
        stateReceiver?.let { unregisterReceiver(it) }
        stateReceiver = null
    }

    companion object {
        private const val EXTRA_SSID = "ssid"
        private const val EXTRA_SECURITY = "security"
        private const val OPEN = "开放WIFI"
        private const val TIMEOUT_MS = 15000L
        /**
         * Kept in the companion so actionStart can hand it to the activity it starts, and held
         * weakly so the starting screen is not kept alive through it.
         */
        private var listenerRef: WeakReference<ConnectStatusListener>? = null

        fun actionStart(activity: Activity, wifi: WifiItem, listener: ConnectStatusListener) {
            listenerRef = WeakReference(listener)
            activity.startActivity(
                Intent(activity, ConnectWifiActivity::class.java)
                    .putExtra(EXTRA_SSID, wifi.ssid)
                    .putExtra(EXTRA_SECURITY, wifi.wifiInfo ?: OPEN)
            )
        }
    }
}
