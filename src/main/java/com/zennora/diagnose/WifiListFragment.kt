/*
 * Shows nearby Wi-Fi networks in a list, with a header card that reports the connection state and
 * entry buttons to other screens. WifiScanner reports to the fragment through wiFiObserver. Each
 * callback sets mType, a state code from 1 to 5, and then calls refreshUi or switches between
 * three panels: the network list, the Wi-Fi-off panel and the location-denied panel. initView must
 * create wifiAdapter before it starts the first scan. showWifiOpen later re-marks the adapter rows
 * against the live connection, 500 ms after it is called, on the main-thread handler. Most taps go
 * through loadInter before their action runs, and returning from the system Wi-Fi settings screen
 * can trigger a rescan.
 */
package com.zennora.diagnose

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.wifi.SupplicantState
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dj.wifi.yuelian.R
import com.dj.wifi.yuelian.ui.splash.JZWifiAdapter
import com.common.utils.ClickUtils
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.app.config.AppConfig
import com.toolkit.ext.checkPermisssion
import com.toolkit.ext.getRandom
import com.toolkit.ext.isGranted
import com.ads.loader.loadInter
import com.ads.loader.loadNative
import com.toolkit.ext.permissionLocation
import com.toolkit.ext.permissionWatermarkLocation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.wifikit.core.ConnectStatusListener
import com.wifikit.core.GpsGuideDialog
import com.wifikit.core.SsidFormatter
import com.wifikit.core.WifiConnectionHelper
import com.wifikit.core.WifiConnectionInfo
import com.wifikit.core.WifiItem
import com.wifikit.core.WifiScanner
import com.wifikit.core.WifiStateObserver
import com.wifikit.core.WifiSwitchDialog
import com.wifikit.core.WifiSwitchListener
import com.drarerex.poeiejxs.about.SettingActivity
import com.app.ui.web.WebPageHelper
import com.renrino.ui.base.BaseFragment
import com.quatezo.olkeuxs.MessageWrap

import kotlin.random.Random

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

/**
 * The fragment is also the ConnectStatusListener that it hands to JZWifiAdapter and
 * ConnectWifiActivity, so a connection change reported there calls connectChange here.
 */
class WifiListFragment : BaseFragment(), ConnectStatusListener {
    /**
     * Copied from the first scan entry each time onWiFiListChange gets a non-empty list.
     */
    var signalStrength = 0
    /**
     * Set only by onWifiStateChange. setConnectInfo returns at once while it is false, so a late
     * delayed read cannot replace the Wi-Fi-off panel.
     */
    var wifiOpen = false
    var wifiAdapter: JZWifiAdapter? = null
    /**
     * State codes: 1 means location permission denied, 2 Wi-Fi off, 3 Wi-Fi on but not connected,
     * 4 connected and 5 GPS denied. The header button reads this value to choose between a
     * permission request and the Wi-Fi settings screen.
     */
    var mType: Int? = 0

    /**
     * Becomes false after a location denial, and setConnectInfo then forces the location panel. It
     * goes back to true after a grant, or after a return from settings with fine location granted.
     */
    var wifiLoca = true
    /**
     * refreshUi(4) dereferences this field's ssid, so it must be non-null whenever state 4 is
     * chosen; the condition in onWiFiListChange ensures that.
     */
    private var mWifiInfo: WifiItem? = null

