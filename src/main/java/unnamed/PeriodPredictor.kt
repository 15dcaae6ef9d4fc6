/*
 * Predicts the next period start from the last three recorded date ranges and supplies cycle
 * interval and duration values. The getters use the prediction only when isIntelligentModeEnabled
 * returns true. They fall back to userHelper values otherwise, or when predict returns null.
 * predict rejects any input that is too short or irregular, and each rejection returns null.
 */
package unnamed

import com.zenmeza.period.data.db.DateRange
import com.zenmeza.period.data.model.NextMensesBean
import kotlin.math.roundToInt
import kotlin.math.roundToLong

class PeriodPredictor(
        private val periodManager: PeriodManager,
        private val userHelper: UserHelper
) {
    fun getLatestPrediction() = predict(periodManager.records)

    val mensesInterval: Int
        get() = if (isIntelligentModeEnabled()) {
            getLatestPrediction()?.mensesInterval ?: userHelper.mensesInterval
        } else {
            userHelper.mensesInterval
        }

    val mensesDuration: Int
        get() = if (isIntelligentModeEnabled()) {
            getLatestPrediction()?.mensesDuration ?: userHelper.mensesDuration
        } else {
            userHelper.mensesDuration
        }

    fun isIntelligentModeEnabled() = false

    fun setPeriodIntelligentOn(isOn: Boolean) {
        AppSession.appComponent.preferences.edit().putBoolean(KEY_IS_PERIOD_INTELLIGENT_ON, isOn).apply()
    }

    fun predict(records: List<DateRange>): NextMensesBean? {
        // The last three records are the candidates, with the newest taken as last; at least three
        // are needed, so fewer gives null.
        if (records.size < 3) return null
        val candidates = records.subList(records.size - 3, records.size)
        if (candidates.any { it.length <= 2 }) return null
        val interval1 = candidates[1].start.daysBetween(candidates[2].start)
        val interval2 = candidates[0].start.daysBetween(candidates[1].start)

        // Each interval must lie from 8 to 69; a value of 7 or less, including zero or a negative
        // from out-of-order records, rejects the input.
        if (listOf(interval1, interval2).any { it >= 70 || it <= 7 }) return null
        if (Math.abs(interval1 - interval2) >= 15) return null
        // With intervals 28 and 30, the mean is 29 and the limit is 43.5, so 44 days since the
        // latest start gives null.
        if (candidates.last().start.daysBetween(Today.today())
                        > listOf(interval1, interval2).average() * 1.5) return null

        // Rounding uses roundToInt: durations 5, 5 and 6 average 5.33, which becomes 5, and
        // intervals 28 and 30 give 29.
        val averageDuration = candidates.map { it.length.toDouble() }.average().roundToInt()
        val averageInterval = listOf(interval1, interval2).average().roundToInt()
        // weighted estimate of the days from today until the next period starts
        val daysToNextMenses = (candidates.last().start.daysBetween(Today.today()) * -0.8527734698188587 +
                interval1 * 0.6039669640158473 +
                interval2 * 0.32935979383193875).roundToLong()
        // A negative day count puts the date before today; for example, 43 days elapsed with both
        // intervals at 29 gives -10.
        val nextMenses = Today.today().plusDays(daysToNextMenses)

        return NextMensesBean(nextMenses, averageDuration, averageInterval)
    }

    companion object {
        /**
         * This is the preferences key that setPeriodIntelligentOn writes.
         */
        const val KEY_IS_PERIOD_INTELLIGENT_ON = "is_period_intelligent_on"
    }

}
