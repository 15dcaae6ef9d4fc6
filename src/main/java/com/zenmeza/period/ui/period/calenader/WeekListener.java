package com.zenmeza.period.ui.period.calenader;

import unnamed.f62;

/**
 * Reports paging with the week's first day, and date taps inside that week.
 */
public interface WeekListener {
    void onWeekChanged(f62 firstDayOfWeek);
    void onWeekDateSelected(f62 date);
}