    /**
     * Callbacks from WifiScanner that turn scan results and permission or radio changes into
     * mType, header and panel updates.
     */
    val wiFiObserver: WifiStateObserver = object : WifiStateObserver {
        //wifi信息集合
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")
        override fun onWiFiListChange(wifiInfos: MutableList<WifiItem>?) {
            // This read of the system connection runs first. A non-empty scan list then overwrites
            // mWifiInfo below, and sets it to null when the first entry is not connected.
            getConnectWifiInfo()
            if (!wifiInfos.isNullOrEmpty()) {
                // The first scan entry supplies the stored signal strength, and mWifiInfo when it
                // is the connected network (WifiScanner lists that one first).
                signalStrength = wifiInfos[0].signalStrength
                mWifiInfo = wifiInfos[0].takeIf { it.isConnected }
                // The adapter's list is replaced only when the scan returned rows. A null or empty
                // list leaves the previous rows on screen.
                wifiAdapter!!.data = wifiInfos
                wifiAdapter!!.notifyDataSetChanged()
            }
            // Example: an ssid of "Home" gives state 4. A null or empty ssid, or the literal
            // "unknown ssid", gives state 3.
            if (mWifiInfo?.ssid.isNullOrEmpty().not() && mWifiInfo!!.ssid != "unknown ssid") {
                mType = 4
                refreshUi(4)
            } else {
                mType = 3
                refreshUi(3)
            }

        }

        //定位权限拒绝的情况下
        override fun onLocationPermissionDeny() {
            // The header switches to state 1 and wifiLoca is cleared before the panels change, so
            // a later setConnectInfo keeps showing the location panel.
            mType = 1
            refreshUi(1)
            wifiLoca = false
            // If the layout has no list panel, findViewById returns null; then only the header is
            // updated and no retry button is bound.
            if (requireView().findViewById<LinearLayout>(R.id.ll_wifi_list) == null) {
                return
            }
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.VISIBLE
            // The retry button requests location permission with request code 3. After a grant it
            // shows an interstitial and rescans from its callback.
            requireView().findViewById<TextView>(R.id.tv_wifi_loca).setOnClickListener {
                checkPermisssion(requireActivity(), permissionLocation, 3) {
                    loadInter(requireActivity()) {
                        wifiLoca = true
                        getWifiList()
                    };
                }
            }
        }

        //Gps权限拒绝的情况下
        override fun onGpsPermissionDeny() {
            // No refreshUi branch handles 5, so the header keeps its previous content and only the
            // GPS dialog appears.
            mType = 5
            showGpsGuideDialog()
        }

        // Wi-Fi off updates the header to state 2 and shows the off panel. Wi-Fi on changes no
        // header state here; it only schedules showWifiOpen's delayed read, and the next list
        // change sets the header.
        override fun onWifiStateChange(isOpen: Boolean) {
            if (!isOpen) {
                mType = 2
                refreshUi(2)
            }
            wifiOpen = isOpen
            if (isOpen) {
                showWifiOpen()
            } else {
                showWifiClose()
            }
        }

        override fun onGpsStateChange(isGpsOpen: Boolean) {
            // Turning GPS on only closes the guide dialog; it starts no new scan.
            if (isGpsOpen && mGpsGuideDialog != null && mGpsGuideDialog!!.isShowing) {
                mGpsGuideDialog!!.dismiss()
            }
        }


    }

    private fun clickWifi(wifiInfo: WifiItem) {
        // Passing the fragment as the listener lets ConnectWifiActivity report status back to
        // connectChange.
        ConnectWifiActivity.actionStart(requireActivity(), wifiInfo, this@WifiListFragment)
    }

