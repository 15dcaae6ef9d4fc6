/*
 * Static helper that assigns a PeriodManager directly to a DurationChartsFragment's periodManager
 * field.
 */
package com.zenmeza.period.ui.charts;

import dagger.MembersInjector;
import unnamed.PeriodManager;

public final class ChartViewInjector {

    public ChartViewInjector() {
    }

    public static void injectPeriodManager(DurationChartsFragment fragment, PeriodManager manager) {
        fragment.periodManager = manager;
    }
}
