/*
 * Reuses the tools layout and shows only the entries for the "type" extra; a missing extra (0) or
 * any value other than 1 to 3 shows them all.
 */
package com.zennora.diagnose

import android.os.Bundle
import com.dj.wifi.yuelian.R
import com.renrino.ui.base.BaseActivity

/**
 * The tools of one kind (extra "type"): 1 speed test, 2 security check, 3 network check.
 */
class TypeDetailActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.w1_activity_tools

    override fun initView(savedInstanceState: Bundle?) {
        val shown = when (intent.getIntExtra("type", 0)) {
            1 -> listOf(R.id.w1_tool_speed_test2, R.id.w1_tool_speed_test, R.id.w1_tool_net_scan_result)
            2 -> listOf(R.id.w1_tool_wifi_detect)
            3 -> listOf(R.id.w1_tool_progress, R.id.w1_tool_splash)
            else -> toolEntries.keys
        }
        showToolEntries(this, shown)
    }

    override fun initData() {
    }
}
