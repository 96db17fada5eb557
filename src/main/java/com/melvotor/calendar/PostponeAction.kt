/*
 * Flips the schedule's postpone flag to the opposite of an image view's current selection, then
 * calls updatePostpone.
 */
package com.melvotor.calendar

import android.widget.ImageView
import com.dj.wifi.yuelian.R

internal class PostponeAction(private val activity: ScheduleEditActivity) : Function0<Unit> {
    override fun invoke() {
        activity.schedule!!.isPostpone = !activity.findViewById<ImageView>(R.id.vburc_fslek_maoykkr).isSelected
        activity.updatePostpone()
    }
}
