/*
 * Sets the PeriodMonthEditor on a MonthView by writing its mDateCheckHelper field directly, so
 * that field must stay accessible from this package.
 */
package com.zenmeza.period.ui.widget.calender;

import com.zenmeza.period.ui.period.calenader.PeriodMonthEditor;

import dagger.MembersInjector;

public final class CalendarMembersInjector {
    public static void injectCalendarType(MonthView instance,
                                          PeriodMonthEditor dateCheckHelper) {
        instance.mDateCheckHelper = dateCheckHelper;
    }
}
