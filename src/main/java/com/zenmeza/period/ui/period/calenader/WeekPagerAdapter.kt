/*
 * Pages a calendar strip one week per page, over a fixed range from 2400 weeks before to 2400
 * weeks after the current week start. getPosition and getWeekDate convert between pager positions
 * and week-start dates, reversing the order when the layout is not left-to-right. bindView fills
 * each WeekView with its week, period events, optional feed values and the selected date. The page
 * the pager marks primary is kept for getCurrentWeekView.
 */
package com.zenmeza.period.ui.period.calenader

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.zenmeza.period.base.App
import com.zenmeza.period.data.helper.RecordItemSetting
import com.zenmeza.period.data.helper.UserSettingStore
import com.zenmeza.period.ui.widget.calender.CachedPagerAdapter
import com.zenmeza.period.ui.widget.calender.WeekView
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import unnamed.DateUtils
import unnamed.FeedRepository
import java.time.LocalDate
import unnamed.Log
import unnamed.PeriodManager
import unnamed.Today
import unnamed.toLocalDate

class WeekPagerAdapter(private val dateChangeListener: DaySelectListener) : CachedPagerAdapter() {

    @Inject
    lateinit var periodManager: PeriodManager

    @Inject
    lateinit var remoteUserSettingHelper: UserSettingStore

    @Inject
    lateinit var recordDatabaseManager: FeedRepository
    /**
     * Lazily set to the earliest week start as yyyy-MM-dd, then reused by every later read of
     * minWeek.
     */
    private var minDateString: String? = null
    private var currentWeekView: WeekView? = null
    /**
     * Highlighted date passed to each page on bind; setCurrentDate changes it only for pages bound
     * afterwards.
     */
    private var currentDate = Today.instance.today()
    private val totalWeeks: Int

    init {
        // Injection must run before anything reads the injected fields.
        App.instance.appComponent.inject(this)
        totalWeeks = DateUtils.getWeeksBetween(minWeek, DateUtils.getWeekStartAfterWeeks(2400))
    }

    private val dateFormat: DateFormat
        get() = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    private val minWeek: Date
        get() {
            if (TextUtils.isEmpty(minDateString)) {
                // Date is round-tripped through yyyy-MM-dd, so minWeek carries no time of day; a
                // failed parse falls back to the unformatted week start.
                minDateString = dateFormat.format(DateUtils.getWeekStartAfterWeeks(-2400))
            }
            return try {
                dateFormat.parse(minDateString)
            } catch (e: ParseException) {
                DateUtils.getWeekStartAfterWeeks(-2400)
            }

        }

    // Pager position for the given date.
    fun getPosition(date: Date): Int {
        // With totalWeeks 4800 and a date 100 weeks after minWeek, this gives 4700; left-to-right
        // returns 100, otherwise 4700.
        val position = totalWeeks - DateUtils.getWeeksBetween(minWeek, date)
        return if (App.instance.isLeftToRight) totalWeeks - position else position
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        currentWeekView = item as WeekView
    }

    fun getWeekDate(position: Int): Date {
        // Inverse of getPosition, so position 0 is the earliest week in left-to-right layouts and
        // the latest otherwise.
        val pos = if (App.instance.isLeftToRight) position else totalWeeks - position
        return DateUtils.addWeeks(DateUtils.getDateWithZeroTime(minWeek), pos)
    }

    fun getCurrentWeekView(): WeekView? {
        return currentWeekView
    }

    override fun createView(container: ViewGroup): View {
        val context = container.context
        return WeekView(context)
    }

    fun setCurrentDate(current: LocalDate) {
        this.currentDate = current
    }

    override fun bindView(v: View, position: Int) {
        if (v is WeekView) {
            val recordItemSetting = remoteUserSettingHelper.getSetting(RecordItemSetting::class.java)
                    ?: RecordItemSetting()
            val settingBean = recordItemSetting.customSettingBean

            // Feed values are only shown when the sex_life setting is on.
            val feedData = if (settingBean.sex_life) recordDatabaseManager.feedValues else null
            val weekViev = v
            val startDate = getWeekDate(position).toLocalDate()
            Log.logVerbose("WeekPagerAdapter", "position : $position  week start date : $startDate")
            weekViev.setDateChangeListener(dateChangeListener)
            weekViev.setWeek(startDate)
            if (weekViev.startDate != null && weekViev.endDate != null) {
                // Events are requested up to one month past the week's end.
                val Original = weekViev.endDate!!.plusMonths(1)
                weekViev.setPeriodData(periodManager.getCalendarEvents(Original))
                weekViev.feedValuesBeans = feedData
            }
            // Applied after setWeek on every bind, so a reused view shows the latest currentDate.
            weekViev.setCurrent(currentDate)
            v.invalidate()
        }
    }

    override fun getCount(): Int {
        return totalWeeks
    }

    // POSITION_NONE: pages are always rebuilt on data change.
    override fun getItemPosition(`object`: Any): Int {
        return -2
    }

    companion object
}
