/*
 * Holds a calendar day's DayType, plus flags for menses start and end that default to false.
 */
package unnamed

import com.zenmeza.period.ui.widget.calender.DayType

data class MensesDay(
    val type: DayType,
    val isMensesStart: Boolean = false,
    val isMensesEnd: Boolean = false
)
