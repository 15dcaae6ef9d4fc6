package com.zenmeza.period.ui.record;

import com.zenmeza.period.data.helper.CalorieHelper;

import unnamed.PreferenceStore;
import unnamed.pf1;
import unnamed.zo0;

/**
 * Sets the three fields directly, and none of them may be private.
 */
public final class CalorieInfoActivityMembersInjector implements pf1<CalorieInfoActivity> {

    public static void injectSettingsStore(final CalorieInfoActivity instance,
                                           final PreferenceStore settingsStore) {
        instance.settingsStore = settingsStore;
    }

    /**
     * Despite the method name, the value goes to calorieHelper.
     */
    public static void injectRecordHelper(final CalorieInfoActivity instance,
                                          final CalorieHelper recordHelper) {
        instance.calorieHelper = recordHelper;
    }

    public static void injectGson(final CalorieInfoActivity instance,
                                  final zo0 gson) {
        instance.gson = gson;
    }
}
