/*
 * Keeps an in-memory, editable copy of the recorded periods for one calendar editing session and
 * turns date taps into period edits. load fills the list from periodManager.records, tapDate
 * reshapes, merges or adds periods around the tapped day, and save adjusts the latest period and
 * sorts the list, after which getPeriodEdited reports what changed. Every change goes through
 * removePeriod and addPeriod, so items created this session vanish quietly, loaded ones are copied
 * into deletedPeriods, and items starting after today are never added. periodManager must be
 * assigned before any method other than reset runs, and getDayPeriod labels single days from the
 * same list.
 */
package com.zenmeza.period.ui.period.calenader

import unnamed.PeriodManager
import com.zenmeza.period.data.db.DateRange
import com.zenmeza.period.ui.widget.calender.DayType
import unnamed.DateProvider
import unnamed.Logger2 as Logger
import unnamed.Logger2.logDebug as LOGD
import unnamed.Logger2.logVerbose as LOGV
import unnamed.Logger2.logWarning as LOGW
import unnamed.MensesDay
import unnamed.daysBetween
import java.time.LocalDate

class PeriodMonthEditor {
    /**
     * One period in the editing list; isNew marks an item created or reshaped during this session
     * and isDelete marks a loaded item queued for removal.
     */
    data class PeriodItem(
        val period: DateRange,
        val isNew: Boolean = false,
        val isDelete: Boolean = false
    ) {
        /**
         * Read once from period at construction; each copy builds a new item, so start and end
         * always match its period.
         */
        val start = period.start
        val end = period.end

        override fun toString(): String {
            return "$period, isNew = $isNew, isDelete = $isDelete"
        }

        /**
         * Reshaping marks the result as new and clears isDelete, so getPeriodEdited reports it as
         * a change even if it came from a loaded record.
         */
        fun withEnd(newEnd: LocalDate): PeriodItem {
            return copy(period = DateRange.create(start, newEnd), isNew = true, isDelete = false)
        }

        fun withStart(newStart: LocalDate): PeriodItem {
            return copy(period = DateRange.create(newStart, end), isNew = true, isDelete = false)
        }
    }

    /**
     * Working list that tapDate and save keep sorted by start; the gap search and the periods[0]
     * and periods.last() lookups in tapDate depend on that order.
     */
    private val periods = mutableListOf<PeriodItem>()
    /**
     * Loaded items removed during the session, kept with isDelete = true so that getPeriodEdited
     * can report them.
     */
    private val deletedPeriods = mutableListOf<PeriodItem>()

    /**
     * True between load and reset.
     */
    var started = false
        private set

    /**
     * Must be assigned before load, save, tapDate, getDayPeriod or periodLength is used, otherwise
     * lateinit access throws.
     */
    lateinit var periodManager: PeriodManager

    val periodLength get() = this.periodManager.mensesDuration
    /**
     * Items starting after today are dropped with only a warning, so a caller that removes an item
     * and then adds a replacement starting in the future loses it.
     */
    private fun addPeriod(item: PeriodItem) {
        val today = DateProvider.instance.today()
        if (item.start <= today) {
            this.periods.add(item)
            LOGV(TAG, "added  : ${item}")
        } else {
            LOGW(TAG, "not add    : ${item}")
        }
    }

    // A period reaching past today that is longer than the configured length is cut back to that length (but not before today)
    private fun addPeriodClamped(item: PeriodItem) {
        val today = DateProvider.instance.today()
        if (item.end <= today || item.period.length <= this.periodLength) {
            addPeriod(item)
            return
        }

        // For periodLength 5 and a start 3 days before today, start + 4 is after today and becomes
        // the end; for a start 10 days before today, start + 4 is earlier, so the end becomes
        // today.
        val clampedEnd = item.start.plusDays((this.periodLength - 1).toLong()).let {
            if (it < today) today else it
        }

        addPeriod(
            item.withEnd(clampedEnd)
        )
    }

    private fun removePeriod(item: PeriodItem, delete: Boolean) {
        // Removes the first item equal to this one, comparing period, isNew and isDelete.
        periods.remove(item)
        // Items created this session were never in the loaded records, so they are dropped without
        // a delete entry.
        if (delete && !item.isNew) {
            deletedPeriods.add(item.copy(isDelete = true))
        }
        LOGV(TAG, "remove : $item")
    }

