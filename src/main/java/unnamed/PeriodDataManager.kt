/*
 * Keeps stored period date ranges and caches a filtered list in memory. Every write goes through
 * the range DAO and then onPeriodsChanged, which clears the cache, sets the sync flag and posts a
 * settings-change event, so the next getPeriods call rebuilds from the database. The four lateinit
 * fields must be set before any method runs.
 */
package unnamed

import com.zenmeza.period.data.PeriodApi
import com.zenmeza.period.data.db.DateRange
import com.zenmeza.period.data.db.PeriodDataBase
import com.zenmeza.period.ui.PeriodSettingChangeEvent
import com.hwangjr.rxbus.RxBus

class PeriodDataManager {

    lateinit var database: PeriodDataBase
    lateinit var userHelper: UserHelper
    lateinit var periodApi: PeriodApi
    lateinit var sharePreferenceUtils: SharePreferenceUtils

    /**
     * Null means stale; filled by getPeriods and cleared on every change.
     */
    private var cachedPeriods: List<DateRange>? = null

    fun setNeedSyncPeriod(needSync: Boolean) {
        sharePreferenceUtils.putBoolean("need_sync_period", needSync)
    }

    fun getFirstPeriod(): DateRange? = getPeriods().firstOrNull()

    /**
     * Defaults to true when the flag was never written.
     */
    fun isNeedSyncPeriod(): Boolean = sharePreferenceUtils.getBoolean("need_sync_period", true)

    /**
     * Drops the cached periods, marks them for sync and notifies listeners.
     */
    fun onPeriodsChanged() {
        cachedPeriods = null
        setNeedSyncPeriod(true)
        RxBus.get().post("event_period_setting_change", PeriodSettingChangeEvent())
    }

    fun getPeriods(): List<DateRange> {
        if (cachedPeriods == null) {
            val result = ArrayList<DateRange>()
            val all = database.getRangeDao().getAll()
            // a period whose start falls inside the following stored period is skipped
            for (i in all.size - 1 downTo 0) {
                val current = all[i]
                if (i < all.size - 1) {
                    val next = all[i + 1]
                    val start = current.start
                    if (start >= next.start && start <= next.end) {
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

    fun savePeriods(periods: List<DateRange>) {
        val validPeriods = ArrayList<DateRange>()
        for (period in periods) {
            if (period.start <= period.end) {
                validPeriods.add(period)
            } else {
                Logger2.logVerbose(TAG, "Incorrect Period: $period")
            }
        }
        database.getRangeDao().insertAll(validPeriods)
        onPeriodsChanged()
    }

    fun replacePeriods(periods: List<DateRange>) {
        // Rows are deleted before validation, so if every new period is invalid the table ends
        // empty.
        database.getRangeDao().deleteAll()
        savePeriods(periods)
    }

    fun deletePeriods(periods: List<DateRange>) {
        database.getRangeDao().delete(periods)
        onPeriodsChanged()
    }

    fun savePeriod(period: DateRange): Long {
        if (period.start > period.end) {
            Logger2.logVerbose(TAG, "Incorrect Period: $period")
            // A rejected range stores nothing and posts no change event.
            return -1L
        }
        val id = database.getRangeDao().insert(period)
        onPeriodsChanged()
        return id
    }

    companion object {
        private const val TAG = "PeriodDataManager_TAG"
    }
}
