/*
 * Callback contract with two methods, for a changed month and for a selected date, each given a
 * LocalDate.
 */
package com.zenmeza.period.ui.period.calenader;

import java.time.LocalDate;

public interface MonthListener {
    void onMonthChanged(LocalDate currentMonth);

    void onDateSelected(LocalDate date);
}
