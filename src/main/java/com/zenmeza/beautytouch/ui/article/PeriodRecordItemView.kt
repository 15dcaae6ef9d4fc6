/*
 * A home-screen card view that shows the current period or pregnancy status, built from the day
 * detail that the period manager returns. On construction it receives its injected dependencies,
 * inflates its layout, sets the root child's width from getScreenSize and fills every widget
 * through refresh. refresh toggles visibility, picks a status icon by user type, sets texts and
 * wires the edit and tip-close clicks. While attached to a window the view is registered on RxBus,
 * and four subscribed events re-run refresh so the card follows login, setting, feed and restore
 * changes.
 */
package com.zenmeza.beautytouch.ui.article

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import com.zenmeza.period.ui.HomeMarker
import com.zenmeza.period.ui.PeriodDataRestoreEvent
import com.zenmeza.period.ui.PeriodSettingChangeEvent
import com.zenmeza.period.ui.RecordPeriodFeedUpdateEvent
import com.zenmeza.period.ui.record.PeriodStartEditFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_period_record_item_layout.view.*
import unnamed.AnalyticsEvent
import unnamed.Analytics
import unnamed.AppPreferences
import unnamed.CurrentUserHolder
import unnamed.DateProvider
import unnamed.PeriodCardHints
import unnamed.PeriodManager
import unnamed.ResourceUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import unnamed.addFragmentFromContext
import unnamed.bindGone
import unnamed.bindVisibility
import unnamed.dpToPx
import unnamed.AndroidUtilsKt.dpToPx
import unnamed.AndroidUtilsKt.getDrawableByName
import unnamed.getScreenSize
import unnamed.AndroidUtilsKt.getScreenSize
import unnamed.runSafely
import unnamed.setThrottledClickListener

