/*
 * Opens SpeedTestActivity from its start button and shows the first entry of SpeedHistoryStore's
 * list as the latest result, or a no-records message when the list is empty.
 */
package com.drarerex.poeiejxs.wwxbshhss

import android.content.Intent
import android.widget.TextView
import com.dj.wifi.yuelian.R
import com.renrino.ui.base.BaseFragment

/**
 * Starts this package's speed test and shows the latest saved result.
 */
class NetSpeedFragment : BaseFragment() {

    override fun setLayoutResId(): Int = R.layout.w1_fragment_net_speed

    override fun initView() {
        requireView().findViewById<TextView>(R.id.w1_net_speed_start).setOnClickListener {
            startActivity(Intent(requireContext(), SpeedTestActivity::class.java))
        }
    }

    override fun initData() {
    }

    /**
     * The store is read here rather than in initData, so coming back from SpeedTestActivity shows
     * a test just saved; the first entry counts as newest because the list is kept newest first.
     */
    override fun onResume() {
        super.onResume()
        val latest = SpeedHistoryStore.getHistoryList().firstOrNull()
        requireView().findViewById<TextView>(R.id.w1_net_speed_latest).text =
            if (latest == null) "暂无测速记录"
            else "${latest.createTime}\n下载 ${latest.downSpeed}MB/s  上传 ${latest.upSpeed}MB/s  延迟 ${latest.nds}ms"
    }
}
