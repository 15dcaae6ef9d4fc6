/*
 * Holds one day's stored values as a row of Record. The unique index allows at most one row per
 * date, and records is kept as JSON text through DbConverters.
 */
package com.zenmeza.period.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.zenmeza.period.data.model.FeedsBean
import java.time.LocalDate

@Entity(
    tableName = "Record",
    indices = [Index(value = ["date"], unique = true)]
)
class PeriodRecord {

  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "_id")
  var recordId = 0L

  var date: LocalDate? = null

  var records: FeedsBean.FeedValuesBean? = null

  /**
   * Defaults to true. The getter is named isNeedSync for Java callers, and RecordDao.getUnsynced
   * selects the rows where this column is stored as 1.
   */
  @ColumnInfo(name = "need_sync")
  @get:JvmName("isNeedSync")
  var needSync = true

  companion object {
    fun create(
      date: LocalDate, records: FeedsBean.FeedValuesBean,
      needSync: Boolean
    ): PeriodRecord {
      return PeriodRecord().apply {
        this.date = date
        this.records = records
        this.needSync = needSync
      }
    }
  }
}
