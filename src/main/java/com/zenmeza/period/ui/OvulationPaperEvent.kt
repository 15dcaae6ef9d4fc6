/*
 * Immutable event value with an optional target date and a has-data flag.
 */
package com.zenmeza.period.ui

data class OvulationPaperEvent(val targetDate: String?, val isHasData: Boolean)
