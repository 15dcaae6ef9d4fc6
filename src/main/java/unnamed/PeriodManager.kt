/*
 * Builds menstrual-cycle views from the stored period records. PeriodDataManager's records become
 * MenstrualCycle objects, and one predicted cycle is added after the latest record. From these
 * cycles the class answers per-day questions: day info, the home-card config and the calendar day
 * map. The cycle list is built lazily and kept in cachedCycles, and the methods that change
 * records or settings call clearCache afterwards so the next read rebuilds it. Lengths for
 * prediction come from PeriodPredictor, which receives this manager; writes go to the data
 * manager, then to DataSyncManager.sync, and some also post RxBus events.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.zenmeza.period.data.DayCardConfig
import com.zenmeza.period.data.DayInfo
import com.zenmeza.period.data.db.DateRange
import com.zenmeza.period.ui.PeriodEditEvent
import com.zenmeza.period.ui.PeriodInsertEvent
import com.zenmeza.period.ui.period.calenader.PeriodMonthEditor
import com.zenmeza.period.ui.widget.calender.DayType
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import com.hwangjr.rxbus.RxBus

class PeriodManager(context: Context, mUserHelper: UserHelper, dataManager: PeriodDataManager, mDataSyncManager: DataSyncManager) {
  private val userHelper: UserHelper = mUserHelper
  private val dataManager: PeriodDataManager = dataManager
  /**
   * Null means the cycles are not built yet; getCycles fills it, and clearCache and reload set it
   * back to null.
   */
  private var cachedCycles: List<MenstrualCycle>? = null
  private val dataSyncManager: DataSyncManager = mDataSyncManager
  /**
   * The predictor gets this manager itself, so the predictor exists before any cycle is built.
   */
  val predictor: PeriodPredictor = PeriodPredictor(this, userHelper)
  /**
   * Supplies the hint items whose shownValue, shownKey and isMensesRemind are copied into the
   * cards built by getDayDetail.
   */
  private val themeHelper: PeriodCardHints = PeriodCardHints(context)

  /**
   * Gives the today and tomorrow strings for those two dates, and otherwise formats the date with
   * the month_day_format resource pattern.
   */
  private fun formatDay(date: LocalDate): String {
    return if (date == DateProvider.today()) {
      ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.today)
    } else if (date == DateProvider.today().plusDays(1)) {
      ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.tomorrow)
    } else {
      date.format(ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.month_day_format))
    }
  }

  /**
   * With no stored periods an empty list is cached, so later calls do not query again until the
   * cache is cleared.
   */
  private fun getCycles(): List<MenstrualCycle> {
    if (cachedCycles == null) {
      val cycles = java.util.ArrayList<MenstrualCycle>()
      // The predicted cycle is appended last, so getCycles ends with the prediction that follows
      // the latest record.
      if (!dataManager.getPeriods().isEmpty()) {
        cycles.addAll(buildPeriodCycles())
        val predictedCycle = buildPredictedCycle()
        if (predictedCycle != null) {
          cycles.add(predictedCycle)
        }
      }
      cachedCycles = cycles
    }
    var cycles = cachedCycles
    if (cycles == null) {
      cycles = emptyList()
    }
    return cycles
  }

  /**
   * The first record goes through fromFirstRecord and each later one through fromRecord, so the
   * output has exactly one cycle per stored record, in storage order.
   */
  private fun buildPeriodCycles(): List<MenstrualCycle> {
    val cycles = java.util.ArrayList<MenstrualCycle>()
    val periods = dataManager.getPeriods()
    if (periods.isNotEmpty()) {
      cycles.add(MenstrualCycle.fromFirstRecord(periods[0], mensesInterval))
      val j = periods.size
      for (i in 1 until j) {
        Logger2.logDebug("PeriodManager", "${periods[i].start} - ${periods[i].end}")
        cycles.add(MenstrualCycle.fromRecord(periods[i], mensesInterval))
      }
    }

    return cycles
  }

  /**
   * Places the next menses one interval after the start of the latest record; for a last start of
   * March 1 and mensesInterval 28 the predicted menses begin March 29. Returns null when nothing
   * is stored.
   */
  private fun buildPredictedCycle(): MenstrualCycle? {
    val lastRecord = lastRecord
    if (lastRecord != null) {
      val firstDay = lastRecord.start.plusDays(predictor.mensesInterval.toLong())
      return MenstrualCycle.create(firstDay, predictor.mensesDuration, predictor.mensesInterval)
    }
    return null
  }

  /**
   * Days after the latest record's end (or after today when there is no record) count as predicted
   * rather than recorded menstruation.
   */
  fun getDayInfo(date: LocalDate): DayInfo {
    val lastRecord = lastRecord
    val recordEnd = lastRecord?.end ?: DateProvider.today()
    val cycle = getCycleFor(date)
    if (cycle != null) {
      if (cycle.menses.contains(date)) {
        // The day index is 1-based: menses starting March 29 make March 31 day 3.
        return if (date > recordEnd) {
          DayInfo.create(DayInfo.DayType.predictionMenstruationIndex, daysBetween(cycle.menses.start, date) + 1, DayInfo.PregnancyChance.none)
        } else {
          DayInfo.create(DayInfo.DayType.menstruationDayIndex, daysBetween(cycle.menses.start, date) + 1, DayInfo.PregnancyChance.none)
        }
      } else if (TextUtils.equals(userHelper.purpose, "pregnant")) {
        if (cycle.findOvulationDay() == date) {
          return DayInfo.create(DayInfo.DayType.ovulationDay, 0, DayInfo.PregnancyChance.veryHigh)
        }
        // A date in the easy-pregnancy or safe period before ovulation gets a countdown to the
        // cycle's ovulation day with high chance.
        if ((cycle.easyPregnancyBefore != null && cycle.easyPregnancyBefore!!.contains(date)) || (cycle.safePeriodBefore != null && cycle.safePeriodBefore!!.contains(date))) {
          return DayInfo.create(DayInfo.DayType.ovulationDayCountDown, daysBetween(date, cycle.ovulationDay), DayInfo.PregnancyChance.high)
        }
        // A date in the windows after ovulation counts toward cycle.menses.start of the same
        // cycle.
        if ((cycle.easyPregnancyAfter != null && cycle.easyPregnancyAfter!!.contains(date)) || (cycle.safePeriodAfter != null && cycle.safePeriodAfter!!.contains(date))) {
          return DayInfo.create(DayInfo.DayType.nextMenstruationCountdown, daysBetween(date, cycle.menses.start), DayInfo.PregnancyChance.high)
        }
        return DayInfo.create(DayInfo.DayType.nextMenstruationCountdown, daysBetween(date, cycle.menses.start), DayInfo.PregnancyChance.none)
      }
      // Outside the pregnancy purpose only the exact ovulation day is flagged; every other
      // non-menses day gets a plain countdown with no chance.
      if (cycle.findOvulationDay() == date) {
        return DayInfo.create(DayInfo.DayType.ovulationDay, 0, DayInfo.PregnancyChance.veryHigh)
      }
      return DayInfo.create(DayInfo.DayType.nextMenstruationCountdown, daysBetween(date, cycle.menses.start), DayInfo.PregnancyChance.none)
    }
    // Reached when no cycle covers the date, such as a date before the first record or when no
    // periods are stored.
    return DayInfo.NO_RECORD
  }

  /**
   * Picks one home-card layout from today's position relative to the latest record and the
   * predicted menses. Returns null when there is no record, and also when today lies before the
   * latest record's start without matching any branch.
   */
  fun getDayDetail(): DayCardConfig? {
    val lastRecord = lastRecord
    if (lastRecord != null) {
      val predictionCycle = buildPredictedCycle()
      if (predictionCycle != null) {
        val today = DateProvider.today()
        val isPregnant = userHelper.purpose == "pregnant"
        // 按预期经期长度推算的经期结束日
        val lastRecordEndDate = lastRecord.start.plusDays((predictor.mensesDuration - 1).toLong())
        val currentCycle = getCycleFor(today)
        Logger2.logWarning("PeriodManager", "predictionCycle start: ${predictionCycle.start} end ${predictionCycle.end}")
        Logger2.logWarning("PeriodManager", "currentCycle start: ${currentCycle?.start} end ${currentCycle?.end}")


        if (!isPregnant) {
          // Today outside the latest record: the card is about the predicted or late menses, or
          // about the days until it.
          if (today < lastRecord.start || today > lastRecord.end) {

            if (today == predictionCycle.menses.start) {
              val hint = themeHelper.remindPeriodRecordHint
              return DayCardConfig { type = ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.prediction_period)
                title = ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.title_prediction_menses_start_day)
                days = ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.today)
                bottomTitle = ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.menses_come_hint)
                periodStatus = "prediction_period"
                this.hint = hint.shownValue
                key = hint.shownKey
                isShowEditPeriod = hint.isMensesRemind
              }
            } else if (today > predictionCycle.menses.start) {
              // Counts the days since the predicted start: predicted March 29 and today April 6
              // give 8, which switches the hint to mensesDelayHint.
              val daysLate = daysBetween(predictionCycle.menses.start, today)
              val hint = if (daysLate >= 8) themeHelper.mensesDelayHint else themeHelper.remindPeriodRecordHint
              var nextMenstruationDateString: String? = null
              // While today is still inside the predicted menses range, the bottom line shows the
              // start of the cycle after today's cycle. Past that range, getCycleFor has already
              // projected a later cycle, and its own menses start is shown.
              if (today < predictionCycle.menses.endInclusive) {
                if (currentCycle != null) {
                  val nextCycle = currentCycle.nextCycle(predictor.mensesDuration, predictor.mensesInterval)
                  if (nextCycle.menses != null && nextCycle.menses.start != null) {
                    val text = formatDay(nextCycle.menses.start)
                    nextMenstruationDateString = ResourceUtils.getString2(com.meltatec.hayaa.R.string.menses_start_date_format, text)
                  }
                }
              } else if (currentCycle != null && currentCycle.menses != null && currentCycle.menses.start != null) {
                nextMenstruationDateString = ResourceUtils.getString2(com.meltatec.hayaa.R.string.menses_start_date_format, formatDay(currentCycle.menses.start))
              }

              return DayCardConfig { type = ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.prediction_period)
                title = ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.title_menses_delay)
                days = ResourceUtils.getString2(com.meltatec.hayaa.R.string.period_days_format, daysLate.toString())
                bottomTitle = nextMenstruationDateString ?: ""
                this.hint = hint.shownValue
                key = hint.shownKey
                isShowEditPeriod = hint.isMensesRemind
                periodStatus = "menses_period_late" }

            } else {
              // This applies only between the record's end and the predicted start; a today before
              // the latest record's start returns nothing.
              if (today > lastRecord.end && today < predictionCycle.menses.start && currentCycle != null) {
                val dayType = currentCycle.getDayType(today)
                val status = when (dayType) {
                  DayType.EasyPregnancy, DayType.PredictionOvulationDay -> "easy_pregnancy"
                  DayType.PredictionPeriod -> "prediction_period"
                  DayType.Period -> "menses_period"
                  DayType.SafetyPeriod -> "safety_period"
                  else -> null
                }
                val diffBetween = daysBetween(today, predictionCycle.menses.start)
                // The record-period reminder appears only in the last three days before the
                // predicted start; earlier days get no hint.
                val hint = if (diffBetween in 1..3) themeHelper.remindPeriodRecordHint else null
                return DayCardConfig {
                  type = dayType?.let { DayCardConfig.getDayLabel(it) } ?: ""
                  title = ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.title_days_to_next_menses)
                  days = ResourceUtils.getString2(com.meltatec.hayaa.R.string.period_days_format, diffBetween.toString())
                  bottomTitle = ResourceUtils.getString2(com.meltatec.hayaa.R.string.menses_start_date_format, formatDay(predictionCycle.menses.start))
                  periodStatus = status
                  this.hint = hint?.shownValue
                  key = hint?.shownKey
                  isShowEditPeriod = hint?.isMensesRemind ?: false
                }
              }
            }
          } else {
            // Covers extra recorded days beyond the expected length. Start March 1, duration 5 and
            // record end March 7 make March 6 and 7 land here, shown as day 6 and day 7.
            if (lastRecordEndDate < lastRecord.end && today >= lastRecordEndDate.plusDays(1) && today <= lastRecord.end) { // 记录的经期长于预期经期
              return DayCardConfig {
                type = ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.menstrual_period)
                title = ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.menese_period_short)
                days = ResourceUtils.getString2(com.meltatec.hayaa.R.string.period_days_format, (daysBetween(lastRecord.start, today) + 1).toString())
                bottomTitle = ResourceUtils.getString2(com.meltatec.hayaa.R.string.menses_start_date_format, formatDay(predictionCycle.menses.start))
                periodStatus = "menses_period"
              }
            }
            // Within the expected length the card shows the expected end, even when the record
            // itself ends sooner.
            if (today >= lastRecord.start && today <= lastRecordEndDate) {
              return DayCardConfig {
                  type = ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.menstrual_period)
                  title = ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.menese_period_short)
                  days = ResourceUtils.getString2(com.meltatec.hayaa.R.string.period_days_format, (daysBetween(lastRecord.start, today) + 1).toString())
                  bottomTitle = ResourceUtils.getString2(com.meltatec.hayaa.R.string.menese_end_date_format, formatDay(lastRecordEndDate))
                  periodStatus = "menses_period"
              }
            }

          }

        } else {
          // The pregnancy-purpose cards use ovulation dates as the anchor instead of the menses
          // start.
          if (today < lastRecord.start || today > lastRecord.end) {
            if (today > lastRecord.end && currentCycle != null) {
              // Once today is past this cycle's ovulation, the following cycle's ovulation becomes
              // the target. On the ovulation day itself the current cycle is kept.
              val cycle = if (today > currentCycle.ovulationDay) currentCycle.nextCycle(predictor.mensesDuration, predictor.mensesInterval) else currentCycle
              if (today == predictionCycle.menses.start) {
                val hint = themeHelper.remindPeriodRecordHint
                return DayCardConfig {
                    type = ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.prediction_period)
                    title = ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.title_prediction_menses_start_day)
                    days = ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.today)
                    bottomTitle = ResourceUtils.getString2(com.meltatec.hayaa.R.string.next_ovulation_day_format, formatDay(cycle.ovulationDay))
                    periodStatus = "pregnancy_10"
                    this.hint = hint.shownValue
                    key = hint.shownKey
                    isShowEditPeriod = hint.isMensesRemind
                  }
              } else if (today > predictionCycle.menses.start) {
                val diffBetween = daysBetween(predictionCycle.menses.start, today)

                // A delay of seven days or more selects mensesDelaySevenDaysHint; one to six days
                // select mensesDelayPreHint.
                val hint = if (diffBetween >= 7) themeHelper.mensesDelaySevenDaysHint else themeHelper.mensesDelayPreHint
                return DayCardConfig {
                  val type = currentCycle.getDayType(today)
                  this.type = type?.let { DayCardConfig.getDayLabel(it) } ?: ""
                  title = ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.title_menses_delay)
                  days = ResourceUtils.getString2(com.meltatec.hayaa.R.string.period_days_format, diffBetween.toString())
                  bottomTitle = ResourceUtils.getString2(com.meltatec.hayaa.R.string.next_ovulation_day_format, formatDay(cycle.ovulationDay))
                  this.hint = hint.shownValue
                  key = hint.shownKey
                  periodStatus = "pregnancy_10"
                }
              } else {
                // cycle equals currentCycle here, because today is not after its ovulation, so the
                // bottom line shows the ovulation of the cycle that follows.
                if (today == cycle.ovulationDay) {
                  val hint = themeHelper.ovulationHint
                  return DayCardConfig {
                    type = ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.easy_pregnancy_period);
                    title = ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.title_today_is);
                    days = ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.ovulation_day);
                    bottomTitle = ResourceUtils.getString2(com.meltatec.hayaa.R.string.next_ovulation_day_format, formatDay(currentCycle.nextCycle(predictor.mensesDuration, predictor.mensesInterval).ovulationDay));
                    this.hint = hint.shownValue
                    key = hint.shownKey
                    periodStatus = "pregnancy_90"
                  }
                } else {
                  // The hint stays null when today is in neither easy-pregnancy window.
                  var hint: PeriodCardHints.HintItem? = null
                  if (currentCycle.easyPregnancyBefore != null && currentCycle.easyPregnancyBefore!!.contains(today)) {
                    hint = themeHelper.enterEasyPeriodHint
                  } else if (currentCycle.easyPregnancyAfter != null && currentCycle.easyPregnancyAfter!!.contains(today)) {
                    hint = themeHelper.afterEasyPeriodHint
                  }
                  val dayType = currentCycle.getDayType(today)
                  // Menses and safe days get fixed statuses; other days map by their offset from
                  // ovulation. With ovulation March 15, March 13 is -2 and gives pregnancy_65,
                  // March 19 is 4 and gives pregnancy_45, and offsets beyond ±4 give pregnancy_32.
                  val status = when (dayType) {
                    DayType.PredictionPeriod, DayType.Period -> "pregnancy_10"
                    DayType.SafetyPeriod -> "pregnancy_15"
                    // 按距排卵日的天数决定受孕概率
                    else -> when (ChronoUnit.DAYS.between(currentCycle.ovulationDay, today).toInt()) {
                      -4 -> "pregnancy_40"
                      -3 -> "pregnancy_50"
                      -2 -> "pregnancy_65"
                      -1, 1 -> "pregnancy_85"
                      2 -> "pregnancy_70"
                      3 -> "pregnancy_60"
                      4 -> "pregnancy_45"
                      else -> "pregnancy_32"
                    }
                  }
                  return DayCardConfig {
                    val type = currentCycle.getDayType(today)
                    this.type = type?.let { DayCardConfig.getDayLabel(it) } ?: ""
                    title = ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.title_days_to_next_ovulation_day)
                    // Counts from today to the target ovulation: today March 10 and ovulation
                    // March 15 show 5.
                    days = ResourceUtils.getString2(com.meltatec.hayaa.R.string.period_days_format, daysBetween(today, cycle.ovulationDay).toString())
                    bottomTitle = ResourceUtils.getString2(com.meltatec.hayaa.R.string.next_ovulation_day_format, formatDay(cycle.ovulationDay))
                    this.hint =  hint?.shownValue
                    key = hint?.shownKey
                    periodStatus = status
                  }
                }
              }
            }
          } else {
            // During the recorded period the bottom line names the predicted cycle's ovulation,
            // and it is left blank when findOvulationDay returns null.
            val nextOvulationDay = predictionCycle.findOvulationDay()
            return DayCardConfig {
              type = ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.menstrual_period);
              title = ResourceUtils.getStringRes(com.meltatec.hayaa.R.string.menese_period_short);
              days = ResourceUtils.getString2(com.meltatec.hayaa.R.string.period_days_format, (daysBetween(lastRecord.start, today) + 1).toString())
              bottomTitle = if (nextOvulationDay != null) ResourceUtils.getString2(com.meltatec.hayaa.R.string.next_ovulation_day_format, formatDay(nextOvulationDay)) else ""
              periodStatus = "pregnancy_10"
            }
          }
        }

      }
    }
    // Also reached when a branch above matched no inner case, such as a late card whose
    // currentCycle is null.
    return null
  }

  /**
   * The start of the predicted cycle after the latest record, or null without records.
   */
  val predictedStart: LocalDate?
    get() {
      val predictionCycle = buildPredictedCycle()
      return predictionCycle?.start
    }
  val mensesDuration: Int
    get() = predictor.mensesDuration
  val mensesInterval: Int
    get() = predictor.mensesInterval
  /**
   * Changing the mode changes the predictor's lengths, so the cached cycles are dropped.
   */
  var isRegular: Boolean
    get() = predictor.isIntelligentModeEnabled()
    set(value) {
      predictor.setPeriodIntelligentOn(value)
      clearCache()
    }
  val hasNoRecords: Boolean
    get() = dataManager.getPeriods().isEmpty()

  /** Drops the cycles built from the stored periods, e.g. after a restore replaced them. */
  fun reload() {
    // Unlike clearCache, this does not call dataManager.onPeriodsChanged.
    cachedCycles = null
  }

  /**
   * Gives the period under way (the latest record, while it reaches today) the menses length just
   * set, counted from its start; its end does not move before today.
   */
  fun addNewPeriod(length: Int) {
    val current = lastRecord ?: return
    val today = DateProvider.today()
    // A record that ended before today is not under way and is left alone.
    if (current.end < today) return
    // With start March 1 and today March 3, length 2 gives March 2, which is raised to March 3 so
    // the period still covers today.
    val end = current.start.plusDays(length - 1L).let { if (it < today) today else it }
    // An unchanged end skips the delete, save and sync.
    if (end == current.end) return
    // The record is replaced by deleting it and saving a new range with the same start.
    dataManager.deletePeriods(listOf(current))
    dataManager.savePeriod(DateRange.create(current.start, end))
    clearCache()
    dataSyncManager.sync()
  }

  /**
   * Also tells the data manager that the periods changed, besides dropping the cached cycles.
   */
  fun clearCache() {
    cachedCycles = null
    dataManager.onPeriodsChanged()
  }

  /**
   * Dates after the predicted cycle's end get a projected cycle from PeriodPredictor2, counted
   * from the day after that end; other dates are looked up in the cached cycles.
   */
  fun getCycleFor(date: LocalDate): MenstrualCycle? {
    val recordEnd = buildPredictedCycle()?.end
    if (recordEnd != null && date > recordEnd) {
      return PeriodPredictor2.predictCycle(date, recordEnd.plusDays(1), predictor.mensesDuration, predictor.mensesInterval)
    }
    // Returns the first cycle whose cycleRange holds the date, in record order.
    for (cycle in getCycles()) {
      if (cycle.cycleRange.contains(date)) {
        return cycle
      }
    }
    return null
  }

  val lastRecord: DateRange?
    get() = dataManager.getPeriods().lastOrNull()

  /**
   * Deletions run before insertions, then sync, then the cache is cleared. The event spans
   * LocalDate.MIN to LocalDate.MAX, so listeners treat every date as edited.
   */
  fun saveEdits(data: List<PeriodMonthEditor.PeriodItem>) {
    if (data.isEmpty()) {
      Logger2.logWarning("EDIT_PERIOD", "Edit data empty")
      return
    }
    // An item flagged both isDelete and isNew is deleted and then saved again.
    dataManager.deletePeriods(data.filter { it.isDelete }.map { it.period })
    dataManager.savePeriods(data.filter { it.isNew }.map { it.period })
    dataSyncManager.sync()
    clearCache()
    RxBus.get().post("event_period_edit", PeriodEditEvent(LocalDate.MIN, LocalDate.MAX))
  }

  val records: List<DateRange>
    get() = dataManager.getPeriods()

  /**
   * Merges each cycle's day map, keyed by date. A day already marked Period or PredictionPeriod
   * keeps that mark, while any other type is overwritten by later cycles. Returns an empty map
   * when nothing is stored.
   */
  fun getCalendarEvents(end: LocalDate): Map<LocalDate, MensesDay> {
    val lastRecord = lastRecord
    if (lastRecord != null) {
      val allEvents = mutableMapOf<LocalDate, MensesDay>()
      for (cycle in getCycles()) {
        // The latest record's end is passed to buildDayMap for every cycle.
        for (item in cycle.buildDayMap(lastRecord.end).entries) {
          // 已标为经期或预测经期的日子不被覆盖
          if (allEvents[item.key]?.type != DayType.Period && allEvents[item.key]?.type != DayType.PredictionPeriod) {
            allEvents[item.key] = item.value
          }
        }
      }

      // 从最后一个周期起继续预测，直到覆盖 end
      val activeMenstrualCycles = getCycles()
      // Cycles are extended only when end falls after the last cached cycle, which is the
      // predicted one.
      if (activeMenstrualCycles.isNotEmpty()) {
        val currentCycle = activeMenstrualCycles.last()
        if (end > currentCycle.end) {
          // The first projected cycle starts at the same date as the last cached cycle, then moves
          // forward one cycle per pass.
          var predicted = MenstrualCycle.create(currentCycle.start, predictor.mensesDuration, predictor.mensesInterval)
          Logger2.logWarning("PeriodManager", "cycle start ${predicted.start} last start ${currentCycle.start}")
          // The first pass repeats the last cycle's own days, since it starts at the same date;
          // the Period guard keeps recorded days intact. With end June 30 and mensesInterval 28,
          // cycles keep being added until one ends after July 28.
          while (predicted.end <= end.plusDays(predictor.mensesInterval.toLong())) {
            for (item in predicted.buildDayMap(lastRecord.end).entries) {
              // 已标为经期或预测经期的日子不被覆盖
              if (allEvents[item.key]?.type != DayType.Period && allEvents[item.key]?.type != DayType.PredictionPeriod) {
                allEvents[item.key] = item.value
              }
            }
            predicted = predicted.nextCycle(predictor.mensesDuration, predictor.mensesInterval)
          }
        }
      }
      return allEvents
    }
    return emptyMap()
  }

  /**
   * Returns the last day of the predicted menses range, or null without records.
   */
  val cycleStart: LocalDate?
    get() {
      val predictionCycle = buildPredictedCycle()
      return predictionCycle?.menses?.endInclusive
    }

  /**
   * Returns false for a reversed range, an overlap with stored records or a failed save. Returns
   * true after saving, clearing the cache, syncing and posting the insert event.
   */
  fun addRecord(start: LocalDate, end: LocalDate): Boolean {
    if (start > end) {
      return false
    }
    // Rejects the range when its start or its end lies inside an existing record, both ends
    // included.
    val index = records.indexOfFirst {
      (start >= it.start && start <= it.end) || (end >= it.start && end <= it.end)
    }
    // 新经期的起止日不能落在已有经期内
    if (index >= 0) {
      return false
    }
    val rowId = dataManager.savePeriod(DateRange.create(start, end))
    // A rowId of -1 marks a failed save, and nothing else changes then.
    if (rowId == -1L) {
      return false
    }
    // A separate range object carries the new rowId, so the posted event identifies the stored
    // row.
    val dateRange = DateRange.create(start, end)
    dateRange.rowId = rowId
    clearCache()
    dataSyncManager.sync()
    RxBus.get().post("event_period_insert", PeriodInsertEvent(dateRange))
    return true
  }

  companion object
}
