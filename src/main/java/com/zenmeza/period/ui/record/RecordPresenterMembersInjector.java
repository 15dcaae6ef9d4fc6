package com.zenmeza.period.ui.record;

import com.zenmeza.period.data.PeriodApi;

import unnamed.AppPreferences;
import unnamed.DataSyncManager;
import unnamed.UserHelper;
import unnamed.pf1;

/**
 * Targets RecordPeriodFragment. Each method assigns one package-visible field, and these names
 * differ from their fields, e.g. injectPreferences sets sharePreferenceUtils.
 */
public final class RecordPresenterMembersInjector implements pf1<RecordPeriodFragment> {
    public static void injectRepository(RecordPeriodFragment instance, UserHelper userHelper) {
        instance.userHelper = userHelper;
    }

    public static void injectPeriodApi(RecordPeriodFragment instance, PeriodApi mPeriodApi) {
        instance.periodApi = mPeriodApi;
    }

    public static void injectPreferences(RecordPeriodFragment instance, AppPreferences preferences) {
        instance.sharePreferenceUtils = preferences;
    }

    public static void injectEventBus(RecordPeriodFragment instance, DataSyncManager EventBus) {
        instance.dataSyncManager = EventBus;
    }
}
