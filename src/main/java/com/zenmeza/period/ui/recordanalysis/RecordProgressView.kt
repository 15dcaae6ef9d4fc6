/*
 * Draws a segmented scale for a BMI or temperature value and places a value label over the segment
 * the value falls in. setMeasurement first resets every segment to the grey background and loads
 * the hint icons for the requested type. For a positive value it then colours the segments, picks
 * the segment index and the fraction covered within it, and turns these into a padding offset for
 * tvProgress. The offset comes from the view's current width, so it is only meaningful after
 * layout. BMI uses six segments; temperature hides the last three.
 */
package com.zenmeza.period.ui.recordanalysis

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import kotlinx.android.synthetic.main.view_record_progress_layout.view.*
import unnamed.bindInvisible
import unnamed.dpToPx
import unnamed.AndroidUtilsKt.dpToPx
import unnamed.formatFloat
import unnamed.ResourceUtils.getString
import kotlin.math.max

class RecordProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set at the start of setMeasurement and read by resetStages, which runs right after, to pick
     * the icon set.
     */
    private var measureType: MeasureType = MeasureType.BMI

    // background color
    private val backgroundColor = R.color.color_ee

    /**
     * Index i colours the stage at index i and pairs with bmiHintIcons index i. Both lists hold
     * six entries to match the six stages, while the temperature lists hold three.
     */
    private val bmiColors =
        arrayListOf(
            R.color.color_bmi_thin,
            R.color.color_bmi_standard,
            R.color.color_bmi_little_fat,
            R.color.color_bmi_fat,
            R.color.color_bmi_very_fat,
            R.color.color_bmi_severely_fat,
        )

    private val bmiHintIcons =
        arrayListOf(
            R.drawable.ic_bmi_hint_thin,
            R.drawable.ic_bmi_hint_standard,
            R.drawable.ic_bmi_hint_little_fat,
            R.drawable.ic_bmi_hint_fat,
            R.drawable.ic_bmi_hint_very_fat,
            R.drawable.ic_bmi_hint_severely_fat,
        )

    private val temperatureColors =
        arrayListOf(
            R.color.deficient_color,
            R.color.normal_color,
            R.color.excessive_color,
        )

    private val temperatureHintIcons =
        arrayListOf(
            R.drawable.ic_temperature_hint_deficient,
            R.drawable.ic_temperature_hint_normal,
            R.drawable.ic_temperature_hint_excessive,
        )

    init {
        LayoutInflater.from(context).inflate(R.layout.view_record_progress_layout, this)
    }

    fun setMeasurement(type: MeasureType, measurement: Float) {
        measureType = type
        // Both lists are rebuilt on each call in this order, so index 0 is stage1/ivHint1; the
        // colour and icon lists depend on this order.
        val stages = arrayListOf<View>(stage1, stage2, stage3, stage4, stage5, stage6)
        val hintTips = arrayListOf<ImageView>(ivHint1, ivHint2, ivHint3, ivHint4, ivHint5, ivHint6)
        resetStages(stages, hintTips)
        val progressView = tvProgress
        // For values at or below zero, the segments keep the background from resetStages and no
        // offset or text is set.
        progressView.bindInvisible { measurement <= 0 }
        when (type) {
            MeasureType.BMI -> {
                if (measurement > 0) {
                    bmiColors.forEachIndexed { index, color ->
                        stages[index].setBackgroundResource(color)
                    }
                    bmiHintIcons.forEachIndexed { index, icon ->
                        hintTips[index].setImageResource(icon)
                    }
                    // Width of one segment: the view width minus 10dp, divided by six and
                    // truncated to whole pixels.
                    val totalWidth = ((width - dpToPx(context, 10f)) / 6).toInt()
                    val range: Float
                    val progressIndex: Int
                    // Each branch gives the segment index and the fraction of that segment the
                    // value covers, with bounds 18.5, 24.9, 29.9, 34.9 and 39.9. In the first
                    // segment the fraction is at least 0.2: for 3, 3 / 18.5 ≈ 0.16 becomes 0.2.
                    // Values above 39.9 sit at 0.2 of the last segment.
                    when {
                        measurement < 18.5 -> {
                            range = max(measurement / 18.5f, 0.2f)
                            progressIndex = 0
                        }
                        measurement <= 24.9 -> {
                            range = (measurement - 18.5f) / (24.9f - 18.5f)
                            progressIndex = 1
                        }
                        measurement <= 29.9 -> {
                            range = (measurement - 24.9f) / (29.9f - 24.9f)
                            progressIndex = 2
                        }
                        measurement <= 34.9 -> {
                            range = (measurement - 29.9f) / (34.9f - 29.9f)
                            progressIndex = 3
                        }
                        measurement <= 39.9 -> {
                            range = (measurement - 34.9f) / (39.9f - 34.9f)
                            progressIndex = 4
                        }
                        else -> {
                            range = 0.2f
                            progressIndex = 5
                        }
                    }
                    // Full segments before the index, each plus a 4dp gap, then the covered
                    // fraction. For BMI 22 with width 316px at 1px per dp: totalWidth 51, index 1,
                    // range 3.5 / 6.4 ≈ 0.547, so 55 + 27.9 ≈ 82.9, and progressLeft becomes 77.
                    val progressWidth = (dpToPx(context, 4f) + totalWidth) * progressIndex + range * totalWidth
                    // The label's offset is 5dp less than the computed point, truncated to whole
                    // pixels.
                    val progressLeft = (progressWidth - dpToPx(context, 5f)).toInt()
                    // When isLeftToRight is true, the offset is left padding; otherwise it is applied
                    // as right padding.
                    if (App.dataStore.isLeftToRight) {
                        tvProgress.setPadding(progressLeft, 0, 0, 0)
                    } else {
                        tvProgress.setPadding(0, 0, progressLeft, 0)
                    }
                    tvProgress.text = formatFloat(measurement)
                }
            }

            MeasureType.Temperature -> {
                // Temperature uses three segments, so the fourth to sixth stage and hint views are
                // hidden here.
                stages[3].visibility = GONE
                stages[4].visibility = GONE
                stages[5].visibility = GONE
                hintTips[3].visibility = GONE
                hintTips[4].visibility = GONE
                hintTips[5].visibility = GONE
                if (measurement > 0) {
                    temperatureColors.forEachIndexed { index, color ->
                        stages[index].setBackgroundResource(color)
                    }
                    temperatureHintIcons.forEachIndexed { index, icon ->
                        hintTips[index].setImageResource(icon)
                    }
                    // Three segments share the view width minus 4dp.
                    val totalWidth = ((width - dpToPx(context, 4f)) / 3).toInt()
                    val range: Float
                    val progressIndex: Int
                    // The bounds 36.3 and 37.2 split values into below, within and above. The
                    // first fraction is at least 0.2, and values above 37.2 sit at 0.2 of the
                    // third segment.
                    when {
                        measurement < 36.3f -> {
                            range = max(measurement / 36.3f, 0.2f)
                            progressIndex = 0
                        }
                        measurement <= 37.2f -> {
                            range = (measurement - 36.3f) / (37.2f - 36.3f)
                            progressIndex = 1
                        }
                        else -> {
                            range = 0.2f
                            progressIndex = 2
                        }
                    }
                    // For 36.8 with width 304px at 1px per dp: totalWidth 100, index 1, range 0.5
                    // / 0.9 ≈ 0.556, so 104 + 55.6 = 159.6, and progressLeft becomes 154.
                    val progressWidth = (dpToPx(context, 4f) + totalWidth) * progressIndex + range * totalWidth
                    val progressLeft = (progressWidth - dpToPx(context, 5f)).toInt()
                    if (App.dataStore.isLeftToRight) {
                        tvProgress.setPadding(progressLeft, 0, 0, 0)
                    } else {
                        tvProgress.setPadding(0, 0, progressLeft, 0)
                    }
                    // Unlike the BMI case, the formatted value is wrapped in the
                    // temperature_format string.
                    tvProgress.text = getString(R.string.temperature_format, formatFloat(measurement))
                }
            }
        }
    }

    /**
     * Gives every stage the grey background and reloads the hint icons for the current
     * measureType, so colours from an earlier call do not carry over. It sets only as many hint
     * views as the chosen icon list holds.
     */
    private fun resetStages(stages: ArrayList<View>, hintTips: ArrayList<ImageView>) {
        stages.forEach { stage ->
            stage.setBackgroundResource(backgroundColor)
        }
        if (measureType == MeasureType.BMI) {
            bmiHintIcons.forEachIndexed { index, res ->
                hintTips[index].setImageResource(res)
            }
        } else {
            temperatureHintIcons.forEachIndexed { index, res ->
                hintTips[index].setImageResource(res)
            }
        }
    }

    /**
     * Selects the scale in setMeasurement: BMI with six segments, Temperature with three.
     */
    enum class MeasureType {
        BMI,
        Temperature,
    }
}
