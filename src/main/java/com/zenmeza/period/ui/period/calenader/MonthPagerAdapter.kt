/*
 * Supplies MonthView pages for a ViewPager spanning the months from fifty years back to fifty
 * years ahead, mapping page positions to month starts and mirroring that mapping when the layout
 * is not left-to-right. Each bind pushes the listener, selected date and editing flag into the
 * view, sets its month, then loads period events and optional feed values for it. Because
 * getItemPosition answers POSITION_NONE, notifyDataSetChanged (as in setDateAndRefresh) rebinds
 * every live page, while setDate and setEditing only reach pages bound later. setPrimaryItem keeps
 * the page on screen in currentView.
 */
package com.zenmeza.period.ui.period.calenader

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import com.zenmeza.period.data.helper.RecordItemSetting
import com.zenmeza.period.data.helper.UserSettingStore
import com.zenmeza.period.ui.widget.calender.CachedPagerAdapter
import com.zenmeza.period.ui.widget.calender.MonthView
import java.util.Date
import javax.inject.Inject
import java.time.LocalDate
import unnamed.DateUtils
import unnamed.FeedRepository
import unnamed.PeriodManager
import unnamed.logVerbose
import unnamed.toLocalDate

class MonthPagerAdapter : CachedPagerAdapter() {
    private val mMinMonth = DateUtils.getMonthStartAfterYears(-50)
    /**
     * Months between the two bounds. It is both the page count and the value that mirrored
     * positions are subtracted from.
     */
    private val monthCount = DateUtils.getMonthsBetween(mMinMonth, DateUtils.getMonthStartAfterYears(50))
    private var monthViewListener: WeekListener? = null
    var currentView: MonthView? = null
        private set
    private var currentDate: LocalDate? = null
    @Inject lateinit var mPeriodManager: PeriodManager
    @Inject @JvmField var monthPagerHelper: PeriodMonthEditor? = null
    @Inject lateinit var remoteUserSettingHelper: UserSettingStore
    @Inject lateinit var recordDatabaseManager: FeedRepository
    private var editing = false

    init {
        // Runs after the property initializers above, so the injected fields are ready before any
        // bind.
        App.getInstance().appComponent.inject(this)
    }

    fun setEditing(editing: Boolean) {
        this.editing = editing
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        this.currentView = `object` as MonthView?
    }

    /**
     * Left-to-right returns the months since mMinMonth. Otherwise it returns monthCount minus
     * that. For example, with monthCount 1200, a date three months after mMinMonth is page 3
     * left-to-right and page 1197 otherwise.
     */
    fun getPositionForDate(date: Date): Int {
        val position = monthCount - DateUtils.getMonthsBetween(mMinMonth, date)
        return if (App.getInstance().isLeftToRight) {
            monthCount - position
        } else {
            position
        }
    }

    fun getMonthDate(position: Int): Date {
        var index = position
        // Inverse of getPositionForDate: in a right-to-left layout, page 1197 of 1200 maps back to
        // index 3.
        if (!App.getInstance().isLeftToRight) {
            index = monthCount - position
        }
        return DateUtils.addMonths(mMinMonth, index)
    }

    fun setMonthViewListener(listener: WeekListener) {
        monthViewListener = listener
    }

    fun setDateAndRefresh(date: LocalDate?) {
        currentDate = date
        notifyDataSetChanged()
    }

    /**
     * Unlike setDateAndRefresh, pages already bound keep their old date until they are bound
     * again.
     */
    fun setDate(date: LocalDate?) {
        currentDate = date
    }

    override fun createView(container: ViewGroup): View {
        return MonthView(container.context)
    }

    override fun bindView(view: View, position: Int) {
        if (view is MonthView) {
            val recordItemSetting = remoteUserSettingHelper.getSetting (RecordItemSetting::class.java) ?:RecordItemSetting()

            val isOpenSexLife = recordItemSetting.customSettingBean.sex_life
            // Feed values are attached only when the sex-life record item is switched on.
            // Otherwise the view receives null.
            val feedValuesBeans = if (isOpenSexLife) recordDatabaseManager.feedValues else null
            val date = getMonthDate(position)
            monthViewListener?.let { listener ->
                view.setMonthViewListener(listener)
            }
            view.currentDate = currentDate
            view.setTag(R.id.month_position, position)
            view.editing = editing
            var _date = date.toLocalDate()
            logVerbose("MonthPagerAdapter2", "set month: $_date")
            // The month is set before the check below, which then reads startDate and endDate from
            // the view.
            view.setMonth(_date)
            if(view.startDate != null && view.endDate != null){
                logVerbose("MonthPagerAdapter2", "set data: ${view.startDate}, ${view.endDate}")
                // Events are fetched by the view's endDate alone.
                val data = mPeriodManager.getCalendarEvents(  view.endDate!!)
                logVerbose("MonthPagerAdapter2", "get data: $data")
                view.setPeriodData(data)
                view.feedValuesBeans = feedValuesBeans
            }

            view.invalidate()
        }
    }

    override fun getCount(): Int {
        return monthCount
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
