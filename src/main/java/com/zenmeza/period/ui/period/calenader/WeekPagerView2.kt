/*
 * Hosts a week-by-week ViewPager and keeps one selected date in step across the pager, its
 * WeekView pages and an outside DaySelectListener. Programmatic moves go through setCurrentDate,
 * which detaches the page listener during the jump, so only swipes reach onPageSelected. On a
 * swipe, onPageSelected derives the new date with getDateForPosition, pushes it to the adapter and
 * the visible weeks, and reports it outward. While attached to a window, the view is registered on
 * RxBus, and the next-menses event reloads period events and feed values on the WeekView children.
 * In edit mode nothing is injected and no adapter is created.
 */
package com.zenmeza.period.ui.period.calenader

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.percentlayout.widget.PercentRelativeLayout
import androidx.viewpager.widget.ViewPager
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import com.zenmeza.period.data.helper.RecordItemSetting
import com.zenmeza.period.data.helper.UserSettingStore
import com.zenmeza.period.ui.GuideMarker
import com.zenmeza.period.ui.widget.calender.WeekView
import java.util.Calendar
import javax.inject.Inject
import kotlinx.android.synthetic.main.layout_home_week_view.view.*
import java.time.LocalDate
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.DateProvider
import unnamed.DateUtils
import unnamed.FeedRepository
import unnamed.PeriodManager
import unnamed.isSameMonth
import unnamed.logVerbose
import unnamed.lastDayOfMonth
import unnamed.firstDayOfMonth
import unnamed.toDate
import unnamed.toLocalDate

