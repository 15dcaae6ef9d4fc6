/*
 * Lets the user edit period start days on a month pager and save them. View setup injects
 * dependencies, captures the last record's end and the predicted start, and wires the cancel, back
 * and save actions. Cancel and back both call resetDateCheck before leaving. Saving writes the
 * pager editor's edited periods through the period manager off the main thread and posts a feed
 * update event, then after a delay syncs and closes the screen. The captured values are compared
 * with the new last record to post a late, normal or early tip.
 */
package com.zenmeza.period.ui.record

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import com.zenmeza.period.ui.RecordPeriodFeedUpdateEvent
import com.zenmeza.period.ui.RecordPeriodFeedUpdateTipEvent
import com.zenmeza.period.ui.period.calenader.MonthListener
import com.zenmeza.period.ui.period.calenader.PeriodMonthEditor
import com.zenmeza.period.ui.widget.createProgressDialog
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.android.synthetic.main.fragment_period_start_edit_layout.*
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.BaseFragment
import unnamed.CrashReporter
import unnamed.DataSyncManager
import unnamed.DateFormatter
import unnamed.DateProvider
import com.hwangjr.rxbus.RxBus
import unnamed.FragmentAnimator
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate
import unnamed.Logger2
import io.reactivex.Observable
import unnamed.PeriodManager
import unnamed.ResourceUtils
import unnamed.UserHelper
import unnamed.daysBetween
import unnamed.setThrottledClickListener

class PeriodStartEditFragment : BaseFragment() {

    @Inject
    lateinit var periodManager: PeriodManager
    @Inject
    lateinit var dataSyncManager: DataSyncManager
    @Inject
    lateinit var dateCheckHelper: PeriodMonthEditor
    @Inject
    lateinit var settingsStore: UserHelper

    /**
     * Defaults to today. onCreate replaces it with the "date" argument only when that argument is
     * a LocalDate, and onMonthChanged overwrites it as the user pages.
     */
    private var date: LocalDate = DateProvider.instance.today()

    /**
     * Recomputed on every read, so the header only refreshes when tvTitle.text is assigned again.
     */
    val titleText: CharSequence get() = DateFormatter.formatYearMonth(date)

    override fun getScreenName(): String = "PeriodStartEdit"

