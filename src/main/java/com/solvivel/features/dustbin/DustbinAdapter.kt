/*
 * Binds each DustbinItem into a row of the R.layout.fjrt_uand layout for a BaseQuickAdapter list,
 * setting the row text from the item content.
 */
package com.solvivel.features.dustbin

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.wifi.yuelian.R

class DustbinAdapter(var mcontext: Context) : BaseQuickAdapter<DustbinItem, BaseViewHolder>(R.layout.fjrt_uand) {

    override fun convert(holder: BaseViewHolder, itemData: DustbinItem) {
        holder.setText(R.id.zpfdqv_nsstme, itemData.content);
        // Only the row at position 0 shows imaap_hnvae, and every later row hides it.
        if (holder.adapterPosition == 0) {
            holder.setGone(R.id.imaap_hnvae, false);
        } else {
            holder.setGone(R.id.imaap_hnvae, true);
        }
    }
}
