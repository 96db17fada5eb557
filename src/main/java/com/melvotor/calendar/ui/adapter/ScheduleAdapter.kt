/*
 * Renders ScheduleItem rows with the title, date range, an overdue badge, a priority or completed
 * icon, and a completed/total count of child tasks parsed from JSON. Each branch sets its views
 * both ways because holders are reused across rows. The title color is decided last, from the
 * stored isNight preference and the isMonth flag, so it replaces the colors set earlier in
 * convert.
 */
package com.melvotor.calendar.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.wifi.yuelian.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.common.utils.DateUtils
import com.common.utils.PreferenceStore
import com.melvotor.model.ScheduleItem
import com.quatezo.olkeuxs.TaskItem
import java.lang.reflect.Type

class ScheduleAdapter(
    var mcontext: Context,
    var isMonth: Boolean = false,
) : BaseQuickAdapter<ScheduleItem, BaseViewHolder>(R.layout.ksxhf_ijenq_vpxlvmt) {
    init {
        // Lets a child-click listener handle taps on the status icon.
        addChildClickViewIds(R.id.oibluh_ofeo_vqrtp)
    }
    override fun convert(holder: BaseViewHolder, item: ScheduleItem) {
        holder.setText(R.id.hogooo_qjzxwx_njcsm,item.scheduleTitle)
        // Both time fields are force-unwrapped, so a row whose start or end time is null throws
        // here.
        holder.setText(R.id.njup_jbsnl_klfsb,DateUtils.getDateToString(item.startDayTime!!).toString()+"~"+DateUtils.getDateToString(item.endDayTime!!))
        val execptionDay = DateUtils.getOverDate(item.endDayTime!!)
        // Only a positive count from getOverDate shows the badge. Zero or a negative count hides
        // it.
        if (execptionDay>0){
            holder.setVisible(R.id.tkpld_ztdyh,true)
            holder.setText(R.id.tkpld_ztdyh,"已逾期"+execptionDay.toString().replace("-","")+"天")
        }else{
            holder.setGone(R.id.tkpld_ztdyh,true)
        }

        if (item.isComplate == true){
            holder.setImageResource(R.id.oibluh_ofeo_vqrtp,R.mipmap.lexcrwf_umazunj_bvoouiw)
            holder.setTextColor(R.id.hogooo_qjzxwx_njcsm,mcontext.getColor(R.color.ieqwh_fttb))
            // strike-through for completed schedules
            holder.getView<TextView>(R.id.hogooo_qjzxwx_njcsm).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            holder.getView<TextView>(R.id.hogooo_qjzxwx_njcsm).paint.isAntiAlias = true
        }else{
            // Assigning flags replaces the whole set, which clears a strike-through left by a
            // reused completed row.
            holder.getView<TextView>(R.id.hogooo_qjzxwx_njcsm).paint.flags = Paint.FILTER_BITMAP_FLAG
            holder.getView<TextView>(R.id.hogooo_qjzxwx_njcsm).paint.isAntiAlias = false
            holder.setTextColor(R.id.hogooo_qjzxwx_njcsm,mcontext.getColor(R.color.wkrovv_yoedz_eulmwmv))
            // Priorities 0 to 3 each pick an icon, and any other value sets no icon here.
            when(item.priorityleve){
                0->{
                    holder.setImageResource(R.id.oibluh_ofeo_vqrtp,R.mipmap.miwu_esml_gkecd)
                }
                1->{
                    holder.setImageResource(R.id.oibluh_ofeo_vqrtp,R.mipmap.gjrs_dexsit)
                }
                2->{
                    holder.setImageResource(R.id.oibluh_ofeo_vqrtp,R.mipmap.jfaksp_vsxu_gfodv)
                }
                3->{
                    holder.setImageResource(R.id.oibluh_ofeo_vqrtp,R.mipmap.ekepjqi_yqwh)
                }
            }
        }

        val childTasks = item.childTasks
        if (!childTasks.isNullOrEmpty()){
            holder.setVisible(R.id.rjmlepq_frnsl_vuso,true)
            holder.setVisible(R.id.kes_niwsdqg_etjtzq,true)
            val listType: Type = object : TypeToken<List<TaskItem>>() {}.type
            // childTasks holds a JSON array of TaskItem. For example, three tasks with one
            // complete display as 1/3.
            val tasks = Gson().fromJson<List<TaskItem>>(childTasks,listType)
            var complateNum = 0
            for (item in tasks){
                if (item.isComplate){
                    complateNum++
                }
            }
            holder.setText(R.id.kes_niwsdqg_etjtzq,complateNum.toString()+"/"+tasks.size.toString())
        }else{
            holder.setGone(R.id.rjmlepq_frnsl_vuso,true)
            holder.setGone(R.id.kes_niwsdqg_etjtzq,true)
        }

        var isNight = PreferenceStore.getInstance().getBoolean("isNight", false)
        // Night mode changes the title color only outside month view, and month view keeps the
        // regular color.
        if (isNight && !isMonth){
            holder.setTextColor(R.id.hogooo_qjzxwx_njcsm,mcontext.resources.getColor(R.color.bryseei_dxbrxv))
        }else{
            holder.setTextColor(R.id.hogooo_qjzxwx_njcsm,mcontext.resources.getColor(R.color.wkrovv_yoedz_eulmwmv))
        }
    }
}
