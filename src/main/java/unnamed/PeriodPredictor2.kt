package unnamed

import java.time.LocalDate

object PeriodPredictor2 {

    fun predictCycle(
        date: LocalDate,
        lastPeriodStartDate: LocalDate,
        mensesDuration: Int,
        mensesInterval: Int
    ): MenstrualCycle {

        Logger2.logWarning(TAG, "预测一个周期")

        val cycleStart = getCycleStart(date, lastPeriodStartDate, mensesInterval)

        Logger2.logWarning(
            TAG,
            "预测当前日期：$date 之前的最后一个周期的开始时间： $cycleStart"
        )

        return MenstrualCycle.create(cycleStart, mensesDuration, mensesInterval)
    }

    fun getCycleStart(
        date: LocalDate,
        lastPeriodStartDate: LocalDate,
        mensesInterval: Int
    ): LocalDate {

        Logger2.logWarning(TAG, "一个日期所在的预测周期")

        // Floor division gives the largest multiple of mensesInterval not above the day count.
        // For example, 65 days with an interval of 28 gives 56. An interval of 0 throws
        // ArithmeticException.
        return lastPeriodStartDate.plusDays(
            (daysBetween(
                lastPeriodStartDate,
                date
            ).floorDiv(mensesInterval) * mensesInterval).toLong()
        )
    }


    private const val TAG = "PeriodPredictionUtils"
}
