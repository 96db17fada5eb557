package com.camera.repository

import com.melvotor.model.ScheduleDatabase
import com.melvotor.model.ScheduleItem

/**
 * Each call asks the database for its DAO afresh, so no DAO reference is held between calls.
 */
class CameraRepositor {
    /**
     * The instance is looked up on first use rather than at construction, and the default lazy
     * lock makes it happen only once per repository.
     */
    private val database: ScheduleDatabase by lazy { ScheduleDatabase.getInstance() }

    /**
     * 查询所有日程信息
     * @return 所有日程信息
     */
    suspend fun getScheduleList() = database.ScheduleDao().queryScheduleAll()

    /**
     * 根据 id 查询一条日程信息
     * @param id 日程 id
     */
    suspend fun queryScheduleById(id: Int) = database.ScheduleDao().queryScheduleById(id)

    /**
     * 查询一段时间内的日程信息
     * @param startDayTime 开始时间
     * @param endDayTime 结束时间
     * @return 所有日程信息
     */
    suspend fun queryScheduleByTime(
        startDayTime: Long,
        endDayTime: Long
    ) = database.ScheduleDao().queryScheduleByTime(startDayTime, endDayTime)

    /**
     * 插入一条数据
     * @param schedule 数据对象
     * @return 插入结果
     */
    suspend fun insertSchedule(schedule: ScheduleItem) = database.ScheduleDao().insertSchedule(schedule)

    /**
     * 更新一条数据
     * @param schedule 数据对象
     */
    suspend fun updateSchedule(schedule: ScheduleItem) {
        // Whatever the DAO update returns is dropped, so callers get no count or status.
        database.ScheduleDao().updateSchedule(schedule)
    }

    /**
     * 删除一条日程信息
     * @param schedule 数据对象
     */
    suspend fun deleteSchedule(schedule: ScheduleItem) {
        database.ScheduleDao().deleteSchedule(schedule)
    }
}
