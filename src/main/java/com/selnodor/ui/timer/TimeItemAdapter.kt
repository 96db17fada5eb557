package com.selnodor.ui.timer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.wifi.yuelian.R

/**
 * Grid of timer presets. The checked item is selected (highlighted background) and shows its mark.
 */
class TimeItemAdapter : BaseQuickAdapter<TimeItem, BaseViewHolder>(R.layout.t_item_time) {

    override fun convert(holder: BaseViewHolder, item: TimeItem) {
        holder.setText(R.id.t_tv_time, "${item.time}秒")
        holder.setGone(R.id.t_tv_time_check, !item.isCheck)
        holder.itemView.isSelected = item.isCheck
    }
}
