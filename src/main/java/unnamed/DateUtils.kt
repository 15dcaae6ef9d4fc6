/*
 * Converts between java.time values, epoch milliseconds, Calendar and Date. Every conversion uses
 * the device's current default time zone, so the same millisecond value can map to a different
 * local date after a zone change. LocalDate conversions use the start of that day.
 */
package unnamed

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Date

fun LocalDateTime.toEpochMillis(): Long {
    return this.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
}

fun LocalDate.toEpochMillis(): Long {
    return this.atStartOfDay().toEpochMillis()
}

fun fromEpochMillis(milliseconds: Long): LocalDateTime {
    return LocalDateTime.ofInstant(Instant.ofEpochMilli(milliseconds), ZoneId.systemDefault())
}

fun Calendar.toLocalDateTime(): LocalDateTime {
    return fromEpochMillis(this.timeInMillis)
}

fun Calendar.toLocalDate(): LocalDate {
    return this.toLocalDateTime().toLocalDate()
}

/**
 * The time of day is dropped after shifting into the default zone, so a late-evening UTC instant
 * can give the next or previous local date.
 */
fun Date.toLocalDate(): LocalDate {
    return Instant.ofEpochMilli(this.time).atZone(ZoneId.systemDefault()).toLocalDate()
}


fun LocalDate.toDate(): Date {
    return Date(this.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli())
}
