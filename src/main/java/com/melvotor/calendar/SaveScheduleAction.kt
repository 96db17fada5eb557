/*
 * Checks that the schedule text field is not blank before handing off to the activity's
 * toComplate.
 */
package com.melvotor.calendar

import android.widget.EditText
import com.dj.wifi.yuelian.R
import com.common.utils.ToastUtils

internal class SaveScheduleAction(private val activity: ScheduleEditActivity) : Function0<Unit> {
    override fun invoke() {
        val scheduledetail =
            activity.findViewById<EditText>(R.id.rgzuvfg_fivp).text.toString().trim()
        // Because of the trim, whitespace-only text counts as empty, so a toast is shown and
        // toComplate is skipped.
        if (scheduledetail.isEmpty()) {
            ToastUtils.showShort("日程内容不能为空")
            return
        }
        activity.toComplate()
    }

}
