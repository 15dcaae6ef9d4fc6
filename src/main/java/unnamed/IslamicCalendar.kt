package unnamed

import java.time.LocalDate
import java.time.chrono.HijrahDate
import java.time.temporal.ChronoField

/**
 * Umm al-Qura dates, from the month lengths HijrahPropertiesLoader reads (the bundled table with
 * the Remote Config corrections); days outside the table fall back to java.time's Hijrah calendar.
 */
object IslamicCalendar {

    private class Table(val startEpochDay: Long, val firstYear: Int, val monthLengths: List<List<Int>>)

    private val table: Table? by lazy {
        try {
            read()
        } catch (e: Exception) {
            Logger2.logThrowable(e)
            null
        }
    }

    /** The Hijri date of epochDay: year, month index (0 for Muharram) and day of month. */
    fun convert(epochDay: Long): IntArray {
        table?.let { t ->
            var days = epochDay - t.startEpochDay
            if (days >= 0) {
                t.monthLengths.forEachIndexed { year, months ->
                    months.forEachIndexed { month, length ->
                        if (days < length) return intArrayOf(t.firstYear + year, month, days.toInt() + 1)
                        days -= length
                    }
                }
            }
        }
        val date = HijrahDate.from(LocalDate.ofEpochDay(epochDay))
        return intArrayOf(date.get(ChronoField.YEAR), date.get(ChronoField.MONTH_OF_YEAR) - 1, date.get(ChronoField.DAY_OF_MONTH))
    }

    // Lines "1380=29 30 ..." give each year's twelve month lengths from "iso-start", 1 Muharram of
    // the first year.
    private fun read(): Table {
        val props = HijrahPropertiesLoader.loadProperties()
        val years = props.stringPropertyNames().mapNotNull { it.toIntOrNull() }.sorted()
        return Table(
            LocalDate.parse(props.getProperty("iso-start")).toEpochDay(),
            years.first(),
            years.map { year -> props.getProperty(year.toString()).trim().split(Regex("\\s+")).map { it.toInt() } }
        )
    }
}
