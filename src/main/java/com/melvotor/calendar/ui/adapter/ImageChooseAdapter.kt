/*
 * Shows a grid of images that Glide loads from each ImageItem's path, with a choose marker whose
 * icon follows isChoose. The update methods change isChoose in the adapter's data and then redraw,
 * to toggle one item, select just one item, or select all or none.
 */
package com.melvotor.calendar.ui.adapter

import android.content.Context
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.wifi.yuelian.R
import com.quatezo.olkeuxs.ImageItem

class ImageChooseAdapter(
    var mcontext: Context,
) : BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.bksvbpm_xlkjr) {
    init {
        // Registering the marker lets a child-click listener receive taps on it.
        addChildClickViewIds(R.id.eqsnrr_lvnct_nnymq)
    }
    override fun convert(holder: BaseViewHolder, item: ImageItem) {
        Glide.with(mcontext).load(item.path).into(holder.getView(R.id.gtrw_xtujwe))
        if (item.isChoose){
            holder.setImageResource(R.id.eqsnrr_lvnct_nnymq,R.mipmap.qupkbn_uywyzej_dieyhhn)
        }else{
            holder.setImageResource(R.id.eqsnrr_lvnct_nnymq,R.mipmap.aumyfav_cedsmi_frex)
        }
    }

    fun updateItems(position: Int) {
        data[position].isChoose = !data[position].isChoose
        notifyItemChanged(position)
    }

    /**
     * Every item is cleared first, so after the toggle the item at position is the only chosen
     * one. For example, calling this with 2 leaves only item 2 chosen.
     */
    fun updateSingleItems(position: Int) {
        for (data in data){
            data.isChoose = false
        }
        data[position].isChoose = !data[position].isChoose
        notifyDataSetChanged()
    }

    fun updateAllItems(ischoose: Boolean) {
        for (data in data){
            data.isChoose = ischoose
        }
        notifyDataSetChanged()
    }
}
