/*
 * Loads SpeedHistoryStore's list into a RecyclerView through a private BaseQuickAdapter and shows
 * an empty-state view when the list is empty. The clear button wipes the store and then reloads
 * through the same showHistory path, so the list and the empty view stay in step with the store.
 */
package com.drarerex.poeiejxs.wwxbshhss

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.wifi.yuelian.R
import com.renrino.ui.base.BaseActivity

/**
 * The speed test history, newest first, with a button that clears it.
 */
class ResultActivity : BaseActivity() {
    private val recordAdapter = SpeedRecordAdapter()

    override fun setLayoutId(): Int = R.layout.w1_activity_speed_history

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.w1_history_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.w1_history_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = recordAdapter
        findViewById<View>(R.id.w1_history_clear).setOnClickListener {
            SpeedHistoryStore.removeAll()
            showHistory()
        }
    }

    override fun initData() {
        showHistory()
    }

    /**
     * Replaces the adapter's whole list on each call; with an empty store the rows are gone and
     * the empty view shows instead.
     */
    private fun showHistory() {
        val history = SpeedHistoryStore.getHistoryList()
        recordAdapter.setList(history)
        findViewById<View>(R.id.w1_history_empty).visibility =
            if (history.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Binds one SpeedRecord per row, adding units and labels to the stored speed and latency
     * strings.
     */
    private class SpeedRecordAdapter :
        BaseQuickAdapter<SpeedRecord, BaseViewHolder>(R.layout.w1_item_speed_record) {
        override fun convert(holder: BaseViewHolder, item: SpeedRecord) {
            holder.setText(R.id.w1_record_time, item.createTime)
            holder.setText(R.id.w1_record_down, "下载 ${item.downSpeed}MB/s")
            holder.setText(R.id.w1_record_up, "上传 ${item.upSpeed}MB/s")
            holder.setText(R.id.w1_record_delay, "延迟 ${item.nds}ms")
            holder.setText(R.id.w1_record_device, item.deviceName)
        }
    }
}
