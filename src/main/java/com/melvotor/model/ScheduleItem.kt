/*
 * Defines the Room entity kept in the schedule table, one row per schedule entry, holding state
 * flags, a time range, reminder and repeat settings, priority, icon and free-text fields.
 */
package com.melvotor.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.jetbrains.annotations.NotNull

@Entity(tableName = ScheduleItem.TABLE_NAME)
class ScheduleItem {

    /**
     * With autoGenerate, an id of 0 makes Room assign a new id on insert.
     */
    @NotNull
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @NotNull
    @ColumnInfo(name = "scheduleTitle")
    var scheduleTitle: String? = ""

    var isPostpone: Boolean = false//推迟任务

    var isComplate: Boolean = false//已完成任务

    var isWaitTransact: Boolean = false//代办任务

    /**
     * startDayTime and endDayTime are the bounds that queryScheduleByTime filters on.
     */
    @ColumnInfo(name = "startDayTime")
    var startDayTime: Long? = 0

    @ColumnInfo(name = "endDayTime")
    var endDayTime: Long? = 0

    @NotNull
    @ColumnInfo(name = "isAllDay")
    var isAllDay: Boolean = true

    @NotNull
    var remindType: Int?= 0

    /**
     * Hour and minute are stored as two-digit strings, defaulting to 09 and 00.
     */
    @NotNull
    var remindHourTime: String? = "09"

    @NotNull
    var remindMineTime: String? = "00"

    @NotNull
    var repeatContent: String? = ""

    @NotNull
    var repeatType: Int? = 0

    @NotNull
    var priorityleve: Int? = 0

    @NotNull
    var priorityContent: String? = ""

    @NotNull
    var projectName: String? = ""

    @NotNull
    var iconLevel: Int? = 0

    @NotNull
    var iconColorLevel: Int? = 0

    @NotNull
    var childTasks: String? = ""

    var images: String? = ""

    var monthViewBackground: String? = "monthbg_color_1"

    var remark: String? = ""

    @NotNull
    @ColumnInfo(name = "creatTime")
    var creatTime: Long? = 0


    /**
     * TABLE_NAME is a compile-time constant so the entity, DAO and database annotations can all
     * use it.
     */
    companion object {

        const val TABLE_NAME = "schedule"

    }
}
