/*
 * Immutable event value holding a start and an end LocalDate.
 */
package com.zenmeza.period.ui

import java.time.LocalDate

data class PeriodEditEvent(val start: LocalDate, val end: LocalDate)
