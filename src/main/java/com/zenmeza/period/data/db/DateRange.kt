/*
 * Holds one stored date span as a Room row of the Period table. Its start and end LocalDates
 * become epoch-millisecond columns through the database's type converters. The range and length
 * values are computed from the two dates on each read and are not stored.
 */
package com.zenmeza.period.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDate
import unnamed.DateProvider
import unnamed.Range
import unnamed.daysBetween

/**
 * A recorded period: a row of table "Period", the schema PeriodDataBase_Impl creates.
 */
@Entity(tableName = "Period")
class DateRange {

  /**
   * Zero lets Room generate the key on insert, while a nonzero id combined with RangeDao's REPLACE
   * inserts overwrites the row that has that id.
   */
  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "_id")
  var rowId = 0L

  @ColumnInfo(name = "start_date")
  var start: LocalDate = DateProvider.instance.today()

  @ColumnInfo(name = "end_date")
  var end: LocalDate = DateProvider.instance.today()

  override fun toString(): String {
    return StringBuilder().append("id = ").append(rowId).append(", ").append("(").append(start)
        .append("-").append(end).append("), ").append("length = ").append(length).toString()
  }

  val range: Range get() = Range(start, end)

  val length: Int get() = daysBetween(start, end) + 1

  companion object {
    /**
     * Both dates otherwise default to today's date from DateProvider when the object is
     * constructed, so create overwrites them right after construction.
     */
    fun create(start: LocalDate, end: LocalDate): DateRange {
      return DateRange().apply {
        this.start = start
        this.end = end
      }
    }
  }
}
