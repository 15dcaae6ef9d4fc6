/*
 * Maps column values for Room in both directions: a LocalDate becomes the epoch milliseconds of
 * its midnight in UTC, and a FeedValuesBean becomes JSON through the app component's Gson. Using
 * UTC on both sides keeps a date unchanged across a round trip whatever the device's zone.
 */
package com.zenmeza.period.data.db

import androidx.room.TypeConverter
import com.zenmeza.period.data.model.FeedsBean
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import unnamed.AppHelper
import unnamed.gson

class DbConverters {
  companion object {
    @TypeConverter
    @JvmStatic
    fun toEpochMillis(date: LocalDate?): Long {
      // A null date, or one whose conversion throws, is stored as 0, which toLocalDate2 reads back
      // as the epoch day. For example, the day after the epoch gives 86400000.
      var millis = 0L
      if (date != null) {
        try {
          millis = date.atStartOfDay(ZoneId.of("UTC"))?.toInstant()?.toEpochMilli() ?: 0L
        } catch (e: Throwable) {
          // dates that can't be converted are stored as 0
        }
      }
      return millis
    }

    @TypeConverter
    @JvmStatic
    fun parseFeedValues(value: String): FeedsBean.FeedValuesBean? =
      runCatching {
        // Malformed JSON yields a null value instead of an exception.
        AppHelper.getAppComponent().gson.fromJson(value, FeedsBean.FeedValuesBean::class.java)
      }.getOrNull()

    @TypeConverter
    @JvmStatic
    fun toLocalDate2(millis: Long): LocalDate =
      LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.of("UTC")).toLocalDate()

    @TypeConverter
    @JvmStatic
    fun toJson(value: FeedsBean.FeedValuesBean): String =
      AppHelper.getAppComponent().gson.toJson(value)
  }
}
