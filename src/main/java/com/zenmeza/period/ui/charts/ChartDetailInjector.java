/*
 * Static helper that assigns a PeriodManager directly to an IntervalChartsFragment's periodManager
 * field.
 */
package com.zenmeza.period.ui.charts;

import dagger.MembersInjector;
import unnamed.PeriodManager;

public final class ChartDetailInjector {

    public ChartDetailInjector() {
    }

    public static void injectPeriodManager(IntervalChartsFragment fragment, PeriodManager manager) {
        fragment.periodManager = manager;
    }
}