    override fun initView() {
        // onResume reads this flag and clears it, so the native ad loads only on the first resume
        // after each initView.
        SpUtils.set("isFirst1", true)
        requireActivity().apply {
            // The fragment itself is the subscriber, which is needed for onEvent to receive
            // MessageWrap posts.
            EventBus.getDefault().register(this@WifiListFragment)
            StatusBarHelper.setPaddingSmart(
                this,
                requireView().findViewById<RelativeLayout>(R.id.kwgqd_lfcejsg)
            )
        }
        // Random.nextInt(160) returns 0 to 159, so rubbish_size falls between 270 and 429.
        AppConfig.getInstance().rubbish_size = Random.nextInt(160) + 270
        AppConfig.getInstance().device_size = getRandom(2, 10)
        // The adapter must exist before the first scan below, because the observer dereferences
        // wifiAdapter with !!.
        wifiAdapter = JZWifiAdapter(requireActivity(), this)
        // Only taps on the tv_wifi_no_connect child react. They open the Wi-Fi settings screen
        // after the interstitial callback.
        wifiAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_wifi_no_connect) {
                loadInter(requireActivity()) {
                    goWifisetting()//Wifi设置
                };
            }
        }
        // The scan starts before the RecyclerView gets its adapter; results reach the adapter
        // whenever the observer is called.
        WifiScanner.scanWiFiList(context!!, wiFiObserver)
        requireView().findViewById<RecyclerView>(R.id.rv_wifi_list).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_wifi_list).adapter = wifiAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.ibed_pbgzvt)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // The interstitial request uses an empty callback and does not block the scan. The
                // refresh indicator is closed at once, without waiting for scan results.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    loadInter(requireActivity()) {};
                    getWifiList()
                    refreshLayout.finishRefresh()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                }
            }
            )

        // The header button's action depends on mType. State 1 requests location permission and
        // rescans after the grant. Every other state, including 5, opens Wi-Fi settings. refreshUi
        // hides this button in state 4.
        ClickUtils.doubleClick(requireView().findViewById<AppCompatTextView>(R.id.xacaize_ieqjlw),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        if (mType == 1) {
                            checkPermisssion(
                                requireActivity(),
                                permissionWatermarkLocation,
                                3
                            ) {
                                //权限获取到了
                                WifiScanner.scanWiFiList(
                                    requireActivity(), wiFiObserver
                                )
                            }
                        } else {
                            goWifisetting()//Wifi设置
                        }

                    };
                }
            })

        // This and each of the following double-click-guarded controls opens its screen only from
        // inside the loadInter callback.
        ClickUtils.doubleClick(requireView().findViewById<AppCompatTextView>(R.id.pgpn_ybqvita),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        startActivity<SpeedTestActivity>()
                    };
                }
            })

        ClickUtils.doubleClick(
            requireView().findViewById<LinearLayoutCompat>(R.id.rbpg_aaehoti_oxrnxc),
            object :
                ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        startActivity<NetworkToolActivity>()
                    };
                }
            })
        ClickUtils.doubleClick(
            requireView().findViewById<LinearLayoutCompat>(R.id.gbaj_ccnkhkx_mcqqvzg),
            object :
                ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        startActivity<SplashActivity2>()
                    };
                }
            })
        ClickUtils.doubleClick(
            requireView().findViewById<LinearLayoutCompat>(R.id.dplv_kkah_jsqv),
            object :
                ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        startActivity<AnimatedLoadingActivity>()
                    };
                }
            })
        ClickUtils.doubleClick(requireView().findViewById<AppCompatImageView>(R.id.zgsn_qhdmtw),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        // The TypeDetailActivity entries differ only in the "type" extra: 3 here,
                        // then 1 and 2 below.
                        startActivity<TypeDetailActivity>("type" to 3)

                    };
                }
            })

        ClickUtils.doubleClick(requireView().findViewById<AppCompatImageView>(R.id.pinc_grakpfr),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        startActivity<TypeDetailActivity>("type" to 1)
                    };
                }
            })

        ClickUtils.doubleClick(
            requireView().findViewById<AppCompatImageView>(R.id.oztuzi_xblxg_zcon),
            object :
                ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        startActivity<TypeDetailActivity>("type" to 2)
                    };
                }
            })
        ClickUtils.doubleClick(requireView().findViewById<ImageView>(R.id.cfee_qjfoau_kdbmpoa),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        startActivity<SettingActivity>()
                    };
                }
            })

        // Underlines the link text before its double-click handler is bound.
        requireView().findViewById<AppCompatTextView>(R.id.sokakn_ltgc).paint.flags =
            Paint.UNDERLINE_TEXT_FLAG
        ClickUtils.doubleClick(requireView().findViewById<AppCompatTextView>(R.id.sokakn_ltgc),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                        // Opens a fixed web page in the app's web screen, with a fixed title.
                        WebPageHelper.showWeb1(
                            requireContext(),
                            "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                            "备案"
                        )
                    };
                }
            })
    }

    //权限跳转Wifi开关管理页面
    fun goWifisetting() {
        // Request code 1000 is the one onActivityResult checks to rescan.
        startActivityForResult(
            @Suppress("DEPRECATION")
            Intent(
                android.provider.Settings.ACTION_WIFI_SETTINGS
            ), 1000
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked. The rescan depends only on the request code and on fine
        // location being granted.
        if (requestCode == 1000 && isGranted("android.permission.ACCESS_FINE_LOCATION")) {//从Wifi设置页面回来。
            wifiLoca = true
            getWifiList()
        }
    }


    /**
     * Delivered on the main thread. Only the "update_net_speed" message is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageWrap: MessageWrap) {
        if (messageWrap.message == "update_net_speed") {
            getNetSpeedData()
        }
    }

    /**
     * Logs the status and reruns the delayed connection read, so the list marks and panels follow
     * the new connection.
     */
    override fun connectChange(status: String) {
        Log.e("wifi connect status = ", status)
        showWifiOpen()
    }


    fun getWifiList() {
        WifiScanner.scanWiFiList(requireActivity(), wiFiObserver)
    }

    override fun initData() {
        getNetSpeedData()
    }

    /** Holds showWifiOpen's delayed read; cleared at destroy, so it never runs without the view. */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * After 500 ms, the method reads the current connection, updates the panels and re-marks every
     * row. Example: a connection ssid of "\"Home\"" has its quotes stripped to "Home", which
     * matches a row whose ssid is "Home". When not connected, every row is marked false. The
     * stored Wi-Fi name is then taken from the first marked row.
     */
    fun showWifiOpen() {
        handler.postDelayed(
            {
                val connectionInfo = WifiConnectionHelper.getCurrentConnectionInfo()
                setConnectInfo(connectionInfo)
                if (wifiAdapter != null) {
                    val data = wifiAdapter!!.data
                    for (i in data.indices) {
                        if (!connectionInfo.isConnected) {
                            data[i].isConnected = false
                            continue
                        }
                        val connectSSID = connectionInfo.ssid
                        data[i].isConnected = !connectSSID.isNullOrEmpty() &&
                                connectSSID.replace("\"", "") == data[i].ssid
                    }

                    saveWifiName(data)
                    wifiAdapter!!.notifyDataSetChanged()

                }
            },
            500
        )
    }

    /**
     * A null item or an empty ssid stores the fixed placeholder name instead of the ssid.
     */
    private fun saveWifiName(data: WifiItem?) {
        var wifiName = if (data?.ssid.isNullOrEmpty()) "未知" else data?.ssid
        AppConfig.getInstance().wifiName = wifiName
    }

    /**
     * The first connected row wins. With no connected row, or one whose ssid is empty, the fixed
     * placeholder is stored.
     */
    private fun saveWifiName(data: MutableList<WifiItem>) {
        var item: WifiItem? = null
        for (i in data.indices) {
            if (data[i].isConnected) {
                item = data[i]
                break
            }
        }
        var wifiName = if (item?.ssid.isNullOrEmpty()) "未知" else item?.ssid
        AppConfig.getInstance().wifiName = wifiName

    }

    /**
     * 提示GPS开关弹窗
     */
    private var mGpsGuideDialog: GpsGuideDialog? = null
    /**
     * Creates the dialog once and reuses it. It is shown only when not already showing, so
     * repeated GPS denials do not stack dialogs.
     */
    private fun showGpsGuideDialog() {
        if (mGpsGuideDialog == null) {
            mGpsGuideDialog = GpsGuideDialog(requireActivity(), R.style.rprq_wcwso_vfnq)
        }
        if (!mGpsGuideDialog!!.isShowing) {
            mGpsGuideDialog!!.show()
        }
    }


    /**
     * Switches to the Wi-Fi-off panel and binds its button again on each call.
     */
    fun showWifiClose() {
        requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.GONE
        ClickUtils.doubleClick(
            requireView().findViewById<TextView>(R.id.tv_wifi_open2),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    // The dialog's callback rescans when Wi-Fi is switched on. The settings screen
                    // opened next uses request 1001, which onActivityResult does not act on, so
                    // the return itself starts no rescan.
                    wifiSwitchListener()
                    val intent = Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
                    startActivityForResult(intent, 1001)
                }
            })
    }

    /**
     * 监听wifi开关 wifi返回，开关是否打开
     */
    private fun wifiSwitchListener() {
        // The dialog object is created here and not kept in a field; its listener is the only link
        // back to the fragment.
        WifiSwitchDialog(context, object : WifiSwitchListener {
            override fun wifiSwitchOpen() {
                getWifiList();
            }
        });
    }


    //wifi开启，关闭，定位，状态
    private fun setConnectInfo(wifiConnectionInfo: WifiConnectionInfo) {
        // The visible panel is decided by applying the location override last, so a false wifiLoca
        // always wins over the list.
        if (!wifiOpen) return
        if (wifiConnectionInfo.isConnected) {
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.VISIBLE
        }
        // A denied location permission replaces the list with the location panel and binds the
        // retry button again. A grant then shows an interstitial and rescans.
        if (wifiLoca == false) {
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tv_wifi_loca).setOnClickListener {
                checkPermisssion(requireActivity(), permissionLocation, 3) {
                    loadInter(requireActivity()) {
                        wifiLoca = true
                        getWifiList()
                    };
                }
            }
        }

    }


    @SuppressLint("MissingPermission")
    private fun getConnectWifiInfo() {
        // WifiManager is taken from the application context rather than the activity.
        val wm = requireActivity().applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo: WifiInfo? = wm.connectionInfo
        if (wifiInfo != null) {
            val item = WifiItem()
            val wifiConfigs = wm.configuredNetworks
            // A configured network matches when its formatted SSID and its networkId both equal
            // those of the current connection. The match counts only when the supplicant state is
            // COMPLETED.
            for (wifiConfig in wifiConfigs) {
                val wifiSSID: String = SsidFormatter.formatSSID(wifiConfig.SSID)
                val connectSSID: String = SsidFormatter.formatSSID(wifiInfo.ssid)
                item.ssid = connectSSID
                if (connectSSID == wifiSSID
                    && wifiInfo.networkId == wifiConfig.networkId
                ) {
                    if (wifiInfo.supplicantState == SupplicantState.COMPLETED) {
                        item.isConnected = true
                        // The security label is chosen in order: a WPA_PSK or WPA_EAP
                        // key-management bit gives WPA/WPA2. Otherwise a non-null first WEP key
                        // gives WEP. Otherwise the open-network label is used.
                        if (wifiConfig.allowedKeyManagement[WifiConfiguration.KeyMgmt.WPA_PSK] ||
                            wifiConfig.allowedKeyManagement[WifiConfiguration.KeyMgmt.WPA_EAP]
                        ) {
                            item.wifiInfo = "WPA/WPA2" //向访问点发送数据之前基于信任的或基于共享密钥的身份验证
                        } else if (wifiConfig.wepKeys[0] != null) {
                            item.wifiInfo = "WEP" //将数据封包，然后用 RC4 加密算法加密再传送
                        } else {
                            item.wifiInfo = "开放WIFI"
                        }
                        // calculateSignalLevel with 100 levels maps the RSSI onto 0 to 99, so a
                        // strong signal gives a value near 99.
                        val level = WifiManager.calculateSignalLevel(wifiInfo.rssi, 100)
                        item.signalStrength = level
                        Log.e(
                            "123:",
                            wifiInfo.ssid + ",wifiInfo=" + item.wifiInfo + "--rssi=" + level + "--connectSSID=" + connectSSID
                        )
                        // The first matching network is stored and its name is saved, then the
                        // method returns without checking the remaining configs.
                        mWifiInfo = item
                        saveWifiName(item)
                        return

                    }
                }
            }
            // no configured network matches: the previous mWifiInfo is kept
            return
        }
        // Reached only when connectionInfo is null.
        mWifiInfo = null
    }

    /**
     * Types 1 to 3 hide the connected block and show the action button with a hint text. Type 4
     * does the reverse and shows the ssid. Any other value, such as 5, changes nothing.
     */
    private fun refreshUi(type: Int) {
        when (type) {
            1 -> {
                requireView().findViewById<RelativeLayout>(R.id.adnvafe_daaa).visibility =
                    View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.xacaize_ieqjlw).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.mhvdd_ojygm_vogqpe)
                    .setImageResource(R.mipmap.dxos_iwxuhfp_raqlri)
                requireView().findViewById<TextView>(R.id.jymudqj_cypvsg).text = "定位未开启"
                requireView().findViewById<TextView>(R.id.miaamqg_pwyn_senurvm).text =
                    "进行网络测速需要获取定位权限"
                requireView().findViewById<AppCompatTextView>(R.id.xacaize_ieqjlw).text = "立即开启"
            }
            2 -> {
                requireView().findViewById<RelativeLayout>(R.id.adnvafe_daaa).visibility =
                    View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.xacaize_ieqjlw).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.mhvdd_ojygm_vogqpe)
                    .setImageResource(R.mipmap.hfqhzxd_lzgvyd)
                requireView().findViewById<TextView>(R.id.jymudqj_cypvsg).text = "WiFi开关未开启"
                requireView().findViewById<TextView>(R.id.miaamqg_pwyn_senurvm).text =
                    "打开WiFi开关获取更多免费WiFi"
                requireView().findViewById<AppCompatTextView>(R.id.xacaize_ieqjlw).text = "立即开启"
            }
            3 -> {
                requireView().findViewById<RelativeLayout>(R.id.adnvafe_daaa).visibility =
                    View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.xacaize_ieqjlw).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.mhvdd_ojygm_vogqpe)
                    .setImageResource(R.mipmap.hfqhzxd_lzgvyd)
                requireView().findViewById<TextView>(R.id.jymudqj_cypvsg).text = "WiFi未连接"
                requireView().findViewById<TextView>(R.id.miaamqg_pwyn_senurvm).text =
                    "请选择一个WiFi连接"
                requireView().findViewById<AppCompatTextView>(R.id.xacaize_ieqjlw).text = "立即选择"
            }
            4 -> {
                requireView().findViewById<RelativeLayout>(R.id.adnvafe_daaa).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.xacaize_ieqjlw).visibility =
                    View.GONE
                requireView().findViewById<ImageView>(R.id.mhvdd_ojygm_vogqpe)
                    .setImageResource(R.mipmap.evfa_cnoe)
                requireView().findViewById<TextView>(R.id.jymudqj_cypvsg).text = "已连接"
                requireView().findViewById<TextView>(R.id.miaamqg_pwyn_senurvm).text =
                    mWifiInfo!!.ssid
            }
        }
    }


    private fun getNetSpeedData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // True only after initView has set the flag. Clearing it here limits the native ad to one
        // load per view creation.
        val isFirst = SpUtils.getBoolean("isFirst1")
        if (isFirst) {
            SpUtils.set("isFirst1", false)
            loadNative(requireActivity(), requireView().findViewById<FrameLayout>(R.id.mays_xtucdn));
        }

        val netSpeedStr = SpUtils.getString("netSpeed")
        // The stored netSpeed string is shown on every resume, or "0.00" when it is missing or
        // empty.
        if (netSpeedStr.isNullOrEmpty()) {
            requireView().findViewById<AppCompatTextView>(R.id.nqzsfq_fjvqhbt_lqdwtl).text = "0.00"
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.nqzsfq_fjvqhbt_lqdwtl).text =
                SpUtils.getString("netSpeed")
        }
    }

    /**
     * Supplies the layout for BaseFragment to inflate.
     */
    override fun setLayoutResId(): Int {
        return R.layout.kozyzkk_cqfo_fiqn
    }

}
