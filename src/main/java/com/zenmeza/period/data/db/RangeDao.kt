package com.zenmeza.period.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface RangeDao {

  @Query("SELECT * FROM DateRange ORDER BY start, end")
  fun getAll(): List<DateRange>

  @Insert(onConflict = OnConflictStrategy.FAIL)
  fun insertAll(ranges: List<DateRange>): LongArray

  @Query("DELETE FROM DateRange")
  fun deleteAll()

  @Insert(onConflict = OnConflictStrategy.FAIL)
  fun insert(range: DateRange): Long

  /**
   * Runs in one transaction, so if an insert fails on the unique (start, end) index, the delete is
   * rolled back as well.
   */
  @Transaction
  fun replaceAll(ranges: List<DateRange>) {
    deleteAll()
    insertAll(ranges)
  }
}
