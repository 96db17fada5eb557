/*
 * Binds each IconItem by setting an ImageView's drawable level from iconColorLevel. A selection
 * marker is shown only when selector is true, and a hidden marker is set to gone, so it takes no
 * space.
 */
package com.melvotor.calendar.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.wifi.yuelian.R
import com.quatezo.olkeuxs.IconItem

class SelectorIconAdapter() : BaseQuickAdapter<IconItem, BaseViewHolder>(R.layout.uoxj_xrhd) {
    override fun convert(holder: BaseViewHolder, item: IconItem) {
        val drawable = holder.getView<ImageView>(R.id.ayofz_nzvkm_jlzof).drawable
        drawable.level = item.iconColorLevel
        if (item.selector){
            holder.setVisible(R.id.uuthu_vhpzw_zaccd,true)
        }else{
            holder.setGone(R.id.uuthu_vhpzw_zaccd,true)
        }
    }
}
