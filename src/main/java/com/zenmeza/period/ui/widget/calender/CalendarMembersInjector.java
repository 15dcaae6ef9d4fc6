package com.zenmeza.period.ui.widget.calender;

import com.zenmeza.period.ui.period.calenader.PeriodMonthEditor;

import unnamed.MembersInjector;

public final class CalendarMembersInjector
        implements MembersInjector<MonthView> {
    /**
     * Assigns directly, so MonthView.dateCheckHelper must stay visible to this package.
     */
    public static void injectCalendarType(MonthView instance,
                                          PeriodMonthEditor dateCheckHelper) {
        instance.dateCheckHelper = dateCheckHelper;
    }
}
