/*
 * A calendar screen view that inflates its layout, wires the schedule calendar and a two-tab bar,
 * and hands date and tab changes to RecordScheduleManager. Selecting a date, selecting a tab or
 * going back to today all end in showDate with the calendar's current date. While the view is
 * attached, it is registered on RxBus. Feed-level events only call refresh on the manager, while
 * period and setting events clear CalendarCache and redraw the schedule. Detaching drops the host
 * listeners, disposes the disposables and unregisters from the bus.
 */
package com.zenmeza.period.ui.period

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import javax.inject.Inject

import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.google.android.material.tabs.TabLayout
import com.zenmeza.period.base.App
import com.zenmeza.period.ui.HomeMarker
import com.zenmeza.period.ui.PeriodDataRestoreEvent
import com.zenmeza.period.ui.PeriodEditEvent
import com.zenmeza.period.ui.UnusedEventR
import com.zenmeza.period.ui.PeriodSettingChangeEvent
import com.zenmeza.period.ui.RecordFeedSexLifeEvent
import com.zenmeza.period.ui.RecordFeedUpdateEvent
import com.zenmeza.period.ui.RecordPeriodFeedUpdateEvent
import com.zenmeza.period.ui.period.calenader.schedule.ScheduleLayout2
import com.zenmeza.period.ui.widget.calender.WeekView
import kotlinx.android.synthetic.main.fragment_record.view.*

import unnamed.AnalyticsEvents
import unnamed.AnalyticsTracker
import unnamed.CalendarCache
import unnamed.DataSyncManager
import unnamed.DateFormatter
import unnamed.Log
import unnamed.PeriodManager
import unnamed.Today
import io.reactivex.disposables.CompositeDisposable
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import java.time.LocalDate
import com.hwangjr.rxbus.RxBus

class RecordView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle), ScheduleLayout2.ScheduleListener {
    @Inject
    lateinit var mPeriodManager: PeriodManager
    @Inject
    lateinit var mDataSyncManager: DataSyncManager
    @Inject
    lateinit var recordScheduleManager: RecordScheduleManager

    private var periodEditListener: ActionListener? = null
    private var pagerListener: TextChangeListener? = null
    private val disposables = CompositeDisposable()

    /**
     * Always read back from the schedule layout; any value assigned is ignored.
     */
    var currentDate: LocalDate?
        get() = scheduleLayout.currentLocalDate
        set(value) {}

    val currentWeekView: WeekView?
        get() = wcvCalendar.currentWeekView

    /**
     * Year and month of the calendar's current date, pushed to the pager listener by updateTitle.
     */
    val title: CharSequence
        get() = DateFormatter.formatYearMonth(scheduleLayout.currentLocalDate)

    init {
        // Injection must come first, because reload and initViews use the injected managers.
        // Inflation must precede initViews, since the synthetic view accessors need the inflated
        // children.
        App.get().appComponent.inject(this)
        mPeriodManager.reload()
        LayoutInflater.from(context).inflate(R.layout.fragment_record, this)
        initViews()
    }

    private fun trackTab(position: Int) {
        // Position 0 logs the health-record tab event, and every other position logs the analytics
        // event.
        val event =
            if (position == 0) AnalyticsEvents.health_record_tab
            else AnalyticsEvents.record_analytics
        AnalyticsTracker.logEvent(context, event)
    }

