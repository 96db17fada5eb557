/*
 * Shows an about screen: the layout comes from setLayoutId, initView wires the back image to close
 * the screen, and initData pads the header clear of the status bar, switches the status bar to
 * dark mode, and fills in the title and app version.
 */
package com.drarerex.poeiejxs.about

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dj.wifi.yuelian.R
import com.common.utils.AppUtils
import com.common.utils.StatusBarHelper
import com.renrino.ui.base.BaseActivity

class AboutActivity: BaseActivity(){

    override fun setLayoutId(): Int {
        return R.layout.nklbrk_grcwt
    }

    override fun initView(savedInstanceState: Bundle?) {

        findViewById<ImageView>(R.id.vigy_azxysw).setOnClickListener {
            // Closing the activity is the only back action wired here.
            finish()
        }

    }

    override fun initData() {
        StatusBarHelper.setPaddingSmart(
            this,
            findViewById<RelativeLayout>(R.id.xiayusw_ojtlo_vuul)
        )
        StatusBarHelper.darkMode(this, true)
        findViewById<TextView>(R.id.hzcztc_fyihri).text = "关于我们"
        // Prefixes the version name with V, so a version name of 1.2.0 shows as V1.2.0.
        findViewById<TextView>(R.id.ogkjzrh_tztqttt).text = "V${AppUtils.getAppVersionName()}"

    }

}
