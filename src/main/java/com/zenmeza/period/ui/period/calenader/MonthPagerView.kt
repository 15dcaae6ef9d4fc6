/*
 * Shows a month calendar as a ViewPager whose pages come from MonthPagerAdapter and keeps
 * currentDate as the selected day across pages. Swiping to another month moves currentDate to the
 * same day in that month and reports it to MonthListener, while showDate jumps to a page without
 * calling that listener. refreshPeriodData pushes currentDate, the editing flag, calendar events
 * and optional records into each MonthView page the pager holds. Day taps arrive through
 * WeekListener, and RxBus events are received only while the view is attached.
 */
package com.zenmeza.period.ui.period.calenader

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import com.zenmeza.period.data.helper.RecordItemSetting
import com.zenmeza.period.data.helper.UserSettingStore
import com.zenmeza.period.ui.GuideMarker
import com.zenmeza.period.ui.widget.calender.MonthView
import java.util.Date
import javax.inject.Inject
import kotlin.math.min
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.DateProvider
import unnamed.DateUtils
import unnamed.FeedRepository
import unnamed.Logger2
import unnamed.PeriodManager
import com.meltatec.hayaa.R.styleable as Styleables
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import java.time.LocalDate
import unnamed.showToastRes
import unnamed.toDate
import unnamed.toLocalDate
import com.hwangjr.rxbus.RxBus

class MonthPagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), WeekListener {

    companion object {
        private const val TAG = "MonthPagerView"
    }

    @Inject
    lateinit var periodManager: PeriodManager

    /**
     * Null in the layout editor, and when the editing attribute is set, until setupPager runs
     * through updateCurrentDate.
     */
    private var pagerAdapter: MonthPagerAdapter? = null

    @Inject
    lateinit var dateCheckHelper: PeriodMonthEditor

    @Inject
    lateinit var remoteUserSettingHelper: UserSettingStore

    @Inject
    lateinit var recordDatabaseManager: FeedRepository

    /**
     * Read from the first attribute of the MonthPagerView styleable; only finishEditing clears it.
     */
    private var editing: Boolean = false
    private var viewPager: ViewPager? = null
    private var pageChangeListener: OnPageChangeListener? = null
    /**
     * Starts at DateProvider's today and is changed by page swipes, showDate and
     * updateCurrentDate.
     */
    var currentDate: LocalDate? = DateProvider.instance.today()
    val currentMonthView
        get() = pagerAdapter?.currentView

    /**
     * Falls back to row 0 when there is no adapter or current page.
     */
    val currentMonthCurrentLine
        get() = pagerAdapter?.currentView?.getRowIndex(currentDate) ?: 0

    /**
     * A single reused instance, so removeCallbacks can cancel a pending post before a new one is
     * queued.
     */
    val runnable = RefreshRunnable(null)

    private var listener: MonthListener? = null

    fun setListener(listener: MonthListener?) {
        this.listener = listener
    }

    // Passes the last tapped date to the listener when the delayed post runs
    inner class RefreshRunnable(private var date: LocalDate?) : Runnable {
        override fun run() {
            date?.let { listener?.onDateSelected(it) }
        }

        fun setDate(date: LocalDate?) {
            this.date = date
        }
    }

    init {
        if (!isInEditMode) {
            // Must run before the editing branch below, which uses the injected dateCheckHelper.
            App.instance.appComponent.inject(this)
        }

        // Leaves the ViewPager as this layout's only child.
        removeAllViews()
        viewPager = ViewPager(context)
        addView(viewPager)

        pageChangeListener = object : OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                Analytics.log(this@MonthPagerView.context, AnalyticsEvent.slide_month)
                val date = pagerAdapter?.getMonthDate(position)?.toLocalDate()
                val dateWithZeroTime = date

                // Re-selecting a page of currentDate's month and year changes nothing and does not
                // notify the listener.
                if (currentDate != null && currentDate?.monthValue == dateWithZeroTime?.monthValue && currentDate?.year == dateWithZeroTime?.year)
                    return

                // Keep the day of month, clamped to the length of the new month
                val day = if (currentDate != null && dateWithZeroTime != null) {
                    min(
                        currentDate!!.dayOfMonth,
                        dateWithZeroTime.lengthOfMonth()
                    )
                } else {
                    1
                }

                dateWithZeroTime?.let {
                    currentDate = LocalDate.of(it.year, it.monthValue, day)
                }

                pagerAdapter?.setDate(currentDate)
                val dayOfMonth1 = currentDate?.dayOfMonth ?: 1
                val dayOfMonth2 =
                    pagerAdapter?.currentView?.checkDate?.dayOfMonth ?: 1

                // For example, with currentDate on the 28th and the page's checkDate on the 31st,
                // the page's currentDate is replaced and it is redrawn.
                if (dayOfMonth1 < dayOfMonth2) {
                    pagerAdapter?.currentView?.currentDate = currentDate
                    pagerAdapter?.currentView?.postInvalidate()
                }

                // Called only when the month or year differs from the previous currentDate.
                listener?.onMonthChanged(currentDate)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }

        val array = context.obtainStyledAttributes(attrs, Styleables.MonthPagerView, defStyleAttr, 0)
        editing = array.getBoolean(0, false)
        // TypedArray must be recycled once its values are read.
        array.recycle()

