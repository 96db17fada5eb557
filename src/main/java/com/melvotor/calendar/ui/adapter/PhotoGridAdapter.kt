/*
 * Lays out a five-column photo grid from strings. Each string is either an image path that Glide
 * loads or the marker "add", which shows a fixed add icon. The cell width is recomputed from the
 * screen width on every bind.
 */
package com.melvotor.calendar.ui.adapter

import android.content.Context
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.wifi.yuelian.R
import com.common.utils.DensityUtils
import androidx.constraintlayout.widget.ConstraintLayout

class PhotoGridAdapter(
    var mcontext: Context,
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.tdta_vzzfe_aoqm) {
    init {
        addChildClickViewIds(R.id.gzjgk_fhztoyn_vsudjl)
    }
    override fun convert(holder: BaseViewHolder, item: String) {
        val itemLayout = holder.getView<ConstraintLayout>(R.id.wofed_olyihy_awha)
        val layoutParams = itemLayout.layoutParams
        val displayMetrics = mcontext.resources.displayMetrics
        // five cells per row, minus 70dp of total spacing
        layoutParams.width = (displayMetrics.widthPixels - DensityUtils.dipToPx(mcontext, 70f)) / 5
        itemLayout.layoutParams = layoutParams
        if (item == "add"){
            holder.setImageResource(R.id.gzjgk_fhztoyn_vsudjl,R.mipmap.mcyl_bydzuso)
        }else{
            Glide.with(mcontext).load(item).into(holder.getView(R.id.gzjgk_fhztoyn_vsudjl))
        }

        // Only adapter position 5 hides its image. Every other position makes the image visible
        // again, which matters when a holder is reused.
        if (holder.adapterPosition == 5){
            holder.setGone(R.id.gzjgk_fhztoyn_vsudjl,true)
        }else{
            holder.setVisible(R.id.gzjgk_fhztoyn_vsudjl,true)
        }
    }
}
