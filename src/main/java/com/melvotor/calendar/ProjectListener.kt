package com.melvotor.calendar

import android.widget.ImageView
import com.app.schedule.ui.editdialog.ProjectCreateDialog
import com.dj.wifi.yuelian.R
import com.drarerex.poeiejxs.uieooxlsxx.history.MonthColors

class ProjectListener(private val activity: ScheduleEditActivity): ProjectCreateDialog.NewProjectListener {
        override fun comfrimProjectLabel(labelLevel: Int, labelBgLevel: Int, projectName: String) {
            // labelBgLevel sets both the drawable level and the month colour, so it must be a
            // valid index into MonthColors.keyByLevel.
            activity.findViewById<ImageView>(R.id.ibxyhhu_blgxy).drawable
                .level = labelBgLevel
            activity.schedule!!.monthViewBackground = MonthColors.keyByLevel[labelBgLevel]
        }
    }
