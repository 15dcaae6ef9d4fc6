package com.zenmeza.period.ui

import unnamed.LocalDate

data class PeriodEditEvent(val start: LocalDate, val end: LocalDate)
