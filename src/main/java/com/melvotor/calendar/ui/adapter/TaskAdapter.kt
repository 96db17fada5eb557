/*
 * Lists TaskItem rows by name. The type passed in decides whether a row shows only the name (type
 * 0) or also a completion checkbox, strike-through and day or night colors (any other type).
 * updpateComplate changes one item's flag and rebinds only that row.
 */
package com.melvotor.calendar.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.wifi.yuelian.R
import com.common.utils.PreferenceStore
import com.quatezo.olkeuxs.TaskItem

class TaskAdapter(
    var mContext: Context,
    var type: Int,
) : BaseQuickAdapter<TaskItem, BaseViewHolder>(R.layout.lxsjday_fsyxpci_lpdo) {
    init {
        addChildClickViewIds(R.id.uhnzrh_ukhty_sonwomr)
        // Two child views are registered, so a child-click listener receives taps on either one.
        addChildClickViewIds(R.id.brenih_epsep_uirgp)
    }
    override fun convert(holder: BaseViewHolder, item: TaskItem) {
        holder.setText(R.id.tnawa_pqjozom,item.taskName)
        // With type 0 only the name is bound, so paint flags and colors stay as the layout or an
        // earlier bind left them.
        if (type == 0){
            holder.setGone(R.id.brenih_epsep_uirgp,true)
        }else{
            holder.setVisible(R.id.brenih_epsep_uirgp,true)
            if (item.isComplate){
                holder.setImageResource(R.id.brenih_epsep_uirgp,R.mipmap.lexcrwf_umazunj_bvoouiw)
                // strike-through for completed tasks
                holder.getView<TextView>(R.id.tnawa_pqjozom).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                holder.getView<TextView>(R.id.tnawa_pqjozom).paint.isAntiAlias = true
            }else{
                // Setting flags overwrites any strike-through that a reused completed row may
                // carry.
                holder.getView<TextView>(R.id.tnawa_pqjozom).paint.flags = Paint.FILTER_BITMAP_FLAG
                holder.getView<TextView>(R.id.tnawa_pqjozom).paint.isAntiAlias = false
                holder.setImageResource(R.id.brenih_epsep_uirgp,R.mipmap.aumyfav_cedsmi_frex)
            }
            // The preference is read on each bind, so a change to it appears once the rows are
            // bound again.
            val isNight = PreferenceStore.getInstance().getBoolean("isNight", false)
            if (!isNight){
                holder.setTextColor(R.id.tnawa_pqjozom,mContext.resources.getColor(R.color.wkrovv_yoedz_eulmwmv))
                holder.setBackgroundColor(R.id.etgji_jpxfjrj,mContext.resources.getColor(R.color.osufywn_hokosun))
            }else{
                holder.setTextColor(R.id.tnawa_pqjozom,mContext.resources.getColor(R.color.bryseei_dxbrxv))
                holder.setBackgroundColor(R.id.etgji_jpxfjrj,mContext.resources.getColor(R.color.ttajskz_hyawq))
            }
        }

    }

    fun updpateComplate(position: Int, isComplate: Boolean) {
        data[position].isComplate = isComplate
        notifyItemChanged(position)
    }
}
