/*
 * Room database over the Record and Period tables. Version 5 is the target of MIGRATION_4_5.
 */
package com.zenmeza.period.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [PeriodRecord::class, DateRange::class], version = 5, exportSchema = true)
@TypeConverters(DbConverters::class)
abstract class PeriodDataBase : RoomDatabase() {
  abstract val recordDao: RecordDao

  abstract fun getRangeDao(): RangeDao
}
