/*
 * Builds a settings screen whose rows open info screens, agreement web pages, a feedback screen, a
 * version check and two account flows, with a native ad placed in a frame. Nearly every row action
 * is passed as the trailing lambda to loadInter, so the action itself runs inside that call. The
 * version check sends a VersionRequest through the view model, and startObserve turns the reply
 * into either an update dialog or a toast. Both account flows end by posting logoutTask on the
 * main-thread handler with a 3000 ms delay; that task wipes the stored login values and pops every
 * activity. Dialogs are created on first use and kept in fields for reuse.
 */
package com.drarerex.poeiejxs.about

import android.content.Intent
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView

import com.androidx.basis.BasisTask
import com.androidx.utils.PlateInsideActivityUtil
import com.dj.wifi.yuelian.R
import com.google.gson.Gson
import com.common.utils.AppUtils
import com.common.utils.ChannelUtils
import com.common.utils.ClickUtils
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.common.utils.ToastUtils
import com.common.utils.VersionUtils
import com.widget.dialog.DeleteUserDialog
import com.widget.dialog.UnRegistAccountDialog
import com.widget.dialog.VersionDialog
import com.data.config.AgreementUtils
import com.app.config.AppConfig
import com.ads.loader.loadInter
import com.ads.loader.loadNative
import com.melvotor.viewmodel.SettingViewModel
import com.app.ui.web.WebPageHelper
import com.renrino.ui.base.BaseVmActivity
import com.umeng.analytics.MobclickAgent
import com.quatezo.olkeuxs.VersionInfo
import com.model.bean.VersionRequest
import com.model.bean.VersionResponse

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The base class is generic over SettingViewModel: initVM supplies mViewModel through Koin, and
 * setLayoutId supplies the layout.
 */
class SettingActivity : BaseVmActivity<SettingViewModel>() {

    /**
     * Assigned a new dialog each time a version reply reports a newer version.
     */
    private var versionDialog: VersionDialog? = null
    /**
     * The two UnRegistAccountDialog fields hold the two steps of the cancel flow, built with modes
     * 0 and 1 respectively.
     */
    var deleteUserDialog: DeleteUserDialog? = null
    var unRegistAccountDialog: UnRegistAccountDialog? = null
    private var unRegistAccountDialogTwo: UnRegistAccountDialog? = null
    override fun initData() {
    }

    /**
     * Each pause writes true to both keys, so any reader of them sees true once this screen has
     * been left at least once.
     */
    override fun onPause() {
        super.onPause()
        SpUtils.set("isFirst", true)
        SpUtils.set("isFirst1", true)
    }

