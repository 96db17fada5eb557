/*
 * Applies chosen reminder settings to the edit dialog. It shows the start and end day as a range
 * label and copies the time, all-day, reminder and repeat fields into the dialog's scheduleBean. A
 * null settings object leaves both the view and the bean unchanged.
 */
package com.app.schedule.ui.editdialog

import android.widget.TextView
import com.quatezo.olkeuxs.RemindSettings
import com.dj.wifi.yuelian.R
import java.text.SimpleDateFormat

internal class ConfirmTimeLambda(private val remindSettings: RemindSettings?, private val dialog: ScheduleEditDialog) : () -> Unit {
    override fun invoke() {
        if (remindSettings != null) {
            val startStr = SimpleDateFormat("MM\u6708dd\u65e5").format(remindSettings.startDayTime)
            val endStr = SimpleDateFormat("MM\u6708dd\u65e5").format(remindSettings.endDayTime)
            // The label is written before scheduleBean is read, so a null bean throws after the
            // view has already changed.
            dialog.requireView().findViewById<TextView>(R.id.ghnr_wvhbyg).text = "$startStr- $endStr"
            dialog.scheduleBean!!.startDayTime = remindSettings.startDayTime
            dialog.scheduleBean!!.endDayTime = remindSettings.endDayTime
            dialog.scheduleBean!!.isAllDay = remindSettings.isAllDay
            dialog.scheduleBean!!.remindType = remindSettings.remindType
            dialog.scheduleBean!!.remindHourTime = remindSettings.remindHourTime
            dialog.scheduleBean!!.remindMineTime = remindSettings.remindMineTime
            dialog.scheduleBean!!.repeatType = remindSettings.repeatType
            dialog.scheduleBean!!.repeatContent = remindSettings.repeatContent
        }
    }
}
