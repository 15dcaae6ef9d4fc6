/*
 * Builds read-only day-card display values by applying a lambda to a private DayCardParam, and
 * maps calendar day types to localized labels.
 */
package com.zenmeza.period.data

import com.meltatec.hayaa.R
import com.zenmeza.period.ui.widget.calender.DayType

import unnamed.ResourceUtils

class DayCardConfig {

    private val params = DayCardParam()
    val type: String
    val title: String
    val days: String
    val bottomTitle: String
    val hint: String?
    val extra: String? = null
    val periodStatus: String?
    val isShowEditPeriod: Boolean

    /**
     * The initializer runs first on the default-filled params, then each property is copied once.
     * For example, a lambda that sets only title leaves days as an empty string and hint as null.
     */
    constructor(initializer: DayCardParam.() -> Unit) {
        initializer.invoke(params)
        type = params.type
        title = params.title
        days = params.days
        bottomTitle = params.bottomTitle
        hint = params.hint
        periodStatus = params.periodStatus
        isShowEditPeriod = params.isShowEditPeriod
    }

    companion object {

        /**
         * The when is an expression over DayType, so every value needs its own branch for this to
         * compile.
         */
        fun getDayLabel(day: DayType): String {
            return when (day) {
                DayType.Period -> ResourceUtils.getStringRes(R.string.menstrual_period)
                DayType.PredictionPeriod -> ResourceUtils.getStringRes(R.string.prediction_period)
                DayType.PredictionOvulationDay -> ResourceUtils.getStringRes(R.string.ovulation_day)
                DayType.EasyPregnancy -> ResourceUtils.getStringRes(R.string.easy_pregnancy_period)
                DayType.SafetyPeriod -> ResourceUtils.getStringRes(R.string.safety_period)
            }
        }
    }

}
