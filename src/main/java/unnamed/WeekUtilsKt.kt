/*
 * Calendar helpers on java.time LocalDate for laying a month out as week rows. The week start
 * depends on App's isLeftToRight: Sunday when true, Saturday otherwise. The first/last day-of-week
 * checks, day offsets and both week-of-month counts all build on startOfWeek, so changing it
 * shifts every one of them.
 */
package unnamed

import com.zenmeza.period.base.App
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.util.Locale

// 扩展函数定义
fun LocalDate.daysBetween(to: LocalDate): Int {
    // Signed: negative when `to` is earlier; the Long day count is narrowed to Int.
    return ChronoUnit.DAYS.between(this, to).toInt()
}

fun LocalDate.startOfWeek(locale: Locale = Locale.getDefault()): LocalDate {
    return when (App.getInstance().isLeftToRight()) {
        true -> TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY).let { this.with(it) }
        else -> TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY).let { this.with(it) }
    }
}

/**
 * Gives 0 on the week's first day and 6 on its last.
 */
fun LocalDate.daysSinceStartOfWeek(locale: Locale = Locale.getDefault()): Int =
    startOfWeek(locale).daysBetween(this)

fun LocalDate.dateRange(that: LocalDate): Range = Range(this, that)

fun LocalDate.isLastDayOfWeek(): Boolean {
    return this == startOfWeek().plusDays(6)
}

fun LocalDate.isFirstDayOfWeek(): Boolean {
    return this == startOfWeek()
}

fun LocalDate.format(pattern: String): String {
    return format(DateTimeFormatter.ofPattern(pattern))
}

fun LocalDate.isFirstDayOfMonth(): Boolean {
    return dayOfMonth == 1
}

fun LocalDate.isLastDayOfMonth(): Boolean {
    return dayOfMonth == lengthOfMonth()
}

// 获取月份的最后一天
fun LocalDate.lastDayOfMonth(): LocalDate {
    return LocalDate.of(year, monthValue, lengthOfMonth())
}

// 获取月份的第一天
fun LocalDate.firstDayOfMonth(): LocalDate {
    return LocalDate.of(year, monthValue, 1)
}

// 计算日期在所属月中的周序号
fun LocalDate.weekNumberInMonth(): Int {
    val firstDayOfMonth = firstDayOfMonth()
    var weekNumber = 1

    // Checks up to six week rows; row i is the week holding the date i weeks after the 1st.
    // Example, with the 1st on a Wednesday and weeks starting Sunday: row 0 runs from three days
    // before the 1st to the 4th, so the 5th gives 2. If no row matches, the result stays 1.
    for (i in 0..5) {
        val weekStart: LocalDate = firstDayOfMonth.plusWeeks(i.toLong()).startOfWeek()
        val weekEnd: LocalDate = firstDayOfMonth.plusWeeks(i.toLong()).startOfWeek().plusDays(6)

        if (weekStart <= this && this <= weekEnd) {
            weekNumber = i + 1
            break
        }
    }

    return weekNumber
}

// 计算所属月的周数（即该月最后一天所在的周序号）
fun LocalDate.weekOfMonth(): Int {
    val firstDayOfMonth = firstDayOfMonth()
    val lastDayOfMonth = LocalDate.of(year, monthValue, lengthOfMonth())
    var weekNumber = 1

    // The same six-row scan applied to the month's last day gives the number of week rows the
    // month spans. For example, a 28-day February whose 1st is the week's first day gives 4.
    for (i in 0..5) {
        val weekStart: LocalDate = firstDayOfMonth.plusWeeks(i.toLong()).startOfWeek()
        val weekEnd: LocalDate = firstDayOfMonth.plusWeeks(i.toLong()).startOfWeek().plusDays(6)

        if (weekStart <= lastDayOfMonth && lastDayOfMonth <= weekEnd) {
            weekNumber = i + 1
            break
        }
    }

    return weekNumber
}

fun LocalDate.isSameMonth(localDate: LocalDate): Boolean {
    return year == localDate.year && monthValue == localDate.monthValue
}