        if (editing) {
            dateCheckHelper.load()
        } else {
            setupPager()
        }
    }

    /**
     * Outside the layout editor, each call builds a new adapter, so pages are recreated for the
     * current currentDate.
     */
    private fun setupPager() {
        if (!isInEditMode) {
            pagerAdapter = MonthPagerAdapter()

            pagerAdapter?.setEditing(editing)

            pagerAdapter?.setMonthViewListener(this)
        }
        viewPager?.adapter = pagerAdapter
        pageChangeListener?.let {
            // Removing the listener before adding it keeps repeated calls from registering it
            // twice, which would make onPageSelected run twice per swipe.
            viewPager?.removeOnPageChangeListener(it)
            viewPager?.addOnPageChangeListener(it)
        }

        if (!isInEditMode) {
            // If setting this page fires onPageSelected, the page is in currentDate's own month,
            // so the listener returns early.
            val position = pagerAdapter?.getPositionForDate(
                DateUtils.getDateWithZeroTime(currentDate?.toDate() ?: Date())
            ) ?: 0
            viewPager?.setCurrentItem(position, false)
        }
    }

    fun resetDateCheck() {
        dateCheckHelper.reset()
    }

    /**
     * The adapter gets the new flag before refreshPeriodData copies editing into the visible
     * pages.
     */
    fun finishEditing() {
        dateCheckHelper.reset()
        editing = false

        pagerAdapter?.setDate(currentDate)
        pagerAdapter?.setEditing(editing)
        refreshPeriodData()
    }

    /**
     * A null date is ignored and the pager is left as it is.
     */
    fun updateCurrentDate(date: LocalDate?) {
        if (date != null) {
            currentDate = date
            setupPager()
        }
    }

    fun showDate(calendar: LocalDate, smoothScroll: Boolean) {
        currentDate = calendar
        pagerAdapter?.setDateAndRefresh(currentDate)
        val position = pagerAdapter?.getPositionForDate(calendar.toDate()) ?: 0

        // On the current page only the data is refreshed; otherwise the listener is detached
        // during the move so onMonthChanged is not called.
        if (position == viewPager?.currentItem) {
            refreshPeriodData()
        } else {
            // Move to the page without triggering the page listener
            pageChangeListener?.let { viewPager?.removeOnPageChangeListener(it) }
            viewPager?.setCurrentItem(position, smoothScroll)
            pageChangeListener?.let { viewPager?.addOnPageChangeListener(it) }
        }
    }

    fun refreshPeriodData() {
        Logger2.logVerbose(TAG, "onPeriodDataChange")

        // Falls back to a default RecordItemSetting when none is stored.
        val recordItemSetting = remoteUserSettingHelper.getSetting(RecordItemSetting::class.java)
            ?: RecordItemSetting()

        val customSetting = recordItemSetting.customSettingBean
        // Records are passed to the pages only when sex_life is enabled; otherwise pages receive
        // null.
        val records = if (customSetting.sex_life) {
            recordDatabaseManager.feedValues
        } else {
            null
        }

        // Only pages the ViewPager currently holds as children are updated; pages created later
        // take their state from the adapter.
        for (j in 0 until (viewPager?.childCount ?: 0)) {
            val view = viewPager?.getChildAt(j)
            // Pages without both a start and an end date are skipped because events are looked up
            // by endDate.
            if (view is MonthView && view.startDate != null && view.endDate != null) {
                view.currentDate = currentDate
                view.editing = editing
                view.setPeriodData(periodManager.getCalendarEvents(view.endDate!!))
                view.feedValuesBeans = records
                view.postInvalidate()
            }
        }
    }

    override fun onWeekChanged(date: LocalDate) {
        // Taps are ignored unless dateCheckHelper has started; a future date shows a toast but is
        // still passed to tapDate.
        if (dateCheckHelper.started) {
            if (date > DateProvider.instance.today()) {
                context?.showToastRes(R.string.cannot_add_future_record)
            }
            dateCheckHelper.tapDate(date)
            refreshPeriodData()
        }
    }

    /**
     * Repeated taps within 500 ms cancel the earlier post, so only the last tapped date reaches
     * onDateSelected.
     */
    override fun onWeekDateSelected(date: LocalDate) {
        Analytics.log(context, AnalyticsEvent.click_month_day)
        showDate(date, true)
        runnable.setDate(date)
        viewPager?.removeCallbacks(runnable)
        viewPager?.postDelayed(runnable, 500L)
    }

    @Subscribe(
        thread = EventThread.MAIN_THREAD,
        tags = [Tag("event_NextMensesEvent")]
    )
    /**
     * Runs on the main thread whenever an event with the tag "event_NextMensesEvent" is posted
     * while this view is registered.
     */
    fun nextMenses(@Suppress("UNUSED_PARAMETER") event: GuideMarker) {
        refreshPeriodData()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the RxBus call in onDetachedFromWindow.
        RxBus.get().register(this)
    }

    override fun onDetachedFromWindow() {
        // A pending runnable is removed so onDateSelected cannot run after the view is detached.
        viewPager?.removeCallbacks(runnable)
        RxBus.get().unregister(this)
        super.onDetachedFromWindow()
    }
}
