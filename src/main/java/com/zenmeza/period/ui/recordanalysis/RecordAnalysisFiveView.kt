/*
 * Fills a temperature or weight analysis card from a MeasureAnalysisItem, choosing the case by
 * comparing the item's title with the localized temperature and weight strings. bindData passes
 * non-null items to setData. setData sets the icon, the description view for that case, the click
 * action and the shared texts at once. It leaves the progress bar until the first global layout
 * pass, because RecordProgressView needs its measured width to place its label.
 */
package com.zenmeza.period.ui.recordanalysis

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.meltatec.hayaa.R
import com.zenmeza.period.base.Navigator
import com.zenmeza.period.ui.period.AnalyticsRenderer.AnalyticsBinder
import kotlinx.android.synthetic.main.view_record_analysis_five_layout.view.*
import java.time.LocalDate
import unnamed.getStringRes
import unnamed.setThrottledClickListener

class RecordAnalysisFiveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AnalyticsBinder {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_record_analysis_five_layout, this)
    }

    private fun setData(analysisItem: AnalysisItem) {
        if (analysisItem !is MeasureAnalysisItem) return
        // The case is chosen by plain text equality with the localized string. A title that
        // matches neither string leaves the icon, description and click action unset, while the
        // shared texts below are still filled.
        val measureType = analysisItem.title == getStringRes(R.string.temperature)
        if (measureType) {
            ivIcon.setImageResource(R.drawable.ic_analytics_temperature)
            tvDesc.visibility = VISIBLE
            tvDesc.text = analysisItem.status
            titleLayout.setThrottledClickListener {
                Navigator.openChartRecord(context, analysisItem.date, 0)
            }
        } else {
            if (analysisItem.title == getStringRes(R.string.weight)) {
                ivIcon.setImageResource(R.drawable.ic_analytics_weight)
                tvRecordAnalysisDesc.visibility = VISIBLE
                tvRecordAnalysisDesc.text = analysisItem.status
                titleLayout.setThrottledClickListener {
                    // Both cases open the chart with the item's date: temperature passes 0 and
                    // weight passes 1.
                    Navigator.openChartRecord(context, analysisItem.date, 1)
                }
            }
        }
        // These lines run for any MeasureAnalysisItem, whatever its title.
        ivArrow.visibility = VISIBLE
        tvRecordAnalysisTitle.text = analysisItem.title
        tvAnalysisTitle.text = analysisItem.summary
        tvAnalysis.text = analysisItem.content
        // The no-record message shows only when the item has no content.
        tvNoRecord.visibility = if (analysisItem.hasContent) GONE else VISIBLE

        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                when (analysisItem.title) {
                    getStringRes(R.string.temperature) -> {
                        recordProgressView.setMeasurement(RecordProgressView.MeasureType.Temperature, analysisItem.value)
                    }
                    getStringRes(R.string.weight) -> {
                        // Weight is drawn on the BMI scale, so analysisItem.value is taken as a
                        // BMI figure here.
                        recordProgressView.setMeasurement(RecordProgressView.MeasureType.BMI, analysisItem.value)
                    }
                }
                // The listener removes itself after its first call, so setMeasurement runs once
                // for each setData call, after width is known.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun bindData(data: AnalysisItem?, today: LocalDate) {
        data?.let { setData(it) }
    }
}
