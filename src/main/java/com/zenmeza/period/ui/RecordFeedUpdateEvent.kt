/*
 * Immutable value that pairs a LocalDate with a type string and is compared by both fields.
 */
package com.zenmeza.period.ui

import java.time.LocalDate

data class RecordFeedUpdateEvent(val localDate: LocalDate, val type: String)
