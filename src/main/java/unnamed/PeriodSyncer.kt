/*
 * Keeps the locally stored period ranges and a server copy in step through PeriodApi, using
 * blocking Retrofit execute() calls, so both sync methods belong off the main thread. An upload is
 * due when the data manager's sync flag is set and the user has a token. uploadPeriods then sends
 * either the full list of ranges or, when the list is empty, a clear request, and it drops the
 * flag only on a successful response. downloadPeriods goes the other way and replaces every local
 * range with the server's timelines.
 */
package unnamed

import com.zenmeza.common.data.model.BaseResult
import com.zenmeza.period.data.PeriodApi
import com.zenmeza.period.data.db.DateRange
import com.zenmeza.period.data.model.MensesTimeLines
import com.zenmeza.period.data.model.MensesTimeLinesItem
import java.util.ArrayList
import retrofit2.Response

class PeriodSyncer(private val periodApi: PeriodApi, private val dataManager: PeriodDataManager, private val userHelper: UserHelper) : PeriodSync {
    /**
     * True only when local data is marked as changed and a token exists; if either is missing, the
     * upload is skipped.
     */
    override fun needUpload(): Boolean {
        return dataManager.isNeedSyncPeriod() && userHelper.hasToken()
    }

    override fun uploadPeriods(): Boolean {
        val periods = dataManager.getPeriods()
        val timeLines = periods.map { period ->
            MensesTimeLinesItem.builder()
                    .setStartDate(period.start)
                    .setEndDate(period.end)
                    .build()
        }

        // Stays false on any exception or unsuccessful response, so the sync flag survives and a
        // later call resends the whole list.
        var success = false
        // An empty list is sent as a clear request rather than as an empty timeline list, so
        // deleting every local period also empties the server copy.
        if (timeLines.isNotEmpty()) {
            val mensesTimeLines = MensesTimeLines.builder()
                    .setMensesTimelines(timeLines)
                    .build()
            logVerbose(TAG_SYNC, "sync period data: $mensesTimeLines")
            // A thrown exception is logged and turned into null, so it is handled like an
            // unsuccessful response instead of escaping the method.
            val syncAllPeriod: Response<BaseResult>? = try {
                periodApi.syncAllPeriod(mensesTimeLines).execute()
            } catch (e: Exception) {
                e.logThrowable()
                null
            }
            if (syncAllPeriod != null && syncAllPeriod.isSuccessful) {
                logVerbose(TAG_SYNC, "sync period data success")
                success = true
            } else {
                logDebug(TAG_SYNC, "sync period data failed")
            }
        } else {
            val clearPeriods: Response<BaseResult>? = try {
                periodApi.syncClearPeriod().execute()
            } catch (e: Exception) {
                e.logThrowable()
                null
            }
            if (clearPeriods != null && clearPeriods.isSuccessful) {
                logVerbose(TAG_SYNC, "sync clear period data success")
                success = true
            } else {
                logDebug(TAG_SYNC, "sync clear period data failed")
            }
        }

        // The flag is cleared only after the server has accepted the data or the clear request.
        if (success) {
            dataManager.setNeedSyncPeriod(false)
            onSyncFinished()
        }
        return success
    }

    override fun downloadPeriods(): Boolean {
        val ranges = ArrayList<DateRange>()
        var success = false
        val mensesTimeLines = periodApi.getMensesTimeLines()
        val periodResponse = try {
            mensesTimeLines.execute()
        } catch (e: Exception) {
            logDebug(TAG_SYNC, "Get Periods Exception $e")
            e.logThrowable()
            null
        }
        // The body is read only on a successful response. A missing body, data or timeline list
        // leaves ranges empty, and replacePeriods still runs with that empty list.
        if (periodResponse != null && periodResponse.isSuccessful) {
            logVerbose(TAG_SYNC, "Get Periods Success")
            // For an entry with no end date and a mensesDuration of 5, starting on day 10,
            // plusDays(4) gives an end on day 14, which is five days counting the start.
            periodResponse.body()?.data?.mensesTimelines?.forEach { timelines ->
                if (timelines.endDate != null) ranges.add(
                        DateRange.create(timelines.startDate,
                                timelines.endDate!!))
                // Without an end date the period lasts the user's usual duration
                else ranges.add(DateRange.create(timelines.startDate,
                        timelines.startDate.plusDays((userHelper.mensesDuration - 1).toLong())))
            }
            // This replaces rather than merges, so any local range that the server did not return
            // is dropped.
            dataManager.replacePeriods(ranges)
            success = true
        } else logDebug(TAG_SYNC, "Get Periods Failed")
        return success
    }

    private fun onSyncFinished() {
    }

    companion object {
        private const val TAG_SYNC = "PeriodSync_TAG"
    }
}
