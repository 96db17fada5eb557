/*
 * Shows a finish screen whose title, messages and images depend on the "from_statu" extra. Status
 * 3 shows a speed from the "number" extra and saves it under "netSpeed", 4 shows a battery repair
 * result, 7 shows the "deviceNum" count and 8 shows a WiFi guard message; any other value sets
 * only the title. A status of 5 also stores two true flags in SpUtils. A native ad is loaded into
 * a FrameLayout. Two back images go through ClickUtils.doubleClick and loadInter, whose callback
 * chooses whether to finish or, for status 8 on the second image, to open NetSpeedActivity first.
 */
package com.zennora.diagnose

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.dj.wifi.yuelian.R
import com.common.utils.ClickUtils
import com.common.utils.SpUtils
import com.common.utils.StatusBarHelper
import com.ads.loader.loadInter
import com.ads.loader.loadNative
import com.renrino.ui.base.BaseActivity

/**
 * 结果页
 */
class StatusResultActivity : BaseActivity() {


    override fun setLayoutId(): Int {
        return R.layout.zjbuqc_nbxckme_codjs
    }


    override fun initView(savedInstanceState: Bundle?) {
        val llRootView = findViewById<RelativeLayout>(R.id.ipqvmm_hiom_cqanry)
        StatusBarHelper.setPaddingSmart(this, llRootView)
        StatusBarHelper.darkMode(this,false)
        // Defaults to 1, which falls through to the final else branch and only retitles the page.
        val status: Int = intent.getIntExtra("from_statu", 1)
        if (status == 5) {
            SpUtils.set("isFirst",true)
            SpUtils.set("isFirst1",true)
        }
        // Read for every status but shown and saved only when the status is 3; a missing extra
        // gives null here.
        val number: String? = intent.getStringExtra("number")
        if (status == 3) {
            findViewById<TextView>(R.id.dvprqqu_jseg_xxnf).text = "网络测速"

            // Html.fromHtml renders the font tag, so the number and its Mdps unit appear in the
            // given color; for example, number "35" shows the label followed by a colored 35Mdps.
            findViewById<TextView>(R.id.gkdwtn_davrbwg).text = Html.fromHtml("当前网速<font color='#FCFF4A'>${number}Mdps</font>")
            findViewById<TextView>(R.id.mdfe_kcqtsbh_cndjas).text = "测速完成，加速保护中"
            findViewById<ImageView>(R.id.bggcno_fxpiaw_qhhlze).setImageResource(R.mipmap.usulcrk_jjihx_wxqtdk)
            findViewById<LinearLayout>(R.id.wxmuk_nvheba).setBackgroundResource(R.drawable.sivcb_vsyxbk_xqxk)
            // Keeps the last shown speed in SpUtils under "netSpeed", written only on the status 3
            // path.
            SpUtils.set("netSpeed",number)
        } else if (status == 4) {
            findViewById<TextView>(R.id.dvprqqu_jseg_xxnf).text = "电池修复"

            findViewById<TextView>(R.id.gkdwtn_davrbwg).text = "修复已完成"
            findViewById<TextView>(R.id.mdfe_kcqtsbh_cndjas).text = "定期修复可延长电池寿命"
        }else if(status == 7){
            findViewById<TextView>(R.id.dvprqqu_jseg_xxnf).text = "防蹭网检测"
            findViewById<TextView>(R.id.gkdwtn_davrbwg).text = "处理成功"
            // Defaults to 0 when the extra is absent, so the message then reports 0台.
            val deviceNum = intent.getIntExtra("deviceNum", 0)
            findViewById<TextView>(R.id.mdfe_kcqtsbh_cndjas).text = Html.fromHtml("已成功清理<font color='#ffffff'>${deviceNum}台</font>蹭网设备")
            findViewById<ImageView>(R.id.bggcno_fxpiaw_qhhlze).setImageResource(R.mipmap.anlgju_vugnsee)

        }else if(status==8){
            findViewById<TextView>(R.id.dvprqqu_jseg_xxnf).text = "WiFi保镖"
            findViewById<TextView>(R.id.gkdwtn_davrbwg).text = "优化成功"
            findViewById<ImageView>(R.id.bggcno_fxpiaw_qhhlze).setImageResource(R.mipmap.qpyczw_oswnd)
            findViewById<TextView>(R.id.mdfe_kcqtsbh_cndjas).text = "已开启WiFi保镖模式"
        } else {
            findViewById<TextView>(R.id.dvprqqu_jseg_xxnf).text = "电池修复完成"
        }

        findViewById<ImageView>(R.id.ekhif_famvs).setOnClickListener {
            finish()
        }
        //原生广告
        val flAd: FrameLayout = findViewById(R.id.qtgdn_iwkqa)
        loadNative(flAd)

        val process_image_back: AppCompatImageView = findViewById(R.id.krukzn_hddu_iecbjc)
        // The finish decision runs inside the loadInter callback, so the screen stays open until
        // that callback fires; statuses other than 6, 7 and 8 leave the activity open here.
        ClickUtils.doubleClick(process_image_back, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@StatusResultActivity) {
                    if (status == 6) {
                        finish()
                    }else if(status == 7){
                        finish()
                    }else if(status == 8){
                        finish()
                    }
                }
            }
        })
        val process_image_back2: AppCompatImageView = findViewById(R.id.kkkr_xlqngl)
        ClickUtils.doubleClick(process_image_back2, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@StatusResultActivity) {
                    if (status == 6) {
                        finish()
                    }else if(status == 7){
                        finish()
                    }else if(status == 8){
                        // Only this second image, and only for status 8, starts NetSpeedActivity
                        // before finishing; the first image just finishes for status 8.
                        startActivity(Intent(this@StatusResultActivity,NetSpeedActivity::class.java))
                        finish()
                    }
                }
            }
        })
    }

    override fun initData() {

    }


}
