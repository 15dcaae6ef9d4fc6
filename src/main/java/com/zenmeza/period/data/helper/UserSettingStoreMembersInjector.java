/*
 * Static setters write UserSettingStore's package-private fields; injectMembers does nothing, so
 * only these static calls, as made by UserSettingStoreFactory, populate a store.
 */
package com.zenmeza.period.data.helper;

import android.content.SharedPreferences;

import com.zenmeza.period.data.PeriodApi;

import com.google.gson.Gson;
import dagger.MembersInjector;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserSettingStoreMembersInjector implements MembersInjector<UserSettingStore> {
  @Override
  public void injectMembers(UserSettingStore instance) {
    // Doing nothing
  }

  // Plain field writes with no null check, so whatever the caller passes is stored as is.
  public static void injectSharedPreferences(UserSettingStore instance, SharedPreferences sharedPreferences) {
    instance.prefs = sharedPreferences;
  }

  public static void injectGson(UserSettingStore instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApi(UserSettingStore instance, PeriodApi api) {
    instance.periodApi = api;
  }
}
