/*
 * Renders one record-analysis card from a `ListAnalysisItem`. The card shows a title, an icon, a
 * coloured status line, a wrapping row of tag labels resolved through `FeedTypeProvider`, and an
 * expandable note text. The category is chosen by comparing the item's title to localized string
 * resources, which decides which sections appear and which icon is used. Only the period-flow card
 * shows the two chart links. A host can set `onTextExpandClose` to learn when the note has
 * collapsed and been laid out again, for example to adjust its own scroll position or size.
 */
package com.zenmeza.period.ui.recordanalysis

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import com.zenmeza.period.base.Navigator
import com.zenmeza.period.ui.period.AnalyticsRenderer.AnalyticsBinder
import com.zenmeza.period.ui.record.FeedTypeProvider
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_record_analysis_two_layout.view.*
import unnamed.AnalyticsEvent
import java.time.LocalDate
import unnamed.dpToPx
import unnamed.AndroidUtilsKt.dpToPx
import unnamed.getStringRes
import unnamed.setThrottledClickListener
import unnamed.track

class RecordAnalysisView constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AnalyticsBinder {

    /**
     * Called at most once per collapse, after the next layout pass, so the host sees the view at
     * its collapsed height.
     */
    var onTextExpandClose: (() -> Unit)? = null
    init {
        LayoutInflater.from(context).inflate(R.layout.view_record_analysis_two_layout, this, true)
        App.instance.appComponent.inject(this)
        // Both gaps are 8dp converted to pixels for the current display.
        frgRecord.run {
            setHorizontalSpacing(dpToPx(context, 8f))
            setVerticalSpacing(dpToPx(context, 8f))
        }
    }

    @Inject
    lateinit var feedTypesHelper: FeedTypeProvider
    private fun setData(analysisItem: AnalysisItem?) {
        // Null and any other item type return early and leave whatever the view showed from its
        // last bind.
        if (analysisItem !is ListAnalysisItem) return
        tvRecordAnalysisTitle.text = analysisItem.title
        if (analysisItem.hasContent) {
            tvNoRecord.visibility = View.GONE
            llRecord.visibility = View.VISIBLE
            // A title that matches none of these strings leaves `llAnalysisContent` and the tag
            // row in whatever state they had before.
            when (analysisItem.title) {
                getStringRes(R.string.emotion_title) -> {
                    llAnalysisContent.visibility = View.VISIBLE
                    etAnalysisContent.setText(analysisItem.content)
                    populateFeeds(analysisItem)
                }
                getStringRes(R.string.period_flow) -> {
                    llAnalysisContent.visibility = View.VISIBLE
                    etAnalysisContent.setText(analysisItem.content)
                    populateFeeds(analysisItem)
                }
                getStringRes(R.string.sex_life_title) -> {
                    llAnalysisContent.visibility = View.GONE
                    populateFeeds(analysisItem)
                }
                getStringRes(R.string.body_symptom) -> {
                    populateFeeds(analysisItem)
                    llAnalysisContent.visibility = View.VISIBLE
                    etAnalysisContent.setText(analysisItem.content)
                }
                getStringRes(R.string.secretions_title) -> {
                    populateFeeds(analysisItem)
                    llAnalysisContent.visibility = View.VISIBLE
                    etAnalysisContent.setText(analysisItem.content)
                }
                // The daily note has no tags, so the tag row is hidden and the section header is
                // relabelled to the record title.
                getStringRes(R.string.daily_note_title) -> {
                    llAnalysisContent.visibility = View.VISIBLE
                    llRecord.visibility = View.GONE
                    tvAnalysisTitle.setText(R.string.record_title)
                    etAnalysisContent.setText(analysisItem.content)
                }
            }
            // The listener is replaced on every bind, so only the current item's collapse notifies
            // the host.
            etAnalysisContent.setOnTextExpandListener(object : ExpandTextView.OnTextExpandListener {
                override fun onExpand() {

                }

                override fun onClose() {
                    // Notify once the collapsed layout has been laid out
                    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            onTextExpandClose?.invoke()
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }

                    })
                }

            })
        } else {
            tvNoRecord.visibility = View.VISIBLE
            llRecord.visibility = View.GONE
            llAnalysisContent.visibility = View.GONE
        }
        ivIcon.setImageResource(iconForTitle(analysisItem.title))
        tvRecordAnalysisDesc.setText(analysisItem.status)
        tvRecordAnalysisDesc.setTextColor(analysisItem.color)
        // A null or empty status hides the line, so no blank gap is left under the title.
        tvRecordAnalysisDesc.visibility = if (analysisItem.status.isNullOrEmpty()) GONE else VISIBLE

        // The chart links appear only when the title equals the period-flow string; for every
        // other title the row is hidden, and its click handlers are left unset.
        llToChart.visibility = if (TextUtils.equals(analysisItem.title, getStringRes(R.string.period_flow))) VISIBLE else GONE
        if (TextUtils.equals(analysisItem.title, getStringRes(R.string.period_flow))) {
            tvMensesDurationChart.setThrottledClickListener {
                context.track(AnalyticsEvent.duration_charts)
                Navigator.openChartSummary(context)
            }
            tvMensesIntervalChart.setThrottledClickListener {
                context.track(AnalyticsEvent.period_charts)
                Navigator.openChartDetail(context)
            }
        }

    }

    /**
     * The date is unused; this card depends only on the item.
     */
    override fun bindData(analysisItem: AnalysisItem?, date: LocalDate) {
        setData(analysisItem)
    }

    /**
     * The title-to-icon mapping mirrors the title cases in `setData`, so a new category has to be
     * added in both places.
     */
    private fun iconForTitle(title: String): Int {
        return when (title) {
            getStringRes(R.string.emotion_title) -> R.drawable.ic_analytics_emotion
            getStringRes(R.string.period_flow) -> R.drawable.ic_analytics_blood_flow
            getStringRes(R.string.sex_life_title) -> R.drawable.ic_analytics_sex_life
            getStringRes(R.string.body_symptom) -> R.drawable.ic_analytics_symptom
            getStringRes(R.string.secretions_title) -> R.drawable.ic_analytics_secretions
            getStringRes(R.string.daily_note_title) -> R.drawable.ic_analytics_daily_note
            else -> R.color.colorAccent
        }
    }

    private fun populateFeeds(member: ListAnalysisItem?) {
        val tags = member?.selectedValues
        // The old tags go first, so a null or empty feed list leaves the row empty.
        frgRecord.removeAllViews()
        if (tags.isNullOrEmpty()) return
        for (value in tags) {
            // Values that `findFeedItem` cannot resolve are skipped silently, so the row may show
            // fewer labels than `selectedValues` holds.
            val feedType = feedTypesHelper.findFeedItem(value)
            if (feedType != null) {
                // Each label is inflated without a parent and then added, so `frgRecord` lays it
                // out using its own spacing set in `init`.
                val child = LayoutInflater.from(context).inflate(R.layout.item_record_analysis_title_layout, null) as TextView
                child.text = feedType.remark
                frgRecord.addView(child)
            }
        }
    }
}
