/*
 * Assigns each dependency of the calorie calculation activity straight into one of its
 * package-visible fields, one static setter per field. The setters share no state and do not check
 * their arguments, so they may run in any order and a null is stored as given. One name differs
 * from its target: the recordHelper argument is stored in the calorieHelper field.
 */
package com.zenmeza.period.ui.record;

import com.zenmeza.period.data.PeriodApi;
import com.zenmeza.period.data.helper.CalorieHelper;

import unnamed.FeedRepository;
import unnamed.AppPreferences;
import unnamed.UserHelper;
import dagger.MembersInjector;

public final class CalorieCalculateActivityMembersInjector {

    public static void injectSettingsStore(final CalorieCalculateActivity instance,
                                           final AppPreferences settingsStore) {
        instance.settingsStore = settingsStore;
    }

    public static void injectUserInfo(final CalorieCalculateActivity instance,
                                      final UserHelper userInfo) {
        instance.userInfo = userInfo;
    }

    public static void injectPeriodApi(final CalorieCalculateActivity instance,
                                       final PeriodApi periodApi) {
        instance.periodApi = periodApi;
    }

    public static void injectRecordHelper(final CalorieCalculateActivity instance,
                                          final CalorieHelper recordHelper) {
        instance.calorieHelper = recordHelper;
    }

    public static void injectFeedValueLoader(final CalorieCalculateActivity instance,
                                             final FeedRepository feedValueLoader) {
        instance.feedValueLoader = feedValueLoader;
    }
}
