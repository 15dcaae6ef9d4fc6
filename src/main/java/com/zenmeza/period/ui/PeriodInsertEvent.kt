/*
 * Immutable value that wraps one DateRange, with equality and copy based on it.
 */
package com.zenmeza.period.ui

import com.zenmeza.period.data.db.DateRange

data class PeriodInsertEvent(val period: DateRange)