class PeriodRecordItemView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    @Inject
    lateinit var periodManager: PeriodManager
    @Inject
    lateinit var sharePreferenceUtils: AppPreferences

    init {
        // Injection must come before refresh, which reads the lateinit periodManager; reversing
        // the order would throw on an uninitialized property.
        App.instance.appComponent.inject(this)
        LayoutInflater.from(context).inflate(R.layout.view_period_record_item_layout, this)
        // The inflated root is the first child; its width is forced to the first entry of
        // getScreenSize instead of following this parent.
        getChildAt(0).layoutParams.width = getScreenSize(context)[0]

        refresh()
    }

    private fun refresh() {
        runSafely {
            // A null dayDetail means there is nothing to show, and every null check below switches
            // the card to the no-record layout.
            val dayDetail = periodManager.getDayDetail()

            // title
            tvTitle.bindVisibility { dayDetail != null }
            descContainer.bindVisibility { dayDetail != null }
            tvDayCountDownValue.bindVisibility { dayDetail != null }
            nextStartContainer.bindVisibility { dayDetail != null }
            // This is the inverse of the bindings above: the no-record layout is bound to the
            // opposite of dayDetail != null.
            noRecordLayout.bindGone { dayDetail != null }
            if (dayDetail == null) {
                // The tip is hidden by hand here because the tip binding further down only runs
                // when dayDetail exists.
                tipLayout.visibility = View.GONE
            }
            // Probability starts hidden on each refresh; only the non-menses branch with a status
            // can show it again.
            tvProbability.bindVisibility { false }
            ivEditPeriod.bindVisibility { dayDetail != null && dayDetail.isShowEditPeriod }
            // Bottom margin is 8dp for "menses" users and 15dp for others, converted to pixels.
            tvEditPeriod.apply {
                (layoutParams as ConstraintLayout.LayoutParams).bottomMargin = dpToPx(
                    context, if (CurrentUserHolder.userComponent.userType == "menses") 8f else 15f
                ).toInt()
            }
            // Listeners are set again on every refresh, replacing the earlier ones; only this icon
            // logs the analytics event, while the text opens the same editor for today without
            // tracking.
            ivEditPeriod.setThrottledClickListener {
                Analytics.trackEvent(context, AnalyticsEvent.home_period_edit)
                context?.addFragmentFromContext(
                    PeriodStartEditFragment.newInstance(
                        DateProvider.instance.today()
                    )
                )
            }

            tvEditPeriod.setThrottledClickListener {
                context?.addFragmentFromContext(
                    PeriodStartEditFragment.newInstance(
                        DateProvider.instance.today()
                    )
                )
            }
            // desc
            if (CurrentUserHolder.userComponent.userType == "menses") {
                // The drawable name is built from the status, so a missing status gives
                // "ic_period_status_no_data"; if no drawable is found, the previous icon stays.
                val periodStatus = dayDetail?.periodStatus ?: "no_data"
                val periodStatusDrawable =
                    getDrawableByName(context, "ic_period_status_" + periodStatus)
                if (periodStatusDrawable != null) {
                    icPeriodStatus.setImageDrawable(periodStatusDrawable)
                }
            } else {
                // For non-menses users any non-null status maps to the pregnancy icon, whatever
                // its text.
                val periodStatus = if (dayDetail?.periodStatus != null) {
                    "pregnancy"
                } else {
                    "no_data"
                }
                val periodStatusDrawable =
                    getDrawableByName(context, "ic_period_status_" + periodStatus)
                if (periodStatusDrawable != null) {
                    icPeriodStatus.setImageDrawable(periodStatusDrawable)
                }
                // 某一条数据需要特殊处理处理
                if (dayDetail != null) {
                    // The last two characters of the status are read as a percentage, so a status
                    // ending in "35" shows "35%".
                    val percent = dayDetail.periodStatus?.substring(
                        dayDetail.periodStatus!!.length - 2,
                        dayDetail.periodStatus!!.length
                    )
                    if (percent != null) {
                        tvProbability.text =
                            ResourceUtils.getString2(R.string.pregnancy_probability, "$percent%")
                        tvProbability.bindVisibility { true }
                    }
                }
            }
            if (dayDetail != null) {
                tvTitle.text = dayDetail.type
                tvDesc.text = dayDetail.title
                tvDayCountDownValue.text = dayDetail.days
                // bottom
                tvNextStart.text = dayDetail.bottomTitle
                // tip
                tipLayout.bindVisibility { dayDetail.hint != null && dayDetail.hint!!.isNotEmpty() }
                // The tip text and close action are set only for a non-empty hint, the same
                // condition that controls the layout's visibility.
                if (dayDetail.hint != null && dayDetail.hint!!.isNotEmpty()) {
                    tvPeriodTip.text = dayDetail.hint
                    ivTipClose.setThrottledClickListener {
                        tipLayout.visibility = View.GONE
                        // When extra is present, closing the tip passes it to
                        // PeriodCardHints.markShown.
                        if (dayDetail!!.extra != null) {
                            PeriodCardHints(context).markShown(dayDetail.extra!!)
                        }
                    }
                }
            }
        }
    }

    @Subscribe(tags = [Tag("event_login_extra")], thread = EventThread.MAIN_THREAD)
    fun loginExtra(event: HomeMarker) {
        // A login marker event refreshes the card.
        refresh()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is paired with unregistration on detach, so the view receives bus events
        // only while attached.
        RxBus.get().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        RxBus.get().unregister(this)
    }

    @Subscribe(tags = [Tag("event_period_setting_change")], thread = EventThread.MAIN_THREAD)
    fun periodSettingChange(event: PeriodSettingChangeEvent) {
        refresh()
    }

    @Subscribe(tags = [Tag("event_record_period_feed_update")], thread = EventThread.MAIN_THREAD)
    fun recordPeriodFeedUpdate(event: RecordPeriodFeedUpdateEvent) {
        refresh()
    }

    @Subscribe(tags = [Tag("event_restore_period_data")], thread = EventThread.MAIN_THREAD)
    fun restoreExtra(event: PeriodDataRestoreEvent) {
        // A failed restore leaves the card as it is; only a successful one triggers a refresh.
        if (event.isSuccess) {
            refresh()
        }
    }

}
