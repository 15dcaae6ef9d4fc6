/*
 * Callback contract with one method, which receives the LocalDate of a selected day.
 */
package com.zenmeza.period.ui.period.calenader;

import java.time.LocalDate;

public interface DaySelectListener {
    void onDaySelected(LocalDate date);
}
