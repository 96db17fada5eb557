/*
 * Shows the result screen after a network check. It picks header texts and a fixed pos string from
 * the "from_statu" extra, then fills a vertical list through ResultAdapter. Case 5 shows fixed
 * security-check texts, and case 6 shows AppConfig's testNet plus the tier from getNet. Any other
 * value, including the default 1, keeps the layout's own texts and leaves pos null. pos is
 * assigned before the list is built because one MultiTypeItem of type 1 carries it, and that item
 * is added only when both BasisTask switches are on.
 */
package com.zennora.diagnose

import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.androidx.basis.BasisTask
import com.dj.wifi.yuelian.R
import com.common.utils.StatusBarHelper
import com.app.config.AppConfig
import com.renrino.ui.base.BaseActivity
import com.adapters.result.ResultAdapter
import com.quatezo.olkeuxs.MultiTypeItem

/**
 * 结果页
 */
class NetScanResultActivity : BaseActivity() {
    /**
     * Created in initView before the click listener and data are attached, so it is null until
     * initView runs.
     */
    var resultAdapter: ResultAdapter? = null
    override fun setLayoutId(): Int {
        return R.layout.snrb_szdd_wbayn
    }

    /**
     * Set only by the when branches below and then copied into the list item, so it stays null for
     * any from_statu other than 5 or 6.
     */
    var pos: String? = null
    override fun initView(savedInstanceState: Bundle?) {
        val llRootView = findViewById<RelativeLayout>(R.id.ipqvmm_hiom_cqanry)
        StatusBarHelper.setPaddingSmart(this, llRootView)
        val fromStatu: Int = intent.getIntExtra("from_statu", 1)
        when (fromStatu) {
            5 -> {
                findViewById<TextView>(R.id.dvprqqu_jseg_xxnf).text = "安全测试"
                findViewById<TextView>(R.id.jwqnye_pwwfd_mnhode).text = "检测完成"
                findViewById<TextView>(R.id.ycek_zwtvyoq).text = "该网络未发生安全隐患"
                pos = "XzS/IMBFzLtVeP9RvrJveg=="
            }

            6 -> {
                findViewById<TextView>(R.id.dvprqqu_jseg_xxnf).text = "网络测速"
                // Shows the raw Float with its unit, so 12.5 gives "12.5MB/S", while the next line
                // shows its tier, which is 100 for the same value.
                findViewById<TextView>(R.id.jwqnye_pwwfd_mnhode).text = AppConfig.getInstance().testNet.toString()+"MB/S"
                // A testNet outside every getNet range, such as 0 or 200, makes this line read
                // with 0 as the bandwidth.
                findViewById<TextView>(R.id.ycek_zwtvyoq).text = "相当于${getNet()}MB带宽"
                pos = "w6USpPRuAQBoJbsfyFpfsg=="


            }

        }
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.unwam_rkssjm).layoutManager = layoutManager
        resultAdapter = ResultAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.unwam_rkssjm).adapter = resultAdapter
        resultAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val clean = adapter.data[position] as MultiTypeItem
            when (view.id) {
                R.id.xdqjew_ektbcg -> {
                    clean.itemId
                }
            }
        }

        findViewById<ImageView>(R.id.ekhif_famvs).setOnClickListener {
            finish()
        }
        val clean: ArrayList<MultiTypeItem> = ArrayList<MultiTypeItem>()
        // Both BasisTask flags must be true for the item to be added; otherwise the adapter
        // receives an empty list and the screen shows only the header texts.
        if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
            val safeCheckItem = MultiTypeItem(1)
            safeCheckItem.pos = pos
            clean.add(safeCheckItem)
        }
        clean.let {
            resultAdapter?.addData(clean)
        }

    }

    override fun initData() {

    }


    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        var isKey = false
        // Back is handled here by finishing directly and returning true, so the default back
        // handling in super does not also run.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            isKey = true
        } else {
            isKey = super.dispatchKeyEvent(event)
        }
        return isKey
    }

    /**
     * Maps the measured testNet to a bandwidth tier. For example, 5 gives 50, 10 and 15 give 100
     * and 120 gives 1000. Values at or below 0, or at or above 150, give 0.
     */
    private fun getNet():Int{
        val testNet: Float = AppConfig.getInstance().testNet
        var ret = 0
        if(testNet > 0 && testNet<10){
            ret = 50
        }else if(testNet >=10 && testNet<20){
            ret = 100
        }else if(testNet >=20 && testNet<50){
            ret = 200
        }else if(testNet >=50 && testNet<100){
            ret = 500
        }else if(testNet >=100 && testNet<150){
            ret = 1000
        }
        return ret
    }
}
