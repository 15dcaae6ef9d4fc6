/*
 * Each helper assigns one dependency to a PeriodStartEditFragment field: a DataSyncManager, a
 * PeriodMonthEditor, a UserHelper or a PeriodManager. Go by the assignment in each body to see
 * which field is written, not by the method name.
 */
package com.zenmeza.period.ui.record;

import com.zenmeza.period.ui.period.calenader.PeriodMonthEditor;

import unnamed.DataSyncManager;
import unnamed.PeriodManager;
import unnamed.UserHelper;
import dagger.MembersInjector;

public final class RecordSheetMembersInjector {
    public static void injectEventBus(PeriodStartEditFragment instance, DataSyncManager eventBus) {
        instance.dataSyncManager = eventBus;
    }

    public static void injectCalendarView(PeriodStartEditFragment instance, PeriodMonthEditor calendarView) {
        instance.dateCheckHelper = calendarView;
    }

    public static void injectRepository(PeriodStartEditFragment instance, UserHelper userHelper) {
        instance.settingsStore = userHelper;
    }

    public static void injectTracker(PeriodStartEditFragment instance, PeriodManager periodManager) {
        instance.periodManager = periodManager;
    }
}
