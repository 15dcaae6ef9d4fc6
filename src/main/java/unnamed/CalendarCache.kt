package unnamed

import com.zenmeza.period.base.App

/** What the calendar is drawn from: PeriodManager's cycles. Cleared, the next draw rebuilds them. */
object CalendarCache {
    fun clear() {
        App.getInstance().cycleData.reload()
    }
}
