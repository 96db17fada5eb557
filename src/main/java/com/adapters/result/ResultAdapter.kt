package com.adapters.result

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.wifi.yuelian.R
import com.quatezo.olkeuxs.MultiTypeItem

/**
 * The rows under a result: item type 1 is a card whose button (xdqjew_ektbcg) the screen handles.
 */
class ResultAdapter(data: MutableList<MultiTypeItem>) :
    BaseMultiItemQuickAdapter<MultiTypeItem, BaseViewHolder>(data) {

    init {
        addItemType(1, R.layout.w1_item_result)
        addChildClickViewIds(R.id.xdqjew_ektbcg)
    }

    override fun convert(holder: BaseViewHolder, item: MultiTypeItem) {
    }
}
