/*
 * Reads and writes Record rows, comparing dates as converted epoch milliseconds. Because date has
 * a unique index, a REPLACE insert for an existing date deletes the old row before adding the new
 * one. As a result, getByDate returns at most one record.
 */
package com.zenmeza.period.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import java.time.LocalDate

@Dao
interface RecordDao {

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(record: PeriodRecord): Long

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertAll(vararg records: PeriodRecord): LongArray

  @Query("SELECT * FROM Record ORDER BY date")
  fun getAll(): List<PeriodRecord>

  @Query("SELECT * FROM Record WHERE date = :date ORDER BY date")
  fun getByDate(date: LocalDate): List<PeriodRecord>

  @Query("DELETE FROM Record")
  fun deleteAll()

  @Transaction
  fun clear() {
    deleteAll()
  }

  @Query("SELECT * FROM Record WHERE need_sync = 1")
  fun getUnsynced(): List<PeriodRecord>
}
