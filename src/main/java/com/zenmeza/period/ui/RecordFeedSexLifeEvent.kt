package com.zenmeza.period.ui

import java.time.LocalDate

/** Posted as "event_record_feed_sex_life" when a day's sex life record changes: the calendar marks it. */
data class RecordFeedSexLifeEvent(val localDate: LocalDate)
