/*
 * Builds one lazily created Room database for ScheduleItem rows and hands out its DAO; getInstance
 * is synchronized so concurrent first calls create only one instance.
 */
package com.melvotor.model

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.base.application.AppContext

/**
 * The version equals the length of TABLE_NAME, so "schedule" gives 8; renaming the table changes
 * the version, and fallbackToDestructiveMigration then drops and recreates the tables, losing
 * stored rows.
 */
@Database(entities = arrayOf(ScheduleItem::class), version = ScheduleItem.TABLE_NAME.length, exportSchema = false)
abstract class ScheduleDatabase : RoomDatabase() {

    abstract fun ScheduleDao(): ScheduleDao

    companion object {

        private var instance: ScheduleDatabase? = null

        @Synchronized
        fun getInstance(): ScheduleDatabase {
            if (instance == null) {

                instance = Room.databaseBuilder(AppContext.CONTEXT, ScheduleDatabase::class.java, "_APP_DATABASE")
                    .addCallback(object : RoomDatabase.Callback() {
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            super.onCreate(db)
                        }
                    })
                    .fallbackToDestructiveMigration()
                    .build()
            }
            return instance!!
        }
    }
}
