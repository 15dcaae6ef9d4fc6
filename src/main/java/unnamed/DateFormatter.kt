/*
 * Turns dates into display strings. Most patterns come from string resources, and the locale comes
 * from currentResources. LocalDate overloads convert the date's start of day to epoch milliseconds
 * and pass it to the Long versions, which format with SimpleDateFormat. Methods that read
 * currentResources throw if it is null, so resources must be set first.
 */
package unnamed

import com.meltatec.hayaa.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.time.LocalDate
import java.time.format.DateTimeFormatter

object DateFormatter {

    fun formatBirthday(time: Long): String {
        return formatPattern(
            ResourceUtils.getStringRes(R.string.birthday_date_format),
            time
        )
    }

    fun formatYearMonth(time: Long): String {
        return formatPattern(
            ResourceUtils.getStringRes(R.string.default_year_month_format),
            time
        )
    }

    fun formatIslamicDate(date: LocalDate): String {
        // Year, month index and day of the Hijri date
        val hijriDate = IslamicCalendar.convert(date.toEpochDay())
        // convert returns the year, a zero-based month index and the day, in that order. Year and
        // day go through integer_format so their digits follow the resource locale.
        val year = currentResources!!.getString(R.string.integer_format, hijriDate[0])
        // A missing month array or an index outside it yields an empty month name rather than an
        // error.
        val month =
            ResourceUtils.getStringArray(R.array.islamic_months)?.getOrNull(hijriDate[1]) ?: ""
        val day = currentResources!!.getString(R.string.integer_format, hijriDate[2])

        return ResourceUtils.getString2(R.string.islamic_date_format, year, month, day)
    }

    fun formatYearMonth(date: LocalDate): String {
        return formatYearMonth(date.atStartOfDay().toEpochMillis())
    }

    fun formatBirthday(date: LocalDate): String {
        return formatBirthday(date.atStartOfDay().toEpochMillis())
    }

    fun formatBirthdayDate(date: LocalDate) = formatBirthday(date)

    fun formatServerDate(date: LocalDate): String {
        // The pattern is fixed, so the output does not depend on resource strings.
        return date.atStartOfDay().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
    }

    fun formatPattern(pattern: String, date: LocalDate): String {
        return formatPattern(pattern, date.atStartOfDay().toEpochMillis())
    }

    fun formatPattern(pattern: String, date: LocalDate, locale: Locale): String {
        return formatPattern(pattern, date.atStartOfDay().toEpochMillis(), locale)
    }

    fun formatPattern(pattern: String, time: Long): String {
        // A new SimpleDateFormat is made on every call because one shared instance is not
        // thread-safe.
        val locale = LocaleHelper.getLocale(currentResources!!)
        return SimpleDateFormat(pattern, locale).format(time)
    }

    fun formatPattern(pattern: String, time: Long, locale: Locale): String {
        return SimpleDateFormat(pattern, locale).format(time)
    }
}
