package com.melvotor.calendar

import android.widget.ImageView
import com.dj.wifi.yuelian.R

internal class PostponeAction(private val activity: ScheduleEditActivity) : Function0<Unit> {
    override fun invoke() {
        // Toggles postpone by inverting the icon's current selected state.
        activity.schedule!!.postpone = !activity.findViewById<ImageView>(R.id.iv_postpone).isSelected
        activity.updatePostpone()
    }
}
