/*
 * Shows a bar chart of the gaps in days between the start dates of consecutive period records.
 * Above it, a line states an ideal interval with the number drawn larger. After onCreate injects
 * the PeriodManager, onViewCreated calls loadCharts, which computes the gaps into IntervalEntry
 * objects, builds year-label flags for them and passes both to IntervalChartsAdapter. Each entry
 * becomes one BarView, and the last position uses the highlight colour.
 */
package com.zenmeza.period.ui.charts

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import javax.inject.Inject
import kotlin.math.max
import kotlinx.android.synthetic.main.activity_menstrual_internal_charts_layout.*
import unnamed.BaseTitleBarFragment
import java.time.temporal.ChronoUnit
import java.time.LocalDate
import unnamed.PeriodManager
import unnamed.ResourceUtils

class IntervalChartsFragment : BaseTitleBarFragment() {

    @Inject
    lateinit var periodManager: PeriodManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.DATA_STORE.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadCharts()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.activity_menstrual_internal_charts_layout, container, false)
    }

    fun loadCharts() {
        setTitleRes(R.string.title_charts_peroid_interval)
        tvEmptyHint.setText(R.string.interval_charts_empty_hint)

        // The number 28 is formatted into the sentence, and its first occurrence in the result is
        // then located so only those characters get a 30dp size (the true flag means dip units).
        val text = ResourceUtils.intToString(28)
        val html = ResourceUtils.getString2(
            R.string.best_menses_internal,
            text
        )
        val spannable = SpannableString(html)
        val font = AbsoluteSizeSpan(30, true)
        val startAt = ResourceUtils.getString2(
            R.string.best_menses_internal,
            text
        ).indexOf(text)
        spannable.setSpan(font, startAt, startAt + text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvBestMensesInternal.text = spannable

        val entryList = ArrayList<IntervalEntry>()
        var maxDay = 15
        if (!periodManager.hasNoRecords) {
            val periodList = periodManager.records
            // Each record except the last is compared with the next one: starts on Jan 1 and Jan
            // 29 give an entry dated Jan 1 with 28 days. N records give at most N-1 entries, so a
            // single record leaves the list empty and the hint is shown.
            for (i in periodList.indices) {
                if (i < periodList.size - 1) {
                    val day = ChronoUnit.DAYS.between(periodList[i].start, periodList[i + 1].start).toInt()
                    // Gaps of zero or fewer days, such as two records starting on the same day,
                    // are dropped.
                    if (day > 0) {
                        maxDay = max(day, maxDay)
                        entryList.add(IntervalEntry(periodList[i].start, day))
                    }
                }
            }
        }

        // The Y axis is fixed at 0 to 80 in 8 divisions, and that maximum scales every bar.
        chartView.setAxisYCount(8)
        chartView.setMinAxisYValue(0)
        chartView.maxAxisYValue = 80
        if (entryList.isEmpty()) {
            tvEmptyHint.visibility = View.VISIBLE
        }
        else {
            tvEmptyHint.visibility = View.GONE
            // The year label is shown only on the first bar of each year
            val showYearList = ArrayList<Boolean>()
            // Uses the same year-flag rule on the entries' dates: -1 makes the first entry always
            // show its year.
            var currYear = -1
            entryList.forEach {
                showYearList.add(currYear != it.mLocalDate.year)
                currYear = it.mLocalDate.year
            }

            val adapter = IntervalChartsAdapter(entryList, showYearList, chartView.maxAxisYValue)
            chartView.setAdapter(adapter)
            chartView.scrollToLatest()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getScreenName(): String = "IntervalCharts"

    /**
     * Holds the start date of the earlier record and the number of days until the next record
     * starts.
     */
    private class IntervalEntry(val mLocalDate: LocalDate, val days: Int)

    private class IntervalChartsAdapter(private val mList: List<IntervalEntry>, showYearList: List<Boolean>, private var maxValue: Int) :
        RecyclerView.Adapter<IntervalViewHolder>() {

        /**
         * Replaced in init by the list from loadCharts, which has exactly one flag per entry, so
         * indexing it by position stays in range.
         */
        private var showYearList: List<Boolean> = ArrayList<Boolean>()

        init {
            this.showYearList = showYearList
        }

        override fun onBindViewHolder(holder: IntervalViewHolder, position: Int) {
            holder.chartView.setLabelTextColor(ContextCompat.getColor(holder.chartView.context, R.color.interval_charts_highlight))
            if (position == mList.size - 1) {
                holder.chartView.setBarColor(ContextCompat.getColor(holder.chartView.context, R.color.interval_charts_highlight))
            }
            else {
                holder.chartView.setBarColor(ContextCompat.getColor(holder.chartView.context, R.color.interval_charts_normal))
            }
            holder.chartView.setValue(mList[position].days.toFloat())
            holder.chartView.setMaxValue(maxValue.toFloat())
            holder.chartView.setLocalDate(mList[position].mLocalDate)
            holder.chartView.setChartType(BarView.ChartType.`internal`)
            holder.chartView.setShowYear(showYearList[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntervalViewHolder {
            val bar = BarView(parent.context)
            return IntervalViewHolder(bar)
        }

        override fun getItemCount(): Int {
            return mList.size
        }
    }

    class IntervalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The cast is valid because onCreateViewHolder only creates BarView items.
         */
        val chartView = itemView as BarView
    }

    companion object {

        fun newInstance(): IntervalChartsFragment {
            return IntervalChartsFragment()
        }
    }
}
