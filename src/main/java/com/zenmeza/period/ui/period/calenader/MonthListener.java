package com.zenmeza.period.ui.period.calenader;

import unnamed.f62;

/**
 * Notified when the visible month changes and when a date is picked.
 */
public interface MonthListener {
    void onMonthChanged(f62 currentMonth);

    void onDateSelected(f62 date);
}
