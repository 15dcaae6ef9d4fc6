/*
 * Walks each calendar day from start through end inclusive; construction throws
 * IllegalStateException when start is after end.
 */
package unnamed

import java.time.LocalDate

class DateRangeIterator(start: LocalDate, end: LocalDate) : Iterator<LocalDate> {
    private val lastDate: LocalDate
    private var currentDate: LocalDate

    init {
        check(start <= end) { "$start > $end" }
        lastDate = end
        // Begins a day early so the first next() yields start.
        currentDate = start.minusDays(1L)
    }


    override fun hasNext(): Boolean = currentDate < lastDate

    override fun next(): LocalDate {
        currentDate = currentDate.plusDays(1L)
        check(currentDate <= lastDate) { "next > last, $currentDate > $lastDate" }
        return currentDate
    }
}
