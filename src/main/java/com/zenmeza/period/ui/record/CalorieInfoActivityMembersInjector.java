/*
 * Stores the settings store, calorie helper and Gson instance into package-visible fields of the
 * calorie info activity, one static setter each, with no checks and no order between them. The
 * recordHelper argument ends up in the calorieHelper field.
 */
package com.zenmeza.period.ui.record;

import com.zenmeza.period.data.helper.CalorieHelper;

import unnamed.AppPreferences;
import dagger.MembersInjector;
import com.google.gson.Gson;

public final class CalorieInfoActivityMembersInjector {

    public static void injectSettingsStore(final CalorieInfoActivity instance,
                                           final AppPreferences settingsStore) {
        instance.settingsStore = settingsStore;
    }

    public static void injectRecordHelper(final CalorieInfoActivity instance,
                                          final CalorieHelper recordHelper) {
        instance.calorieHelper = recordHelper;
    }

    public static void injectGson(final CalorieInfoActivity instance,
                                  final Gson gson) {
        instance.gson = gson;
    }
}
