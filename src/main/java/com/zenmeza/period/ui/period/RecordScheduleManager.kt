/*
 * Shows either the record panel or the analytics panel for one selected day and keeps track of
 * which of the two has already been loaded for that day. bindViews stores the three containers and
 * creates both panels, so it has to run before showDate can put anything on screen. showDate hides
 * every container, then shows the future-date message, re-shows an already loaded panel, or
 * fetches the day's feed values from the repository into the chosen panel. The recordShown and
 * analyticsShown flags, the selected date and the selected tab are shared by all calls; refresh
 * clears both flags so the next load is forced.
 */
package com.zenmeza.period.ui.period

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import javax.inject.Inject

import com.meltatec.hayaa.R
import com.zenmeza.period.data.helper.CalorieHelper
import com.zenmeza.period.data.helper.UserSettingStore
import com.zenmeza.period.ui.period.calenader.schedule.ScheduleScrollView

import unnamed.DataSyncManager
import unnamed.FeedRepository
import unnamed.Log
import unnamed.PeriodManager
import unnamed.Today
import java.time.LocalDate

class RecordScheduleManager {
    @Inject
    lateinit var remoteUserSettingHelper: UserSettingStore
    @Inject
    lateinit var dataSyncManager: DataSyncManager
    @Inject
    lateinit var periodManager: PeriodManager
    @Inject
    lateinit var calorieHelper: CalorieHelper

    private var futureRecordView: TextView? = null
    private var recordContainer: LinearLayout? = null
    private var analyticsContainer: LinearLayout? = null

    @Inject
    lateinit var recordDatabaseManager: FeedRepository
    private var recordPanel: RecordPanel? = null

    private var analyticsPanel: AnalyticsRenderer? = null

    /**
     * Starts at today with no tab marked as loaded, so the first showDate for today still passes
     * the early return and loads.
     */
    private var selectedDate: LocalDate = Today.now()
    private var selectedTab = TabItem.Record
    /**
     * Each flag is true once its panel holds data for selectedDate; both are cleared on a date
     * change or by refresh.
     */
    private var recordShown = false
    private var analyticsShown = false

    // 重置已加载状态并重新显示当前日期和tab
    fun refresh() {
        recordShown = false
        analyticsShown = false
        showDate(selectedDate, selectedTab)
    }

    private fun hideViews() {
        futureRecordView?.visibility = View.GONE
        recordContainer?.visibility = View.GONE
        analyticsContainer?.visibility = View.GONE
    }

    fun bindViews(
        context: Context,
        tvFutureRecord: TextView,
        recordContainer: LinearLayout,
        analyticsContainer: LinearLayout,
        scrollView: ScheduleScrollView
    ) {
        this.futureRecordView = tvFutureRecord
        this.recordContainer = recordContainer
        this.analyticsContainer = analyticsContainer
        // Both panels write into the containers passed in here; until this runs, the panel calls
        // in showDate are skipped by the safe calls.
        recordPanel = RecordPanel(context, recordContainer, calorieHelper, periodManager, recordDatabaseManager, remoteUserSettingHelper, dataSyncManager)
        analyticsPanel = AnalyticsRenderer(context, analyticsContainer, scrollView, remoteUserSettingHelper, calorieHelper)
    }

    fun showDate(date: LocalDate?, tabItem: TabItem) {
        Log.logVerbose("RecordScheduleManager", "date : $date")
        Log.logVerbose("RecordScheduleManager", "tabItem : $tabItem")
        if (date != null) {
            // An edit in the record panel makes the analytics data stale, so its flag is dropped
            // and the next Analytics request reloads.
            if (recordPanel != null && recordPanel!!.isChanged()) {
                // 记录有改动时分析页需要重新加载
                analyticsShown = false
            }
            // 同一天同一tab已显示过则不重复加载
            if (date == selectedDate && tabItem == selectedTab && (tabItem == TabItem.Record && recordShown || tabItem == TabItem.Analytics && analyticsShown)) {
                return
            }
            if (tabItem == TabItem.Analytics) {
                // The pending record change is consumed here because Analytics is about to be
                // (re)loaded with it.
                recordPanel?.setChanged(false)
            }
            if (date != selectedDate) {
                recordShown = false
                analyticsShown = false
            }
            // All containers are hidden first, so at most one of them is visible when the method
            // returns.
            hideViews()
            selectedDate = date
            selectedTab = tabItem
            recordPanel?.setFeedState(selectedDate)
            analyticsPanel?.selectedDate = selectedDate
            // For a future date only the message is shown; neither panel is loaded and neither
            // flag is set.
            if (selectedDate > Today.now()) {
                futureRecordView?.visibility = View.VISIBLE
                futureRecordView?.setText(R.string.cannot_add_future_record)
                return
            }
            // Switching back to a tab already loaded for this date only makes its container
            // visible again, without querying the repository.
            if (recordShown && selectedTab == TabItem.Record) {
                recordContainer?.visibility = View.VISIBLE
                return
            }
            if (analyticsShown && selectedTab == TabItem.Analytics) {
                analyticsContainer?.visibility = View.VISIBLE
                return
            }
            // Each branch fetches the feed values again from the repository for this date before
            // refreshing its panel.
            if (selectedTab == TabItem.Record) {
                recordPanel?.setFeedValues(recordDatabaseManager.getFeedValues(selectedDate))
                recordContainer?.visibility = View.VISIBLE
                recordPanel?.refreshItems()
                recordShown = true
            } else {
                analyticsPanel?.setFeedValues(recordDatabaseManager.getFeedValues(selectedDate))
                analyticsContainer?.visibility = View.VISIBLE
                analyticsPanel?.refreshAnalytics()
                analyticsShown = true
            }
        }
    }

    enum class TabItem {
        Record, Analytics
    }

    enum class RecordType {
        emotion, blood_flow, daily_note, sex_life, secretions, symptom, weight, water_drink, temperature, calorie, ovulation_paper
    }
}
