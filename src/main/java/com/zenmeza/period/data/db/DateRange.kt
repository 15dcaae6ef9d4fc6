package com.zenmeza.period.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.time.LocalDate

/**
 * The unique index on (start, end) makes inserting an identical range fail, since RangeDao uses
 * the FAIL strategy.
 */
@Entity(tableName = "DateRange", indices = [Index(value = ["start", "end"], unique = true)])
class DateRange {

  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "_id")
  var rowId = 0L

  var start: LocalDate = DateProvider.instance.today()

  var end: LocalDate = DateProvider.instance.today()

  override fun toString(): String {
    return StringBuilder().append("id = ").append(rowId).append(", ").append("(").append(start)
        .append("-").append(end).append("), ").append("length = ").append(getLength()).toString()
  }

  fun getRange(): Range<LocalDate> = start..end

  /**
   * Adds one so both end dates count, e.g. a daysBetween of 2 gives length 3.
   */
  fun getLength(): Int = daysBetween(start, end) + 1

  companion object {
    fun create(start: LocalDate, end: LocalDate): DateRange {
      return DateRange().apply {
        this.start = start
        this.end = end
      }
    }
  }
}
