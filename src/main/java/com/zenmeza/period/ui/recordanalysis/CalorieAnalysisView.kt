/*
 * Shows a calorie card: an estimated daily calorie figure worked out from the gender code, height,
 * birth year and weight read from the injected `CalorieHelper`, or a placeholder and a calculate
 * prompt when any of those is unset. `bindData` only passes the date on to `setData`. `setData`
 * fills the texts. It also wires the record button, which logs one of two analytics events and
 * opens `CalorieCalculateActivity` with that date.
 */
package com.zenmeza.period.ui.recordanalysis

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import com.zenmeza.period.data.helper.CalorieHelper
import com.zenmeza.period.ui.period.AnalyticsRenderer.AnalyticsBinder
import com.zenmeza.period.ui.record.CalorieCalculateActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_record_analysis_three_layout.view.*
import unnamed.AnalyticsEvent
import java.time.LocalDate
import unnamed.intToString
import unnamed.setThrottledClickListener
import unnamed.track

class CalorieAnalysisView constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AnalyticsBinder {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_record_analysis_three_layout, this, true)
        // Injection runs after inflation and before any `bindData` call, so `mCalorieHelper` is
        // set by the time `setData` reads it.
        App.instance.appComponent.inject(this)
    }

    @Inject lateinit var mCalorieHelper: CalorieHelper

    private fun setData(date: LocalDate) {
        ivIcon.setImageResource(R.drawable.ic_analytics_calorie)
        val genderCode = mCalorieHelper.genderCode
        val height = mCalorieHelper.height
        val birthYear = mCalorieHelper.birthYear
        val weight = mCalorieHelper.weight
        tvRecordAnalysisTitle.setText(R.string.calorie_title)
        // A negative gender code, or any non-positive height, birth year or weight, counts as no
        // profile, so the card shows the empty value and the first-time calculate text.
        if (genderCode < 0 || height <= 0 || birthYear <= 0 || weight <= 0) {
            tvNeedCalorie.setText(R.string.value_empty)
            tvCalorieRecord.setText(R.string.calorie_info_calculate)
        } else {
            //BMR
            val BMR = when (genderCode) {
                // Code 1 uses the first set of coefficients and every other code uses the second.
                // For example, weight 60, height 170 and age 30 give 66+822+850−204 = 1534 for
                // code 1, and 655+576+289−141 = 1379 otherwise.
                1
                -> 66f + 13.7f * weight + 5.0f * height - 6.8f * (LocalDate.now().year - birthYear)
                else -> 655f + 9.6f * weight + 1.7f * height - 4.7f * (LocalDate.now().year - birthYear)
            }
            // `toInt` truncates toward zero, so 1534.9 is shown as 1534.
            val needCalorie = BMR.toInt()
            tvNeedCalorie.setText(needCalorie.intToString())
            tvCalorieRecord.setText(R.string.reset_calorie_info_calculate)
        }
        // The listener is replaced on every bind and captures the values read in this call, so the
        // event chosen matches what the card currently shows.
        tvCalorieRecord.setThrottledClickListener {
            if (genderCode < 0 || height <= 0 || birthYear <= 0 || weight <= 0) {
                context.track(AnalyticsEvent.calculate_calorie)
            } else {
                context.track(AnalyticsEvent.calculate_calorie_again)
            }
            val intent = Intent(context, CalorieCalculateActivity::class.java)
            // `LocalDate` is Serializable, so it travels as a Serializable extra under the key
            // "date".
            intent.putExtra("date", date)
            context.startActivity(intent)
        }
    }

    /**
     * `analysisItem` is ignored here; only the date reaches `setData`.
     */
    override fun bindData(analysisItem: AnalysisItem?, date: LocalDate) {
        if (date != null) {
            setData(date)
        }
    }
}