    private fun initViews() {
        scheduleLayout.setListener(this)
        updateTitle()
        // Views are bound before the first showDate so the panels exist when the Record tab loads.
        recordScheduleManager.bindViews(context, tvFutureRecord, recordContainer, analyticsContainer, scheduleScrollView)
        recordScheduleManager.showDate(currentDate, RecordScheduleManager.TabItem.Record)
        // The first tab is selected while no listener is registered yet, so onTabSelected does not
        // fire for it; trackTab(0) logs that initial selection by hand.
        tabLayout.addTab(tabLayout.newTab().apply { setText(R.string.health_record) }, true)
        tabLayout.addTab(tabLayout.newTab().apply { setText(R.string.record_analysis_title) })
        trackTab(0)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                trackTab(tab?.position ?: 0)
                recordScheduleManager.showDate(
                    currentDate,
                    if ((tab?.position ?: 0) == 0) RecordScheduleManager.TabItem.Record else RecordScheduleManager.TabItem.Analytics
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    override fun onAttachedToWindow() {
        RxBus.get().register(this)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        periodEditListener = null
        pagerListener = null
        // Clearing the listeners and unregistering ensures that no bus events or callbacks reach
        // the hosts after detach.
        disposables.dispose()
        RxBus.get().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe(tags = [Tag("event_restore_period_data")], thread = EventThread.MAIN_THREAD)
    fun periodDataRestore(event: PeriodDataRestoreEvent) {
        Log.log("---periodDataRestore---")
        // A failed restore changes nothing; a successful one reloads period data before the
        // calendar is redrawn.
        if (event.isSuccess) {
            mPeriodManager.reload()
            reloadSchedule()
        }
    }

    @Subscribe(tags = [Tag("event_record_feed_sex_life")], thread = EventThread.MAIN_THREAD)
    fun recordFeedSexLife(event: RecordFeedSexLifeEvent) {
        Log.log("record Feed sex life")
        reloadSchedule()
    }

    @Subscribe(tags = [Tag("event_record_feed_update")], thread = EventThread.MAIN_THREAD)
    fun recordFeedUpdate(event: RecordFeedUpdateEvent) {
        // A feed change only reloads the panels for the day that is already selected; the calendar
        // is not redrawn.
        recordScheduleManager.refresh()
    }

    @Subscribe(tags = [Tag("event_record_period_feed_update")], thread = EventThread.MAIN_THREAD)
    fun recordPeriodFeedUpdate(event: RecordPeriodFeedUpdateEvent) {
        Log.log("record Period Feed Update")
        event.localDate
        updateTitle()
        // The calendar is moved to the event's date. refresh then reloads the manager's stored
        // date and tab.
        scheduleLayout.selectDate(event.localDate, false)
        recordScheduleManager.refresh()
    }

    @Subscribe(tags = [Tag("event_period_record_set")], thread = EventThread.MAIN_THREAD)
    fun recordSettingUpdate(event: UnusedEventR) {
        recordScheduleManager.refresh()
    }

    fun setIPagerListener(iPagerListener: TextChangeListener) {
        pagerListener = iPagerListener
    }

    fun setIPeriodEditListener(iPeriodEditListener: ActionListener) {
        periodEditListener = iPeriodEditListener
    }

    fun updateTitle() {
        pagerListener?.onTitleChanged(title)
    }

    @Subscribe(tags = [Tag("event_login_extra")], thread = EventThread.MAIN_THREAD)
    fun recordFeedUpdate(event: HomeMarker) {
        reloadSchedule()
    }

    fun backToToday() {
        scheduleLayout.selectDate(Today.now(), true)
        updateTitle()
        // Loads the Record tab for the calendar's date after it has moved to today.
        recordScheduleManager.showDate(currentDate, RecordScheduleManager.TabItem.Record)
    }

    fun reloadSchedule() {
        // The cache is cleared first so the refresh reads fresh data and not cached calendar
        // state.
        CalendarCache.clear()
        scheduleLayout.refresh()
    }

    @Subscribe(tags = [Tag("event_period_edit")], thread = EventThread.MAIN_THREAD)
    fun recordFeedUpdate(event: PeriodEditEvent) {
        reloadSchedule()
    }

    @Subscribe(tags = [Tag("event_period_setting_change")], thread = EventThread.MAIN_THREAD)
    fun recordFeedUpdate(event: PeriodSettingChangeEvent) {
        reloadSchedule()
    }

    override fun onCalendarExpandChanged(expanded: Boolean) {
        // With no edit listener, only the title is updated.
        val listener = periodEditListener
        if (listener != null) {
            if (expanded) {
                listener.showAction()
            } else {
                listener.hideAction()
            }
        }
        pagerListener?.onTitleChanged(title)
    }

    override fun onDateSelected(date: LocalDate?) {
        updateTitle()
        // 选中日期后回到第一个tab
        tabLayout.getTabAt(0)?.select()
        recordScheduleManager.showDate(currentDate, RecordScheduleManager.TabItem.Record)
    }
}
