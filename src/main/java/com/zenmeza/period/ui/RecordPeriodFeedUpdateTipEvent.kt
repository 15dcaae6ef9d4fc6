/*
 * Immutable value that holds one tip string and is compared and copied by that text.
 */
package com.zenmeza.period.ui

data class RecordPeriodFeedUpdateTipEvent(val tip: String)
