/*
 * Hosts a period calendar screen: after a delayed setup it builds a RecordView, wires its
 * callbacks back into this fragment and keeps the title, edit button and back-to-today button in
 * step with it. The injected helpers are filled in onCreate, before any other method reads them.
 * Month or week mode is switched through showAction and hideAction, and both buttons' visibility
 * is recomputed from that mode and the view's current date. Date and time broadcasts reload the
 * schedule, and RxBus tip events become toasts, both only between onViewCreated and onDestroyView.
 */
package com.zenmeza.period.ui.record

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import com.zenmeza.period.data.PeriodApi
import com.zenmeza.period.data.helper.UserApiHelper
import com.zenmeza.period.ui.RecordPeriodFeedUpdateTipEvent
import com.zenmeza.period.ui.period.ActionListener
import com.zenmeza.period.ui.period.RecordView
import com.zenmeza.period.ui.period.TextChangeListener
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_period_layout.*
import unnamed.AnalyticsEvents
import unnamed.AnalyticsTracker
import unnamed.BaseFragment
import unnamed.DataSyncManager
import com.hwangjr.rxbus.RxBus
import unnamed.PreferenceStore
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import unnamed.Today
import unnamed.UserHelper
import unnamed.addFragmentFromContext
import unnamed.bindInvisible
import unnamed.bindVisibility
import unnamed.runWhenAlive
import unnamed.setThrottledClickListener
import unnamed.showToast
import unnamed.AndroidUtilsKt.showToast

class RecordPeriodFragment : BaseFragment(), TextChangeListener, ActionListener {
    companion object {
        fun newInstance(): RecordPeriodFragment {
            return RecordPeriodFragment()
        }
    }

    @Inject
    lateinit var mUserHelper: UserHelper

    @Inject
    lateinit var mPeriodApi: PeriodApi

    @Inject
    lateinit var mSharePreferenceUtils: PreferenceStore

    @Inject
    lateinit var mDataSyncManager: DataSyncManager

    private var periodView: RecordView? = null

    override fun getScreenName(): String = "Period"

    private var monthMode: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The lateinit fields below are read in setupPeriodView, so injection has to run before
        // the view is created.
        App.getInstance().appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_period_layout, container, false)
    }

    private fun setupPeriodView() {
        val context = context ?: return

        UserApiHelper.prepareApi(context, mPeriodApi, mSharePreferenceUtils.fcmDeviceToken)

        // A null user or interval counts as 28 and is left alone; a stored interval under 16, such
        // as 10, is reset to 28, saved locally and sent with updateUserInfo.
        if ((mUserHelper.currentUser?.mensesInterval ?: 28) < 16) {
            mUserHelper.currentUser?.run {
                mensesInterval = 28
                mUserHelper.saveUser(this)
                UserApiHelper.updateUserInfo(App.getInstance().periodApi, mUserHelper)
            }
        }

        mDataSyncManager.syncData()
        mSharePreferenceUtils.recordFirstOpenTime()
        // Setup runs 1200 ms after view creation, so the container can already be gone by then;
        // setup stops here in that case.
        if (recordViewContainer == null) return
        // Clearing first means a repeated setup replaces the RecordView rather than stacking a
        // second one.
        recordViewContainer.removeAllViews()

        periodView = RecordView(context)
        recordViewContainer.addView(periodView)

        tvPeriodMenu.setThrottledClickListener {
            periodView?.backToToday()
        }

        // The fragment is passed as both listeners, so RecordView's callbacks arrive in
        // showAction, hideAction and onTitleChanged below.
        periodView?.setIPagerListener(this)
        periodView?.setIPeriodEditListener(this)
        periodView?.updateTitle()
        btnEdit.setThrottledClickListener {
            AnalyticsTracker.track(context, AnalyticsEvents.period_edit_calendar)
            // Opens the start editor at the displayed date, or at today when there is no view.
            addFragmentFromContext(context, PeriodStartEditFragment.newInstance(periodView?.currentDate ?: Today.today()))
        }
    }

    private fun updateEditButton() {
        btnEdit.bindVisibility {
            // Shown only in month mode and only while the displayed date is not after today.
            monthMode && Today.today() >= periodView?.currentDate
        }
    }

    private fun updateTodayButton() {
        tvPeriodMenu.setText(R.string.back_to_today)
        if (monthMode) {
            // The condition holds when the displayed date is in today's month and year; showing
            // March while today is in April makes it false.
            tvPeriodMenu.bindInvisible {
                periodView?.currentDate?.month == Today.today().month && periodView?.currentDate?.year == Today.today().year
            }
        } else {
            val startDate = periodView?.currentWeekView?.startDate
            val endDate = periodView?.currentWeekView?.endDate
            // Show the button when today lies outside the week being displayed
            val showToday = if (startDate != null && endDate != null) {
                // When the current date is before the week's start, the bounds shifted a week
                // ahead are used: for a week of Jun 10–16, today is checked against Jun 17–23.
                if (startDate.compareTo(periodView?.currentDate) > 0) {
                    Today.today() < startDate.plusDays(7) || Today.today() > endDate.plusDays(7)
                } else if (endDate.compareTo(periodView?.currentDate) < 0) {
                    // Mirror case: a current date after the week's end compares today against the
                    // bounds shifted one week back.
                    Today.today() < startDate.minusDays(7) || Today.today() > endDate.minusDays(7)
                } else {
                    Today.today() < startDate || Today.today() > endDate
                }
            } else {
                periodView?.currentDate != Today.today()
            }
            // The lambda captures the value already computed above.
            tvPeriodMenu.bindVisibility { showToday }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration here is paired with the unregister in onDestroyView, so events only arrive
        // while the view exists.
        RxBus.get().register(this)

        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_DATE_CHANGED)
        // TIME_TICK fires each minute, so the schedule is reloaded at least once a minute while
        // registered.
        filter.addAction(Intent.ACTION_TIME_TICK)
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        context?.registerReceiver(dateChangeReceiver, filter)

        // Delay before building the calendar; the null check inside setupPeriodView covers a view
        // destroyed in the meantime.
        recordViewContainer.postDelayed({ setupPeriodView() }, 1200)
    }

    override fun onDestroyView() {
        RxBus.get().unregister(this)
        context?.unregisterReceiver(dateChangeReceiver)
        super.onDestroyView()
    }

    /**
     * Created with the fragment, so the same instance is registered and later unregistered.
     */
    private val dateChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            periodView?.reloadSchedule()
        }
    }

    /**
     * Runs only for posts carrying this tag, on the main thread.
     */
    @Subscribe(tags = [Tag("event_record_period_feed_update_tip")], thread = EventThread.MAIN_THREAD)
    fun recordPeriodFeedUpdateTip(event: RecordPeriodFeedUpdateTipEvent) {
        context?.let { showToast(it, event.tip) }
    }

    override fun showAction() {
        // Month mode on; both buttons are recomputed because their rules depend on it.
        monthMode = true
        updateEditButton()
        updateTodayButton()
    }

    override fun hideAction() {
        monthMode = false
        updateEditButton()
        updateTodayButton()
    }

    /**
     * Called when the displayed period changes, so both buttons are refreshed together with the
     * title.
     */
    override fun onTitleChanged(text: CharSequence) {
        runWhenAlive {
            tvPeriodTitle.text = text
            updateEditButton()
            updateTodayButton()
        }
    }
}
