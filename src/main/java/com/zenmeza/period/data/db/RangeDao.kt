package com.zenmeza.period.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface RangeDao {

  @Query("SELECT * FROM Period ORDER BY start_date")
  fun getAll(): List<DateRange>

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertAll(ranges: List<DateRange>): LongArray

  @Query("DELETE FROM Period")
  fun deleteAll()

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(range: DateRange): Long

  @Delete
  fun delete(ranges: List<DateRange>)

  /**
   * Runs in one transaction, so if an insert fails, the delete is rolled back as well.
   */
  @Transaction
  fun replaceAll(ranges: List<DateRange>) {
    deleteAll()
    insertAll(ranges)
  }
}