    private fun addNewPeriod(start: LocalDate, length: Int) {
        // The end is inclusive: length 5 starting on the 1st ends on the 5th.
        val end = start.plusDays(length.toLong() - 1)
        addPeriod(
            PeriodItem(DateRange.create(start, end), isNew = true)
        )
    }

    /**
     * Clears both lists first, so calling load twice does not duplicate records; every record
     * starts unflagged.
     */
    fun load() {
        started = true
        periods.clear()
        deletedPeriods.clear()

        val periods = this.periodManager.records
        this.periods.addAll(
            periods.map {
                PeriodItem(it)
            }
        )
    }

    fun reset() {
        started = false
        deletedPeriods.clear()
        periods.clear()
    }

    /**
     * Unchanged loaded items are left out; reshaped items come from periods, and removed loaded
     * items come from deletedPeriods.
     */
    fun getPeriodEdited(): List<PeriodItem> {
        val list = periods.filter { it.isNew || it.isDelete }.toMutableList()
        list.addAll(deletedPeriods)
        return list
    }

    fun save() {
        if (periods.isEmpty()) return
        val lastPeriod = periods.last()

        val today = DateProvider.instance.today()

        // Only a last period that runs past today is adjusted; one ending today or earlier stays
        // as recorded.
        if (today < lastPeriod.end) {
            // The candidate end is start + periodLength, one day past a full period, and
            // addPeriodClamped then cuts it back to start + periodLength - 1, or to today if that
            // is later.
            val newEndDate = lastPeriod.start.plusDays(periodLength.toLong())
            if (newEndDate >= today) {
                removePeriod(lastPeriod, true)
                addPeriodClamped(lastPeriod.withEnd(newEndDate))
            }
        }

        periods.sortBy { it.start }

        if (this.periodManager.predictor.isIntelligentModeEnabled()) {
            this.periodManager.predictor.predict(periods.map { it.period })
        }
    }

