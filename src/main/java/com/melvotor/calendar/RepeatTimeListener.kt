/*
 * Writes the repeat type and label picked in the repeat dialog onto the activity's schedule, then
 * calls updateRepeat.
 */
package com.melvotor.calendar

import com.app.schedule.ui.editdialog.RepeatDialog

class RepeatTimeListener(private val activity: ScheduleEditActivity) :
    RepeatDialog.SelectorRepeatTimeListener {
    override fun repeatTime(repeatContent: String, repeatType: Int) {
        activity.schedule!!.repeatType = repeatType
        activity.schedule!!.repeatContent = repeatContent
        activity.updateRepeat()
    }

}
