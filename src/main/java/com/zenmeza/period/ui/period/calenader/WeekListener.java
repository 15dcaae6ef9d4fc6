/*
 * Callback contract with two LocalDate methods: one for a week change, given firstDayOfWeek, and
 * one for a selected date.
 */
package com.zenmeza.period.ui.period.calenader;

import java.time.LocalDate;

public interface WeekListener {
    void onWeekChanged(LocalDate firstDayOfWeek);
    void onWeekDateSelected(LocalDate date);
}