    /**
     * Taps on future days are ignored; every accepted tap is followed by the today stretch, a
     * re-sort and, in intelligent mode, a new prediction.
     */
    fun tapDate(date: LocalDate) {
        val today = DateProvider.instance.today()
        if (date > today) {
            return
        }
        LOGV(TAG, "-------------------- tapDate start $date --------------------")
        if (periods.isEmpty()) {
            LOGV(TAG, "经期空白，添加一个生理周期")
            addNewPeriod(date, periodLength)
        } else {
            // A tap inside a period shrinks it: a one-day period disappears, the first or last day
            // is trimmed off, and a middle tap makes the tapped day the new end.
            val containingPeriod = periods.firstOrNull { date >= it.start && date <= it.end }
            if (containingPeriod != null) {
                LOGV(TAG, "当前日期已经是周期范围 $date")
                removePeriod(containingPeriod, true)
                if (containingPeriod.period.length == 1) {
                    LOGV(TAG, "当前周期只有一天，移除当前记录")
                } else if (containingPeriod.start == date) {
                    LOGV(TAG, "点击当前周期的第一天，起始天数加一")
                    addPeriod(containingPeriod.withStart(date.plusDays(1)))
                } else if (date == containingPeriod.end) {
                    LOGV(TAG, "点击当前周期的最后一天，结束天数减一")
                    addPeriod(containingPeriod.withEnd(date.minusDays(1)))
                } else {
                    LOGV(TAG, "点击当前周期的中间，结束天数设置到当前")
                    addPeriod(containingPeriod.withEnd(date))
                }
            } else {
                LOGV(TAG, "当前日期不在已存在周期范围 $date")
                // Gap values below 5 or below periodLength join the tap to the first period, while
                // a gap of at least 5 and at least periodLength gets a new period of its own.
                if (date < periods[0].start) {
                    val daysToFirstPeriodStart = daysBetween(date, periods[0].start) - 1
                    LOGV(TAG, "当前日期在第一个周期范围第一天的${daysToFirstPeriodStart} 天前")
                    if (daysToFirstPeriodStart >= 5) {
                        if (daysToFirstPeriodStart >= periodLength) {
                            LOGV(TAG, "插入一个新的周期")
                            addNewPeriod(date, periodLength)
                        } else {
                            LOGV(TAG, "新建周期不足，链接后端")
                            // addPeriod appends at the end of the list, so periods[0] still holds
                            // the old first item when it is removed on the next line.
                            addPeriod(periods[0].withStart(date))
                            removePeriod(periods[0], true)
                        }
                    } else {
                        LOGV(TAG, "第一个周期扩展到当前起始")
                        addPeriod(periods[0].withStart(date))
                        removePeriod(periods[0], true)
                    }
                } else if (date > periods.last().end) {
                    val lastPeriod = periods.last()
                    // Past the last period only the threshold of 5 applies; a smaller gap
                    // stretches the last period to the tapped day.
                    val daysToSecondPeriod = daysBetween(periods.last().end, date) - 1
                    LOGV(TAG, "当前日期在最后一个周期周期范围最后一天的${daysToSecondPeriod} 天后")
                    if (daysToSecondPeriod >= 5) {
                        LOGV(TAG, "相隔天数大于等于5天，新建新出周期")
                        addNewPeriod(date, periodLength)
                    } else {
                        LOGV(TAG, "相隔天数小于5天，扩展到当前")
                        addPeriod(lastPeriod.withEnd(date))
                        removePeriod(lastPeriod, true)
                    }
                } else {
                    // Finds the gap between neighbours that holds the tapped day; with a sorted
                    // list only one gap can match, hence the break.
                    for (i in 0 until periods.size - 1) {
                        if (date > periods[i].end && date < periods[i + 1].start) {
                            val firstPeriod = periods[i]
                            val secondPeriod = periods[i + 1]
                            val daysToEndOfFirstPeriod = daysBetween(firstPeriod.end, date) - 1
                            val daysToStartOfSecondPeriod = daysBetween(date, secondPeriod.start) - 1

                            LOGV(TAG, "daysToStart: $daysToEndOfFirstPeriod daysToEnd: $daysToStartOfSecondPeriod")
                            when {
                                // Each side's gap is judged separately against 5: both small
                                // bridges the two periods, one small extends that neighbour to the
                                // tap, and both large starts a new period unless the gap after is
                                // shorter than periodLength, in which case the tap joins the next
                                // period.
                                daysToEndOfFirstPeriod < 5 && daysToStartOfSecondPeriod < 5 -> {
                                    LOGV(
                                        TAG,
                                        "前间隔小于5: $daysToEndOfFirstPeriod 后间隔小于5: $daysToStartOfSecondPeriod   2段链接"
                                    )
                                    removePeriod(firstPeriod, true)
                                    removePeriod(secondPeriod, true)
                                    addPeriodClamped(PeriodItem(DateRange.create(firstPeriod.start, secondPeriod.end), isNew = true))
                                }
                                daysToEndOfFirstPeriod < 5 && daysToStartOfSecondPeriod >= 5 -> {
                                    LOGV(
                                        TAG,
                                        "前间隔小于5: $daysToEndOfFirstPeriod 后间隔大于等于5: $daysToStartOfSecondPeriod  连接前段"
                                    )
                                    removePeriod(firstPeriod, true)
                                    addPeriodClamped(PeriodItem(DateRange.create(firstPeriod.start, date), isNew = true))
                                }
                                daysToEndOfFirstPeriod >= 5 && daysToStartOfSecondPeriod < 5 -> {
                                    LOGV(
                                        TAG,
                                        "前间隔大于等于5: $daysToEndOfFirstPeriod 后间隔小于5: $daysToStartOfSecondPeriod  连接后段"
                                    )
                                    removePeriod(secondPeriod, true)
                                    addPeriodClamped(PeriodItem(DateRange.create(date, secondPeriod.end), isNew = true))
                                }
                                daysToEndOfFirstPeriod >= 5 && daysToStartOfSecondPeriod >= 5 -> {
                                    LOGV(
                                        TAG,
                                        "前间隔大于等于5: $daysToEndOfFirstPeriod 后间隔大于等于5: $daysToStartOfSecondPeriod  新建周期"
                                    )
                                    if (daysToStartOfSecondPeriod >= periodLength) {
                                        LOGV(
                                            TAG,
                                            "前间隔大于等于5: $daysToEndOfFirstPeriod 后间隔大于等于5: $daysToStartOfSecondPeriod  后面间隔足够新建周期，新建周期"
                                        )
                                        addNewPeriod(date, periodLength)
                                    } else {
                                        LOGV(
                                            TAG,
                                            "前间隔大于等于5: $daysToEndOfFirstPeriod 后间隔大于等于5: $daysToStartOfSecondPeriod  后面间隔不足够新建周期，连接后段"
                                        )
                                        removePeriod(secondPeriod, true)
                                        addPeriodClamped(PeriodItem(DateRange.create(date, secondPeriod.end), isNew = true))
                                    }
                                }
                            }
                            break
                        }
                    }
                }
            }

            // Debug-only check that no item has its start after its end.
            if (Logger.isDebugEnabled) {
                for (period in periods) {
                    if (period.start > period.end) {
                        LOGD(TAG, "Error $period")
                    }
                    
                    val innerPeriod = period.period
                    if (innerPeriod.start > innerPeriod.end) {
                        LOGD(TAG, "Error $innerPeriod")
                    }
                }
            }
        }

        // The period that contains today is stretched to the full configured length
        val today2 = DateProvider.instance.today()
        // Only a period shorter than periodLength is stretched; the new end is start +
        // periodLength - 1, whether that is later or earlier than today.
        periods.firstOrNull { it.period.range.contains(today2) }?.let {
            if (it.period.length < this.periodLength) {
                if (!it.isDelete) {
                    removePeriod(it, true)
                }
                addPeriod(it.withEnd(it.start.plusDays((this.periodLength - 1).toLong())))
            }
        }

        periods.sortBy { it.start }

        LOGV(TAG, "all result list: ")
        for (p in periods) {
            LOGV(TAG, p.toString())
        }
        LOGV(TAG, "all delete items: ")
        for (p in deletedPeriods) {
            LOGV(TAG, p.toString())
        }
        LOGV(TAG, "-------------------- tapDate end $date--------------------")

        if (this.periodManager.predictor.isIntelligentModeEnabled()) {
            this.periodManager.predictor.predict(periods.map { it.period })
        }
    }

