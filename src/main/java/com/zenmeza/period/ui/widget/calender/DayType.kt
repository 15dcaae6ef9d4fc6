/*
 * Enumerates five named categories of calendar day.
 */
package com.zenmeza.period.ui.widget.calender

enum class DayType {
    Period,
    PredictionPeriod,
    PredictionOvulationDay,
    EasyPregnancy,
    SafetyPeriod
}
