package unnamed

import java.time.LocalDate

/** The days from start to endInclusive, both counted; empty when end comes before start. */
class Range(override val start: LocalDate, override val endInclusive: LocalDate) : ClosedRange<LocalDate>, Iterable<LocalDate> {
    override fun iterator(): Iterator<LocalDate> =
        if (isEmpty()) emptyList<LocalDate>().iterator() else DateRangeIterator(start, endInclusive)
}

// The two-argument forms of the WeekUtilsKt extensions.
fun dateRange(start: LocalDate, end: LocalDate): Range = start.dateRange(end)

fun daysBetween(start: LocalDate, end: LocalDate): Int = start.daysBetween(end)
