/*
 * Immutable event value reporting whether a restore succeeded.
 */
package com.zenmeza.period.ui

data class PeriodDataRestoreEvent(val isSuccess: Boolean)
