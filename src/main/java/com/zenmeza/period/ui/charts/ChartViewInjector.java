package com.zenmeza.period.ui.charts;

import unnamed.MembersInjector;
import unnamed.PeriodManager;

public final class ChartViewInjector implements MembersInjector<DurationChartsFragment> {

    public ChartViewInjector() {
    }

    /**
     * Sets periodManager on DurationChartsFragment.
     */
    public static void injectPeriodManager(DurationChartsFragment fragment, PeriodManager manager) {
        fragment.periodManager = manager;
    }
}
