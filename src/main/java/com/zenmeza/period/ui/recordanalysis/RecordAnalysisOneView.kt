/*
 * Fills the card that shows the water icon from a MeasureAnalysisItem. bindData passes non-null
 * items to setData, which ignores any other AnalysisItem subtype and sets every text at once, with
 * no deferred layout step.
 */
package com.zenmeza.period.ui.recordanalysis

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.meltatec.hayaa.R
import com.zenmeza.period.ui.period.AnalyticsRenderer.AnalyticsBinder
import kotlinx.android.synthetic.main.view_record_analysis_one_layout.view.*
import unnamed.bindGone
import unnamed.bindVisibility
import java.time.LocalDate

class RecordAnalysisOneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AnalyticsBinder {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_record_analysis_one_layout, this)
    }

    fun setData(analysisItem: AnalysisItem) {
        if (analysisItem !is MeasureAnalysisItem) return
        ivIcon.setImageResource(R.drawable.ic_analytics_water)
        tvRecordAnalysisTitle.text = analysisItem.title
        // The item's unit text goes into tvCount.
        tvCount.text = analysisItem.unit
        tvRecordAnalysisDesc.visibility = VISIBLE
        tvRecordAnalysisDesc.text = analysisItem.status
        tvAnalysisTitle.text = analysisItem.summary
        tvAnalysis.text = analysisItem.content
        // The no-record message and the content block are both driven by hasContent, through
        // bindGone and bindVisibility respectively.
        tvNoRecord.bindGone { analysisItem.hasContent }
        llAnalysisContent.bindVisibility { analysisItem.hasContent }
    }

    override fun bindData(data: AnalysisItem?, today: LocalDate) {
        data?.let { setData(it) }
    }
}
