/*
 * Shows the tool entries of the w1_activity_tools layout and opens one screen per entry.
 * toolEntries maps each entry's view id to an intent builder. showToolEntries, shared with
 * TypeDetailActivity, shows a chosen subset and wires the clicks.
 */
package com.zennora.diagnose

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dj.wifi.yuelian.R
import com.renrino.ui.base.BaseActivity

/**
 * The network tools: one entry per tool screen.
 */
class NetworkToolActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.w1_activity_tools

    override fun initView(savedInstanceState: Bundle?) {
        // Every key is passed, so all entries are shown here.
        showToolEntries(this, toolEntries.keys)
    }

    override fun initData() {
    }
}

/** Entry view id of w1_activity_tools → the screen it opens. */
internal val toolEntries: Map<Int, (Activity) -> Intent> = mapOf(
    R.id.w1_tool_speed_test2 to { a -> Intent(a, SpeedTestActivity2::class.java) },
    R.id.w1_tool_speed_test to { a ->
        Intent(a, com.drarerex.poeiejxs.wwxbshhss.SpeedTestActivity::class.java)
    },
    R.id.w1_tool_net_scan_result to { a ->
        Intent(a, NetScanResultActivity::class.java).putExtra("from_statu", 6)
    },
    R.id.w1_tool_wifi_detect to { a -> Intent(a, WifiDetectActivity::class.java) },
    R.id.w1_tool_progress to { a -> Intent(a, ProgressActivity::class.java) },
    R.id.w1_tool_splash to { a -> Intent(a, SplashActivity::class.java) }
)

/** Shows the given entries of w1_activity_tools, hides the others. */
internal fun showToolEntries(activity: Activity, shown: Collection<Int>) {
    // Every entry gets a click listener, hidden ones too. Each id must be present in the
    // activity's current layout, since the found view is used without a null check.
    for ((id, intentOf) in toolEntries) {
        val entry = activity.findViewById<View>(id)
        entry.visibility = if (id in shown) View.VISIBLE else View.GONE
        // The intent is built on each click, for the activity passed here.
        entry.setOnClickListener { activity.startActivity(intentOf(activity)) }
    }
}
