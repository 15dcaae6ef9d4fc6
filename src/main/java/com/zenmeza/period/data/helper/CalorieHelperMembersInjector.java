/*
 * Static setters that write CalorieHelper's package-private storage, gson and api fields; the
 * factory uses them to fill those fields after construction.
 */
package com.zenmeza.period.data.helper;

import com.zenmeza.period.data.PeriodApi;

import unnamed.AppPreferences;
import dagger.MembersInjector;
import com.google.gson.Gson;

public final class CalorieHelperMembersInjector {
  public static void injectStorage(CalorieHelper instance, AppPreferences storage) {
    instance.storage = storage;
  }

  public static void injectGson(CalorieHelper instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectApi(CalorieHelper instance, PeriodApi api) {
    instance.api = api;
  }
}