class WeekPagerView2 : PercentRelativeLayout, DaySelectListener {
    @Inject lateinit var mPeriodManager: PeriodManager
    @Inject lateinit var remoteUserSettingHelper: UserSettingStore
    @Inject lateinit var recordDatabaseManager: FeedRepository
    private var listener: DaySelectListener? = null
    /**
     * Page index last seen by this view. getDateForPosition compares against it to tell a forward
     * swipe from a backward one.
     */
    private var currentPosition: Int = 0
    /**
     * Selected date. Its weekday is carried over to the week a swipe lands on.
     */
    private var mCurrentDate: LocalDate = DateProvider.instance.today()
    private val pageChangeListener: ViewPager.OnPageChangeListener = PageChangeListener()
    private var weekPagerAdapter: WeekPagerAdapter? = null
    @Suppress("unused")
    private var externalPageListener: ViewPager.OnPageChangeListener? = null
    /**
     * Null while no adapter exists, as in edit mode.
     */
    val currentWeekView
        get() = weekPagerAdapter?.getCurrentWeekView()

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        init(context)
    }

    @Subscribe(
        thread = EventThread.MAIN_THREAD,
        tags = [Tag("event_NextMensesEvent")]
    )
    fun nextMenses(event: GuideMarker) {
        onPeriodDataChange()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to window attachment, so bus events are handled only while the view
        // is attached.
        RxBus.get().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        RxBus.get().unregister(this)
    }

    fun setListener(listener: DaySelectListener?) {
        this.listener = listener
    }

    private infix fun init(context: Context) {
        if (!isInEditMode) {
            App.getInstance().appComponent.inject(this)
        }
        inflate(context, R.layout.layout_home_week_view, this)
        if (!isInEditMode) {
            // In edit mode weekPagerAdapter stays null, so the pager is given no adapter.
            weekPagerAdapter = WeekPagerAdapter(this)
        }
        weekViewPager?.adapter = weekPagerAdapter
        if (!isInEditMode) {
            // Starts on the page holding today's week, falling back to page 0 without an adapter.
            // The own page listener is added after this jump, as in setCurrentDate.
            val i = weekPagerAdapter?.getPosition(Calendar.getInstance().time) ?: 0
            weekViewPager?.setCurrentItem(i, false)
            currentPosition = i
        }
        weekViewPager?.addOnPageChangeListener(pageChangeListener)

        // 延迟500ms后刷新WeekView的当前日期
        postDelayed({
            updateWeekViews(DateProvider.instance.today())
        }, 500)
    }

    fun onPeriodDataChange() {
        logVerbose("HomeWeekView", "onPeriodDataChange")

        val recordItemSetting = remoteUserSettingHelper.getSetting(RecordItemSetting::class.java)
            ?: RecordItemSetting()

        val isOpenSexLife = recordItemSetting.customSettingBean.sex_life
        val feedValuesBeans = if (isOpenSexLife) recordDatabaseManager.feedValues else null
        val viewGroup: ViewGroup = weekViewPager
        for (i in 0 until viewGroup.childCount) {
            val view = weekViewPager.getChildAt(i)
            // Only pages currently present as children of the pager are refreshed, and only those
            // whose date range is already set.
            if (view is WeekView && view.startDate != null && view.endDate != null) {
                // Events are requested for the month after the view's end date. For example, a
                // week ending on 3 Feb asks for 3 Mar.
                val nextMonth = view.endDate!!.plusMonths(1)
                view.setPeriodData(mPeriodManager.getCalendarEvents(nextMonth))
                view.feedValuesBeans = feedValuesBeans
                view.invalidate()
            }
        }
    }

    /**
     * 更新WeekView选中的日期
     */
    private fun updateWeekViews(date: LocalDate) {
        val viewGroup: ViewGroup = weekViewPager
        for (i in 0 until viewGroup.childCount) {
            val view = weekViewPager.getChildAt(i)
            if (view is WeekView) {
                view.setCurrent(date)
                view.invalidate()
            }
        }
    }

    fun setCurrentDate(date: LocalDate, smoothScroll: Boolean) {
        logVerbose("HomeWeekView", "set current date: $date")
        // Detached so the jump below does not run onPageSelected. That would recompute the date
        // through getDateForPosition, track a slide_week event and notify the listener a second
        // time.
        weekViewPager.removeOnPageChangeListener(pageChangeListener)
        weekPagerAdapter?.setCurrentDate(date)
        weekPagerAdapter?.notifyDataSetChanged()
        this.mCurrentDate = date

        val utilDate = date.toDate()
        val calendar = Calendar.getInstance()
        calendar.time = utilDate

        val realPosition = weekPagerAdapter?.getPosition(utilDate) ?: 0
        // No page change will happen, so the visible weeks are given the new selection directly.
        if (realPosition == weekViewPager.currentItem) {
            updateWeekViews(date)
        } else {
            externalPageListener?.let { weekViewPager.removeOnPageChangeListener(it) }
            weekViewPager.setCurrentItem(realPosition, smoothScroll)
            externalPageListener?.let { weekViewPager.addOnPageChangeListener(it) }
        }
        // Synced after the jump so the next swipe's direction is measured from this page.
        currentPosition = weekViewPager.currentItem
        weekViewPager.addOnPageChangeListener(pageChangeListener)
    }

    infix fun getDateForPosition(position: Int): LocalDate {
        val date = weekPagerAdapter?.getWeekDate(position)
        // Keeps the weekday of mCurrentDate: the week's start date plus DateUtils.getWeekdayIndex
        // of the current date.
        val calendar = Calendar.getInstance().apply {
            time = date
            // For example, a weekday index of 3 turns a week starting on 28 Jan into 31 Jan.
            add(Calendar.DATE, DateUtils.getWeekdayIndex(mCurrentDate.toDate()))
        }

        var nextDate = calendar.toLocalDate()
        // When the target week spans two months, the result is the end or start of mCurrentDate's
        // month, with the choice flipped by isLeftToRight and by direction.
        if (currentPosition < position) {
            date?.toLocalDate()?.let {
                val endDate = it.plusDays(6)
                // True when the week's start and start plus six days fall in different months,
                // such as 28 Jan to 3 Feb. With mCurrentDate in January, a forward swipe then
                // gives 31 Jan left-to-right and 1 Jan otherwise.
                if (!it.isSameMonth(endDate)) {
                    nextDate = when (App.getAppState().isLeftToRight()) {
                        true -> mCurrentDate.lastDayOfMonth()
                        false -> mCurrentDate.firstDayOfMonth()
                    }
                }
            }
        } else if (currentPosition > position) {
            date?.toLocalDate()?.let {
                val endDate = it.plusDays(6)
                if (!it.isSameMonth(endDate)) {
                    nextDate = when (App.getAppState().isLeftToRight()) {
                        true -> mCurrentDate.firstDayOfMonth()
                        false -> mCurrentDate.lastDayOfMonth()
                    }
                }
            }
        }
        // Each call moves the reference position and date. A second call for the same swipe would
        // measure direction from the new page and start from the new date.
        currentPosition = position
        mCurrentDate = nextDate
        return nextDate
    }

    override fun onDaySelected(selectedDate: LocalDate) {
        // Moves the pager without firing the page listener, then reports the day once.
        setCurrentDate(selectedDate, false)
        listener?.onDaySelected(selectedDate)
    }

    private inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            Analytics.track(context, AnalyticsEvent.slide_week)
            // Reads the pager's current item rather than the position argument. This call also
            // updates currentPosition and mCurrentDate.
            val selectedDate = getDateForPosition(weekViewPager?.currentItem ?: 0)
            // Only the adapter's date is set here, with no notifyDataSetChanged as in
            // setCurrentDate. The visible weeks are updated by the next line.
            weekPagerAdapter?.setCurrentDate(selectedDate)
            updateWeekViews(selectedDate)
            listener?.onDaySelected(selectedDate)
        }
    }
}
