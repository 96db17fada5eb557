/*
 * Declares the Room queries for the schedule table, whose name comes from ScheduleItem.TABLE_NAME;
 * every call suspends, so callers must run it inside a coroutine.
 */
package com.melvotor.model

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ScheduleDao {

    /**
     * REPLACE overwrites any row with the same id, and the returned Long is the inserted row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSchedule(scheduleItem: ScheduleItem): Long

    @Query("DELETE FROM " + ScheduleItem.TABLE_NAME)
    suspend fun deleteAll()

    @Update
    suspend fun updateSchedule(scheduleItem: ScheduleItem)

    @Delete
    suspend fun deleteSchedule(scheduleItem: ScheduleItem)

    @Query("SELECT * FROM " + ScheduleItem.TABLE_NAME + " WHERE id = :id")
    suspend fun queryScheduleById(id: Int): ScheduleItem

    /**
     * Matches only rows lying wholly inside the bounds, inclusive: with 100 and 200, a row
     * spanning 100 to 200 matches but 90 to 150 does not.
     */
    @Query("SELECT * FROM " + ScheduleItem.TABLE_NAME + " WHERE startDayTime >= :startDayTime AND endDayTime <= :endDayTime ORDER BY creatTime ASC")
    suspend fun queryScheduleByTime(startDayTime: Long, endDayTime: Long): MutableList<ScheduleItem>

    @Query("SELECT * FROM " + ScheduleItem.TABLE_NAME)
    suspend fun queryScheduleAll(): MutableList<ScheduleItem>

}
