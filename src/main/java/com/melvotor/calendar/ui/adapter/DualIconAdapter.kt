/*
 * Binds each ProjectListBean row by setting the level on two ImageViews' drawables, one from
 * iconLevel and one from iconColorLevel, so level-aware drawables in the layout choose which icon
 * and which color appear.
 */
package com.melvotor.calendar.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.wifi.yuelian.R
import com.quatezo.olkeuxs.ProjectListBean

class DualIconAdapter() : BaseQuickAdapter<ProjectListBean, BaseViewHolder>(R.layout.okolz_phxoj_wbpw) {
    override fun convert(holder: BaseViewHolder, item: ProjectListBean) {
        val iconDrawable = holder.getView<ImageView>(R.id.ayofz_nzvkm_jlzof).drawable
        iconDrawable.level = item.iconLevel
        val colorDrawable = holder.getView<ImageView>(R.id.lcop_ygow_iuocrhu).drawable
        colorDrawable.level = item.iconColorLevel
    }
}