    fun getDayPeriod(date: LocalDate): MensesDay? {
        val last = periods.lastOrNull()
        return if (last != null) {
            if (date > last.end) {
                // Predicted period following the last recorded one
                val daysBetween = daysBetween(last.start, date)
                // Integer division counts whole intervals since the last start; the decrement
                // keeps the formula below from skipping one interval ahead.
                var nextPeriod = daysBetween / periodManager.mensesInterval
                if (nextPeriod > 0) {
                    --nextPeriod
                }
                // Let d = daysBetween(last.start, date). This gives the latest multiple of
                // mensesInterval after last.start that is not past date, and it is never less than one
                // step. For mensesInterval 28, d 60 and d 56 both give start + 56. d 20 gives start +
                // 28, which is after date, so nothing matches.
                val nextFirstDay = last.start.plusDays((nextPeriod * periodManager.mensesInterval + periodManager.mensesInterval).toLong())
                val nextEndDay = nextFirstDay.plusDays((periodManager.mensesDuration - 1).toLong())

                // The predicted window spans mensesDuration days from nextFirstDay.
                if (date >= nextFirstDay && date <= nextEndDay) {
                    return MensesDay(DayType.PredictionPeriod, date == nextFirstDay, date == nextEndDay)
                }
            }

            // Items flagged isDelete are skipped, so removed periods show no marking.
            val item = periods.firstOrNull {
                !it.isDelete && it.period.range.contains(date)
            }
            if (item != null) {
                return MensesDay(
                    if (date > DateProvider.instance.today()) {
                        DayType.PredictionPeriod
                    } else {
                        DayType.Period
                    },
                    date == item.start,
                    date == item.end
                )
            }
            // Also reached for a day after the last period that lies outside the predicted window.
            return null
        } else {
            null
        }
    }

    companion object {
        private const val TAG = "PeriodMonthEditor_TAG"
    }
}
