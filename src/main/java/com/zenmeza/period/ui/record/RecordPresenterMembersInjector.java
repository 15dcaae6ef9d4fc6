/*
 * Each helper assigns one dependency to a RecordPeriodFragment field: a UserHelper, a PeriodApi,
 * an AppPreferences or a DataSyncManager. Go by the assignment in each body to see which field is
 * written, not by the method name.
 */
package com.zenmeza.period.ui.record;

import com.zenmeza.period.data.PeriodApi;

import unnamed.AppPreferences;
import unnamed.DataSyncManager;
import unnamed.UserHelper;
import dagger.MembersInjector;

public final class RecordPresenterMembersInjector {
    public static void injectRepository(RecordPeriodFragment instance, UserHelper userHelper) {
        instance.mUserHelper = userHelper;
    }

    public static void injectPeriodApi(RecordPeriodFragment instance, PeriodApi mPeriodApi) {
        instance.mPeriodApi = mPeriodApi;
    }

    public static void injectPreferences(RecordPeriodFragment instance, AppPreferences preferences) {
        instance.mSharePreferenceUtils = preferences;
    }

    public static void injectEventBus(RecordPeriodFragment instance, DataSyncManager EventBus) {
        instance.mDataSyncManager = EventBus;
    }
}
