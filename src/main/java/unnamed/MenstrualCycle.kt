/*
 * Models one menstrual cycle as date ranges built from a start date, a period length and a cycle
 * length, and labels days as period, predicted period, ovulation, easy-pregnancy or safe days. The
 * init block computes the raw windows once. The getters then clip those windows to the cycle and
 * to each other each time they are read, so the clipped ranges are never stored. getDayType labels
 * a single date, buildDayMap labels every covered day of the cycle, and nextCycle chains a new
 * cycle forward.
 */
package unnamed

import com.zenmeza.period.data.db.DateRange
import com.zenmeza.period.ui.widget.calender.DayType
import java.time.LocalDate

/**
 * Instances come only from the Factory methods or nextCycle. The predicted flag is true from
 * create and false from the record factories, and nextCycle copies it to the new cycle.
 */
class MenstrualCycle private constructor(private val predicted:Boolean,
                                         val start:LocalDate,
                                         private val mensesDuration:Int,
                                         private val mensesInterval:Int) {
    /**
     * Last day of the cycle, start plus interval minus one; a 28-day cycle starting Jan 1 ends Jan
     * 28.
     */
    val end:LocalDate
    /**
     * Thirteen days before end, so Jan 15 in that example; short intervals can push it into the
     * menses or before start, which findOvulationDay filters out.
     */
    val ovulationDay:LocalDate

    /**
     * Ten days, from five before ovulation to four after: Jan 10 to Jan 19 in the example.
     */
    private val fertileWindow:Range
    /**
     * These four ranges are unclipped values from init; the public getters below trim them before
     * use.
     */
    private val calculationEasyPregnancyBefore:Range
    private val calculationEasyPregnancyAfter:Range
    private val calculationSafePeriodBefore:Range
    private val calculationSafePeriodAfter:Range
    val menses:Range
    /**
     * Fertile window trimmed to the cycle. Its start moves up to the last menses day when it falls
     * on or before that day, and its end is capped at end. Returns null when nothing remains.
     */
    private val fertileDays:Range?
        get() {
            var fertileStart = fertileWindow.start
            var fertileEnd = fertileWindow.endInclusive
            if (fertileStart <= menses.endInclusive) fertileStart = menses.endInclusive
            if (fertileEnd > end) fertileEnd = end
            return if (fertileEnd < fertileStart) null else dateRange(fertileStart, fertileEnd)
        }

    /**
     * The four days after ovulation, intersected with fertileDays; null if there are no fertile
     * days or the intersection is empty.
     */
    val easyPregnancyAfter:Range?
        get() {
            val fertileDays = fertileDays
            if (fertileDays != null) {
                var start = calculationEasyPregnancyAfter.start
                if (start < fertileDays.start) start = fertileDays.start
                var end = calculationEasyPregnancyAfter.endInclusive
                if (end > fertileDays.endInclusive) end = fertileDays.endInclusive
                if (end >= start) return dateRange(start, end)
            }
            return null
        }

    val easyPregnancyBefore:Range?
        get() {
            val fertileDays = fertileDays
            if (fertileDays != null) {
                var start = calculationEasyPregnancyBefore.start
                if (start < fertileDays.start) start = fertileDays.start
                var end = calculationEasyPregnancyBefore.endInclusive
                if (end > fertileDays.endInclusive) end = fertileDays.endInclusive
                // This range also needs a visible ovulation day, and it must end before that day.
                val today = findOvulationDay()
                if (today != null && (end < today) && (end >= start)) return dateRange(start, end)
            }
            return null
        }

    /**
     * Returns ovulationDay only when it lies inside the cycle and outside the menses. With
     * interval 14, ovulation equals start, which is a menses day, so it returns null. With
     * interval 10, ovulation falls four days before start, so it also returns null.
     */
    fun findOvulationDay():LocalDate? {
        val day = ovulationDay
        return if ((!menses.contains(day)) && (day >= start) && (day <= end)) day
        else null
    }

    /**
     * Day after the fertile window through end, clamped to the cycle: Jan 20 to Jan 28 in the
     * example.
     */
    val safePeriodAfter:Range?
        get() {
            var start = calculationSafePeriodAfter.start
            if (start < this.start) start = this.start
            var end = calculationSafePeriodAfter.endInclusive
            if (end > this.end) end = this.end
            return if (end < start) null else dateRange(start, end)
        }

    /**
     * Day after the menses through the day before the fertile window: Jan 6 to Jan 9 in the
     * example. It is null when the menses reach the fertile window.
     */
    val safePeriodBefore:Range?
        get() {
            var start = calculationSafePeriodBefore.start
            if (start <= this.start) start = this.start
            var end = calculationSafePeriodBefore.endInclusive
            if (end > this.end) end = this.end
            return if (end < start) null else dateRange(start, end)
        }

    val cycleRange:Range
        get() = Range(start, end)

    /**
     * Checks run in a fixed order and the first match wins. Dates outside every range, including
     * dates outside the cycle, return null.
     */
    fun getDayType(date:LocalDate):DayType? {
        if (date == findOvulationDay()) {
            return DayType.PredictionOvulationDay
        } else if (menses.contains(date)) {
            // Menses days after today are shown as predictions, not recorded period days.
            return if (date > DateProvider.instance.today()) DayType.PredictionPeriod
            else DayType.Period
        }
        var tryDay = easyPregnancyAfter
        if (tryDay != null && tryDay.contains(date)) {
            return DayType.EasyPregnancy
        }
        tryDay = easyPregnancyBefore
        if (tryDay != null && tryDay.contains(date)) {
            return DayType.EasyPregnancy
        }
        tryDay = safePeriodAfter
        if (tryDay != null && tryDay.contains(date)) {
            return DayType.SafetyPeriod
        }
        tryDay = safePeriodBefore
        return if (tryDay != null && tryDay.contains(date)) {
            DayType.SafetyPeriod
        } else null
    }


    /**
     * The parameters shadow the fields, so the new start is this start plus the passed interval.
     * For example, Jan 1 with 30 gives Jan 31.
     */
    fun nextCycle(mensesDuration:Int, mensesInterval:Int):MenstrualCycle {
        logWarning("MenstrualCycle",
                "start " + start +
                        "  -- next start " + start.plusDays(mensesInterval.toLong()))
        return MenstrualCycle(predicted, start.plusDays(mensesInterval.toLong()), mensesDuration, mensesInterval)
    }

    /**
     * Later writes overwrite earlier ones, so the write order sets precedence: safe days first,
     * then easy-pregnancy days, then ovulation, then menses last.
     */
    fun buildDayMap(lastPeriodEndDate:LocalDate):MutableMap<LocalDate, MensesDay> {
        val realLastPeriodEndDate:LocalDate
        val map = linkedMapOf<LocalDate, MensesDay>()
        logWarning("MenstrualCycle", "start $start")
        logWarning("MenstrualCycle", "end $end")
        logWarning("MenstrualCycle", "safePeriodBefore ${safePeriodBefore?.start} - ${safePeriodBefore?.endInclusive}")
        logWarning("MenstrualCycle", "safePeriodAfter ${safePeriodAfter?.start} - ${safePeriodAfter?.endInclusive}")
        logWarning("MenstrualCycle", "easyPregnancyBefore ${easyPregnancyBefore?.start} - ${easyPregnancyBefore?.endInclusive}")
        logWarning("MenstrualCycle", "easyPregnancyAfter ${easyPregnancyAfter?.start} - ${easyPregnancyAfter?.endInclusive}")
        logWarning("MenstrualCycle", "ovulationDay ${findOvulationDay()}")
        logWarning("MenstrualCycle", "menses ${menses.start} - ${menses.endInclusive}")
        safePeriodBefore?.forEach {
            map[it] = MensesDay(DayType.SafetyPeriod)
        }
        safePeriodAfter?.forEach {
            map[it] = MensesDay(DayType.SafetyPeriod)
        }
        easyPregnancyBefore?.forEach {
            map[it] = MensesDay(DayType.EasyPregnancy)
        }
        easyPregnancyAfter?.forEach {
            map[it] = MensesDay(DayType.EasyPregnancy)
        }
        findOvulationDay()?.let { map[it] = MensesDay(DayType.PredictionOvulationDay) }
        // Capping at today keeps every future menses day a prediction, even if the recorded end is
        // later.
        realLastPeriodEndDate =
                if (lastPeriodEndDate >= DateProvider.instance.today()) DateProvider.instance.today()
                else lastPeriodEndDate
        for (mensesDay in menses) {
            if (mensesDay > realLastPeriodEndDate) {
                // The two flags mark the first and the last menses day.
                map[mensesDay] = MensesDay(DayType.PredictionPeriod, mensesDay == menses.start, mensesDay == menses.endInclusive)
            } else {
                map[mensesDay] = MensesDay(DayType.Period, mensesDay == menses.start, mensesDay == menses.endInclusive)
            }
        }
        return map
    }

    companion object Factory {
        /**
         * create prediction menstrual cycle
         *
         * @return a menstrual cycle instance
         */
        fun create(start:LocalDate,
                   mensesDuration:Int,
                   mensesInterval:Int):MenstrualCycle {
            return MenstrualCycle(true, start, mensesDuration, mensesInterval)
        }

        /**
         * create menstrual cycle from record
         */
        fun fromRecord(period:DateRange, mensesInterval:Int):MenstrualCycle {
            logDebug("MenstrualCycle", "recordCycle : " + period.start)
            // The record's length becomes the menses duration.
            val cycle = MenstrualCycle(false, period.start, period.length, mensesInterval)
            if ((cycle.menses.start != period.start) && (cycle.menses.endInclusive != period.end)) {
                logDebug("MenstrualCycle", "recordCycle menses error")
            }
            return cycle
        }

        fun fromFirstRecord(period:DateRange,
                            mensesInterval:Int):MenstrualCycle {
            logWarning("MenstrualCycle",
                    "第一个经期记录 start${period.start}" +
                            "  end ${period.end}")
            // Builds the same cycle as fromRecord, without the menses check.
            return MenstrualCycle(false, period.start, period.length, mensesInterval)
        }
    }

    /**
     * Runs during construction even though it sits last, and assigns every stored range. The
     * getters that read menses only run after construction finishes.
     */
    init {
        end = start.plusDays(mensesInterval.toLong() - 1)
        ovulationDay = end.minusDays(13)
        fertileWindow = dateRange(ovulationDay.minusDays(5), ovulationDay.plusDays(4))
        calculationEasyPregnancyBefore = dateRange(ovulationDay.minusDays(5), ovulationDay.minusDays(1))
        calculationEasyPregnancyAfter = dateRange(ovulationDay.plusDays(1), ovulationDay.plusDays(4))
        calculationSafePeriodBefore = dateRange(start.plusDays(mensesDuration.toLong()), fertileWindow.start.minusDays(1))
        calculationSafePeriodAfter = dateRange(fertileWindow.endInclusive.plusDays(1), end)
        menses = dateRange(start, start.plusDays(mensesDuration.toLong() - 1))
    }
}
