package unnamed

class DateRangeIterator(start: f62, end: f62) : Iterator<f62> {
    private val lastDate: f62
    private var currentDate: f62

    init {
        // If start is after end, construction fails with IllegalStateException.
        check(start <= end) { "$start > $end" }
        lastDate = end
        currentDate = start.ʻ(1L)
    }


    /**
     * Iteration ends once currentDate reaches lastDate.
     */
    override fun hasNext(): Boolean = currentDate < lastDate

    override fun next(): f62 {
        currentDate = currentDate.ʽ(1L)
        check(currentDate <= lastDate) { "next > last, $currentDate > $lastDate" }
        return currentDate
    }
}