    override fun initView(savedInstanceState: android.os.Bundle?) {
        MobclickAgent.onEvent(this@SettingActivity, "setting")
        loadNative(findViewById<FrameLayout>(R.id.mays_xtucdn))
        val titleBar = findViewById<RelativeLayout>(R.id.xiayusw_ojtlo_vuul)
        StatusBarHelper.setPaddingSmart(this, titleBar)
        StatusBarHelper.darkMode(this, true)
        findViewById<TextView>(R.id.hzcztc_fyihri).text = "设置"
        findViewById<ImageView>(R.id.vigy_azxysw).setOnClickListener { v: View? -> finish() }

        // The account-info row is shown only when this BasisTask call with arguments null and 5
        // returns true.
        if(BasisTask.exeTaskEventResultBoolen(null, 5)){
            findViewById<LinearLayout>(R.id.hjlel_zsrrmd).visibility=View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.hjlel_zsrrmd).visibility=View.GONE
        }
        ClickUtils.doubleClick(findViewById<LinearLayout>(R.id.hjlel_zsrrmd),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    // Starting AccountInfoActivity happens inside the loadInter lambda, not
                    // directly in the click handler.
                    loadInter(this@SettingActivity) {
                        startActivity(
                            Intent(
                                this@SettingActivity,
                                AccountInfoActivity::class.java
                            )
                        )
                    }
                }
            })

        ClickUtils.doubleClick(findViewById<LinearLayout>(R.id.kkpwtrl_xpbuib_jaha),object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@SettingActivity){
                    MobclickAgent.onEvent(this@SettingActivity, "gywm")
                    startActivity(Intent(this@SettingActivity,AboutActivity::class.java))
                }
            }

        })
        ClickUtils.doubleClick(findViewById<LinearLayout>(R.id.ofpn_rrkr_vlfpi),object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@SettingActivity){
                    // Opens a web page chosen by a key plus a title; the user agreement, SDK list
                    // and information-list rows follow the same pattern with other keys.
                    WebPageHelper.showWeb(this@SettingActivity,"privacy_agreement","隐私政策")
                }
            }

        })
        ClickUtils.doubleClick(findViewById<LinearLayout>(R.id.ouurrz_cjmmzt_nevhjqp),object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@SettingActivity){
                    WebPageHelper.showWeb(this@SettingActivity,"user_agreement","用户协议")
                    }
            }
        })
        ClickUtils.doubleClick(findViewById<LinearLayout>(R.id.gyym_rdblqn_uzdnozc),object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@SettingActivity){
                    MobclickAgent.onEvent(this@SettingActivity, "yjfk")
                    startActivity(Intent(this@SettingActivity,FeedbackActivity::class.java))
                    }
            }
        })

        ClickUtils.doubleClick(findViewById<ImageView>(R.id.vigy_azxysw),object : ClickUtils.OnEvent {
            override fun onEventClick() {
               finish()
            }

        })

        // The version check builds the request only when the row is clicked, then hands it to the
        // view model; the answer arrives in startObserve.
        ClickUtils.doubleClick(findViewById<LinearLayout>(R.id.oawd_awwityn_yxjpeds),object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@SettingActivity) {
                    MobclickAgent.onEvent(this@SettingActivity, "jcgx")
                    val versionRequest = VersionRequest()
                    versionRequest.appSource = "ylwf"
                    versionRequest.channelName = ChannelUtils.getChannel(this@SettingActivity)
                    // This key names the server config entry whose configValue startObserve parses
                    // as VersionInfo JSON.
                    versionRequest.configKey = "version_message_info"
                    mViewModel.getMainUpdate(versionRequest)
                }
            }

        })
        ClickUtils.doubleClick(findViewById<LinearLayout>(R.id.zedwvzc_pcbzln),object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@SettingActivity) {
                    WebPageHelper.showWeb(this@SettingActivity,"sdk_list_agreement","第三方SDK列表")
                }
            }
        })
        ClickUtils.doubleClick(findViewById<LinearLayout>(R.id.qgebuf_jxgjue),object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@SettingActivity) {
                    WebPageHelper.showWeb(this@SettingActivity,"detailed_list_agreement","收集个人信息明示清单")
                }
            }
        })
        ClickUtils.doubleClick(findViewById<LinearLayout>(R.id.fbhrthn_ifvio_lupg),object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@SettingActivity) {
                    // The dialog is built once; on each click its agree listener is set again on
                    // the same instance before showing.
                    if (null == unRegistAccountDialog) {
                        unRegistAccountDialog = UnRegistAccountDialog(this@SettingActivity, 0)
                    }
                    unRegistAccountDialog!!.setSurekListen(object :
                        UnRegistAccountDialog.OnClickListen {
                        override fun onClickAgree() {
                            // Agreeing at the first step opens the second step instead of logging
                            // out.
                            showUnRegistAccoutTwo()
                        }
                    })
                    unRegistAccountDialog!!.show()
                    }
            }

        })
        ClickUtils.doubleClick(findViewById<LinearLayout>(R.id.nfts_qbghf),object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@SettingActivity) {
                    if (deleteUserDialog == null) {
                        deleteUserDialog = DeleteUserDialog(this@SettingActivity)
                    }
                    deleteUserDialog!!.setSureListen(object : DeleteUserDialog.OnClickListen {
                        override fun onClickSure() {
                            Toast.makeText(this@SettingActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT)
                                .show()
                            // The 3000 ms delay matches the three seconds promised in the toast;
                            // logoutTask then runs on the main looper.
                            mHandler.postDelayed(logoutTask, 3000)
                        }
                    })
                    deleteUserDialog!!.show()
                }
            }

        })
        // The initial state is read from AppConfig before the listener is attached, so this
        // assignment does not trigger the listener.
        findViewById<CheckBox>(R.id.frzujh_ubxork_bbav).isChecked =
         AppConfig.getInstance().push
        findViewById<CheckBox>(R.id.frzujh_ubxork_bbav).setOnCheckedChangeListener { _, isChecked ->
            loadInter(this) {
                // The new push setting is stored only from within the loadInter lambda.
                AppConfig.getInstance().push = isChecked
            }
        }
        setLoginView()

        // Replaces the paint flags with the underline flag so the record link is drawn underlined.
        findViewById<AppCompatTextView>(R.id.sokakn_ltgc).paint.flags= Paint.UNDERLINE_TEXT_FLAG
        ClickUtils.doubleClick(findViewById<AppCompatTextView>(R.id.sokakn_ltgc),object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@SettingActivity){
                    // Unlike showWeb, showWeb1 is given a full address rather than a key.
                    WebPageHelper.showWeb1(this@SettingActivity,"https://beian.miit.gov.cn/#/Integrated/recordQuery","备案")
                }
            }

        })
    }

    private fun setLoginView() {
    }

    /**
     * Results with request code 5 re-run setLoginView; other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5) {
            setLoginView()
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.xsmeqg_vwaj_whnq
    }
    
    /**
     * Shared by both delayed logout posts and by logoutTask itself.
     */
    var mHandler: Handler = Handler(Looper.getMainLooper())

    // Clears the stored login state and closes every open activity
    val logoutTask = Runnable {
        // Drops any other post still queued on this handler, such as a second logoutTask scheduled
        // when both flows were confirmed, so the wipe below runs only once.
        mHandler.removeCallbacksAndMessages(null)
        // The token and phone are reset to empty strings and the login flag to false.
        SpUtils.set("login_token", "")
        SpUtils.set("is_login", false)
        SpUtils.set("login_phone", "")
        AgreementUtils.saveAgreement(false)
        // Closing the activity stack is done last, after every stored value has been reset.
        PlateInsideActivityUtil.getInstance().popAllActivity()
    }
    fun showUnRegistAccoutTwo() {

        if (null == unRegistAccountDialogTwo) {
            // Mode 1 marks this as the second, final step of the cancel flow.
            unRegistAccountDialogTwo = UnRegistAccountDialog(this, 1)
        }
        unRegistAccountDialogTwo!!.setSurekListen(object : UnRegistAccountDialog.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(this@SettingActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT)
                    .show()
                mHandler.postDelayed(logoutTask, 3000)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }

    override fun initVM(): SettingViewModel = getViewModel()

    override fun startObserve() {
        // The observer is bound to this activity's lifecycle, and the safe calls skip it when the
        // view model or its data is null.
        mViewModel?.data?.observe(this) {
            val response: VersionResponse = it
            // Status 1 is the only path that can show an update dialog; any other status shows the
            // up-to-date toast.
            if (response.status == 1) {
                // configValue is parsed only here; any other reply may carry no JSON. A null
                // configValue gives a null result from Gson.
                val versionInfo = Gson().fromJson(
                    response.configValue,
                    VersionInfo::class.java
                )
                if (null != versionInfo) {
                    // A null versionId ends the handler silently, with neither a dialog nor a
                    // toast.
                    if (null != versionInfo.versionId) {
                        // Compares the installed version name with the server's versionId; only a
                        // true result opens the dialog.
                        var isNeedUpdate = VersionUtils.isUpdata(
                            AppUtils.getAppVersionName(),
                            versionInfo.versionId!!
                        )

                        if (isNeedUpdate) {
                            //弹出更新对话框
                            versionDialog = VersionDialog(this,versionInfo.versionId!!,versionInfo.versionBody!!,versionInfo.downloadUrl!!,versionInfo.mustUpdate!!)
                            versionDialog!!.show()
                        } else {
                            ToastUtils.showShort("您已是最新版本")
                        }
                    }
                }
            } else {
                ToastUtils.showShort("您已是最新版本")
            }

        }
    }
}