    companion object {

        /**
         * The "date" key must match the one onCreate reads; otherwise the screen stays on today.
         */
        fun newInstance(date: LocalDate): PeriodStartEditFragment {
            val fragment = PeriodStartEditFragment()
            val b = Bundle()
            b.putSerializable("date", date)
            fragment.arguments = b
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            val dateValue = getSerializable("date")
            if (dateValue != null && dateValue is LocalDate) {
                date = dateValue
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_period_start_edit_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection happens here rather than in onCreate, so no injected field may be used before
        // this line.
        App.instance.appComponent.inject(this)

        // These are read before any edit is saved, so updateFeedTip can compare the pre-save state
        // with lastRecord after saving.
        val lastPeriodEnd = periodManager.lastRecord?.end
        val predictionStart = periodManager.predictedStart
        Logger2.logVerbose("bbb", "lastPeriodEnd : $lastPeriodEnd")
        Logger2.logVerbose("bbb", "predictionStart : $predictionStart")
        Logger2.logVerbose("bbb", "date : $date")

        monthPagerView.updateCurrentDate(date)
        monthPagerView.setListener(object : MonthListener {

            override fun onDateSelected(date: LocalDate?) {

            }

            override fun onMonthChanged(date: LocalDate?) {

                // A null month is ignored and the title is rebuilt from the previous date.
                date?.run { this@PeriodStartEditFragment.date = this }
                tvTitle.text = titleText
            }

        })

        tvTitle.text = titleText

        btnCancel.setThrottledClickListener {
            monthPagerView.resetDateCheck()
            popBack()
        }

        btnSave.setThrottledClickListener {
            // Blocks a second save while one runs. Only the async error path enables it again,
            // because every other path closes the screen.
            btnSave.isEnabled = false
            saveRecord {
                // Runs whenever saveRecord calls back: with no edits, after a successful save and
                // its delay, or after a thrown exception.
                updateFeedTip(lastPeriodEnd, predictionStart)
                popBack()
            }
        }

    }

    override fun onBackPressed(): Boolean {
        monthPagerView.resetDateCheck()
        return super.onBackPressed()
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {

        return super.onCreateFragmentAnimator().apply {
            setEnter(R.anim.act_fade_in)
            setExit(R.anim.act_fade_out)
        }
    }

    /**
     * originalStart receives the pre-save end of the last record. A tip needs all three dates and
     * a newStart at least two days after originalStart: with originalStart on the 10th, a start on
     * the 11th posts nothing, but one on the 12th does. Then the sign of offsetDays picks the
     * message. For example, -3 gives period_late formatted with 3, 0 gives period_normal, and 4
     * gives period_forward with 4.
     */
    private fun updateFeedTip(originalStart: LocalDate?, originalPrediction: LocalDate?) {

        val newStart = periodManager.lastRecord?.start
        Logger2.logVerbose("bbb", "lastPeriodStart : $newStart")

        if (originalStart != null && originalPrediction != null && newStart != null &&
                originalStart.plusDays(1).compareTo(newStart) < 0) {

            val offsetDays = newStart.daysBetween(originalPrediction)
            Logger2.logVerbose("bbb", "offsetDays : $offsetDays")

            val message: String? = when {
                offsetDays < 0 -> ResourceUtils.getString2(R.string.period_late, abs(offsetDays))
                offsetDays == 0 -> ResourceUtils.getStringRes(R.string.period_normal)
                offsetDays > 0 -> ResourceUtils.getString2(R.string.period_forward, offsetDays)
                else -> null
            }

            if (message != null) {
                RxBus.get().post("event_record_period_feed_update_tip", RecordPeriodFeedUpdateTipEvent(message))
            }
        }
    }

    /**
     * The edit list is read twice, once to test emptiness and again inside the worker. With no
     * edits, the callback runs at once, with no dialog or feed event.
     */
    @SuppressLint("CheckResult")
    private fun saveRecord(onSaved: () -> Unit) {


        try {
            Analytics.track(context, AnalyticsEvent.period_save_calendar)

            if (dateCheckHelper.getPeriodEdited().isEmpty()) {
                monthPagerView.resetDateCheck()
                onSaved()
                return
            }

            val progressDialog = createProgressDialog(context)
            progressDialog.show()
            Observable.create<Boolean> { emitter ->
                periodManager.saveEdits(dateCheckHelper.getPeriodEdited())
                emitter.onNext(true)
                emitter.onComplete()
            }.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        // Falls back to today when the pager has no current date, so the event
                        // always carries a date.
                        val updatedDate = monthPagerView.currentDate ?: DateProvider.instance.today()
                        RxBus.get().post("event_record_period_feed_update", RecordPeriodFeedUpdateEvent(updatedDate))

                        monthPagerView.finishEditing()
                        // Sync, the callback and the dialog dismissal all wait 1500 ms after
                        // finishEditing, so the dialog stays up until the screen closes.
                        monthPagerView.postDelayed({
                            dataSyncManager.sync()
                            onSaved()
                            progressDialog.dismiss()
                        }, 1500)

                    }, { e ->
                        Logger2.logThrowable(e)
                        // On failure the dialog is dismissed and saving is enabled again. onSaved
                        // is not called, so the screen stays open.
                        progressDialog.dismiss()
                        btnSave?.isEnabled = true
                    })
        } catch (e: Exception) {
            // This covers exceptions thrown while setting up the save. Unlike the async error
            // path, it still calls onSaved, so the screen closes.
            Logger2.logThrowable(e)
            CrashReporter.report(e)
            onSaved()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
