/*
 * Immutable value that holds a single LocalDate, with equality based on that date.
 */
package com.zenmeza.period.ui

import java.time.LocalDate

data class RecordPeriodFeedUpdateEvent(val localDate: LocalDate)
