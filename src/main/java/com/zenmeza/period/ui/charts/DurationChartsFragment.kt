/*
 * Shows a scrollable bar chart with one bar per period record, where each bar's height is that
 * record's length in days. After onCreate injects the PeriodManager, onViewCreated calls
 * loadCharts. loadCharts reads the records, builds a parallel list of year-label flags and hands
 * both to DurationChartsAdapter on the chart view. The adapter turns every record into a BarView
 * and gives the final position a different colour. loadCharts also wires three buttons, and each
 * one logs an analytics event before opening an article page.
 */
package com.zenmeza.period.ui.charts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import com.zenmeza.period.base.Navigator
import com.zenmeza.period.data.db.DateRange
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_menstruation_charts.*
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.BaseTitleBarFragment
import java.time.temporal.ChronoUnit
import unnamed.PeriodManager
import unnamed.setThrottledClickListener

class DurationChartsFragment : BaseTitleBarFragment() {

    @Inject
    lateinit var periodManager: PeriodManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills periodManager here because onViewCreated, which runs later, reads it through
        // loadCharts.
        App.DATA_STORE.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadCharts()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.activity_menstruation_charts, container, false)
    }

    fun loadCharts() {
        setTitleRes(R.string.days_of_menstrual_period)
        // The Y axis runs from 0 to 12 in 6 divisions, and the same maximum is passed to the
        // adapter so every bar is scaled against it.
        chartView.setAxisYCount(6)
        chartView.setMinAxisYValue(0)
        chartView.maxAxisYValue = 12
        // With no records the hint is shown and no adapter is set on the chart.
        if (periodManager.hasNoRecords) {
            tvEmptyHint.visibility = View.VISIBLE
        }
        else {
            tvEmptyHint.visibility = View.GONE
            val periodList = periodManager.records

            // The year label is shown only on the first bar of each year
            val showYearList = ArrayList<Boolean>()
            // Starts at -1 so the first record always gets true; for example, start years 2022,
            // 2022, 2023 give true, false, true.
            var currYear = -1
            periodList.forEach {
                showYearList.add(currYear != it.start.year)
                currYear = it.start.year
            }
            val adapter = DurationChartsAdapter(periodList, showYearList, chartView.maxAxisYValue)
            chartView.setAdapter(adapter)
            chartView.scrollToLatest()
        }

        // The buttons are wired whether or not records exist, and a click does nothing if the
        // fragment has no context.
        btnWhatIsMenses.setThrottledClickListener {
            context?.let {
                Analytics.track(it, AnalyticsEvent.period_explain, "type" to "what")
                Navigator.openArticleDetail(context, "https://cdn-media-01.example/shared_files/html/shen_me_shi_yue_jing_201711071113.html")
            }
        }

        btnNormalSymptom.setThrottledClickListener {
            context?.let {
                Analytics.track(it, AnalyticsEvent.period_explain, "type" to "normal")
                Navigator.openArticleDetail(context, "https://cdn-media-01.example/shared_files/images/yue_jing_zheng_chang_biao_xian_201711071113.html")
            }
        }

        btnIrregularSymptom.setThrottledClickListener {
            context?.let {
                Analytics.track(it, AnalyticsEvent.period_explain, "type" to "irregular")
                Navigator.openArticleDetail(it, "https://cdn-media-01.example/shared_files/html/yue_jing_bu_zheng_chang_de_biao_xian.html")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getScreenName(): String = "DurationCharts"

    /**
     * Binds records to BarView bars; showYearList must have one flag per record because it is
     * indexed by position.
     */
    private inner class DurationChartsAdapter(
        private val mPeriodList: List<DateRange>,
        showYearList: List<Boolean>,
        private var maxValue: Int
    ) :
        RecyclerView.Adapter<DurationChartViewHolder>() {

        private var showYearList: List<Boolean>? = showYearList

        override fun onBindViewHolder(holder: DurationChartViewHolder, position: Int) {
            holder.chartView.setLabelTextColor(ContextCompat.getColor(holder.chartView.context, R.color.colorAccent))

            // Only the final position gets the accent bar colour, and every other bar uses the
            // normal chart colour.
            if (position == mPeriodList.size - 1) {
                holder.chartView.setBarColor(ContextCompat.getColor(holder.chartView.context, R.color.colorAccent))
            }
            else {
                holder.chartView.setBarColor(ContextCompat.getColor(holder.chartView.context, R.color.menstruation_charts_normal))
            }
            // The length counts both ends: a period from the 1st to the 5th gives DAYS.between =
            // 4, plus 1 = 5 days.
            holder.chartView.setValue((ChronoUnit.DAYS.between(mPeriodList[position].start, mPeriodList[position].end).toInt() + 1).toFloat())
            holder.chartView.setMaxValue(maxValue.toFloat())
            holder.chartView.setLocalDate(mPeriodList[position].start)
            showYearList?.let {
                holder.chartView.setShowYear(it[position])
            }
            holder.chartView.setChartType(BarView.ChartType.duration)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DurationChartViewHolder {
            val bar = BarView(parent.context)
            return DurationChartViewHolder(bar)
        }

        override fun getItemCount(): Int {
            return mPeriodList.size
        }
    }

    class DurationChartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The cast holds because onCreateViewHolder only ever creates BarView items.
         */
        val chartView = itemView as BarView
    }

    companion object {

        fun newInstance(): DurationChartsFragment {
            return DurationChartsFragment()
        }
    }
}
