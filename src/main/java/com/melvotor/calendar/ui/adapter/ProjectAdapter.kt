package com.melvotor.calendar.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.wifi.yuelian.R
import com.quatezo.olkeuxs.ProjectListBean

/**
 * Tag rows of ProjectPickerDialog: tapping uuthu_vhpzw_zaccd selects the tag, yyar_ryaxrx deletes
 * it. Only custom tags (id != 0) offer the delete button.
 */
class ProjectAdapter : BaseQuickAdapter<ProjectListBean, BaseViewHolder>(R.layout.s1_item_project) {
    init {
        addChildClickViewIds(R.id.uuthu_vhpzw_zaccd, R.id.yyar_ryaxrx)
    }

    override fun convert(holder: BaseViewHolder, item: ProjectListBean) {
        holder.getView<ImageView>(R.id.s1_project_color).drawable.level = item.iconColorLevel
        holder.getView<ImageView>(R.id.s1_project_icon).drawable.level = item.iconLevel
        holder.setText(R.id.s1_project_name, item.projectName)
        holder.setImageResource(
            R.id.s1_project_check,
            if (item.isCheck) R.mipmap.qupkbn_uywyzej_dieyhhn else R.mipmap.aumyfav_cedsmi_frex
        )
        holder.setGone(R.id.yyar_ryaxrx, item.id == 0L)
    }
}
