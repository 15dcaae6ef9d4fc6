package com.zenmeza.period.ui.period.calenader;

import unnamed.f62;

/**
 * Receives the date that a day cell reports as selected.
 */
public interface DaySelectListener {
    void onDaySelected(f62 date);
}
