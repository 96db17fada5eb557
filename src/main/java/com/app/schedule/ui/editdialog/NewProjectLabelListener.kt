package com.app.schedule.ui.editdialog

import android.widget.ImageView
import com.drarerex.poeiejxs.uieooxlsxx.history.MonthColors
import com.dj.wifi.yuelian.R

class NewProjectLabelListener(private val dialog: ScheduleEditDialog) : ProjectCreateDialog.NewProjectListener {
    override fun comfrimProjectLabel(labelLevel: Int, labelBgLevel: Int, projectName: String) {
        // labelBgLevel sets the drawable level and also indexes MonthColors.keyByLevel, so it must be a
        // valid index.
        dialog.requireView().findViewById<ImageView>(R.id.ibxyhhu_blgxy).drawable.level = labelBgLevel
        dialog.scheduleBean!!.monthViewBackground = MonthColors.keyByLevel[labelBgLevel]
    }
}
