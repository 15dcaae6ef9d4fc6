package unnamed

import com.zenmeza.period.data.PeriodApi
import com.zenmeza.period.data.db.Period
import com.zenmeza.period.data.db.PeriodDataBase
import com.zenmeza.period.ui.PeriodSettingChangeEvent

class PeriodDataManager {

    lateinit var database: PeriodDataBase
    lateinit var userHelper: UserHelper
    lateinit var periodApi: PeriodApi
    lateinit var sharePreferenceUtils: SharePreferenceUtils

    private var cachedPeriods: List<Period>? = null

    fun setNeedSyncPeriod(needSync: Boolean) {
        sharePreferenceUtils.putBoolean("need_sync_period", needSync)
    }

    fun getFirstPeriod(): Period? = getPeriods().firstOrNull()

    /**
     * Until set otherwise, periods count as needing sync.
     */
    fun isNeedSyncPeriod(): Boolean = sharePreferenceUtils.getBoolean("need_sync_period", true)

    /**
     * Drops the cached periods, marks them for sync and notifies listeners.
     */
    fun onPeriodsChanged() {
        // The cache is cleared before the event is posted, so listeners that call getPeriods
        // reread the database.
        cachedPeriods = null
        setNeedSyncPeriod(true)
        LiveDataBus.get().post("event_period_setting_change", PeriodSettingChangeEvent())
    }

    /**
     * Builds the cache once and keeps the stored order. Each period is checked against the raw
     * next stored entry, even if that entry was itself dropped.
     */
    fun getPeriods(): List<Period> {
        if (cachedPeriods == null) {
            val result = ArrayList<Period>()
            val all = database.periodDao().getAll()
            // a period whose start falls inside the following stored period is skipped
            for (i in all.size - 1 downTo 0) {
                val current = all[i]
                if (i < all.size - 1) {
                    val next = all[i + 1]
                    val start = current.startDate
                    // Both ends are inclusive. For example, with next covering days 8–12, a
                    // current period starting on day 8 or day 12 is dropped.
                    if (start >= next.startDate && start <= next.endDate) {
                        Logger2.logDebug(TAG, "Incorrect Period current = $current, next = $next")
                    } else {
                        result.add(0, current)
                    }
                } else {
                    result.add(0, current)
                }
            }
            cachedPeriods = result
        }
        return cachedPeriods ?: emptyList()
    }

    fun savePeriods(periods: List<Period>) {
        val validPeriods = ArrayList<Period>()
        for (period in periods) {
            // A period whose start equals its end is kept. Reversed ones are only logged, and the
            // rest are still saved.
            if (period.startDate <= period.endDate) {
                validPeriods.add(period)
            } else {
                Logger2.logVerbose(TAG, "Incorrect Period: $period")
            }
        }
        database.periodDao().insertAll(validPeriods)
        onPeriodsChanged()
    }

    fun replacePeriods(periods: List<Period>) {
        // If every incoming period is invalid, the table is left empty.
        database.periodDao().deleteAll()
        savePeriods(periods)
    }

    fun deletePeriods(periods: List<Period>) {
        database.periodDao().delete(periods)
        onPeriodsChanged()
    }

    fun savePeriod(period: Period): Long {
        if (period.startDate > period.endDate) {
            Logger2.logVerbose(TAG, "Incorrect Period: $period")
            // Nothing is written and no change event is sent.
            return -1L
        }
        val id = database.periodDao().insert(period)
        onPeriodsChanged()
        return id
    }

    companion object {
        private const val TAG = "PeriodDataManager_TAG"
    }
}
