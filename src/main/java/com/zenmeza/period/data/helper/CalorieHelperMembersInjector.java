package com.zenmeza.period.data.helper;

import com.zenmeza.period.data.PeriodApi;

import unnamed.PreferenceStore;
import unnamed.pf1;
import unnamed.zo0;

public final class CalorieHelperMembersInjector implements pf1<CalorieHelper> {
  public static void injectStorage(CalorieHelper instance, PreferenceStore storage) {
    instance.storage = storage;
  }

  public static void injectGson(CalorieHelper instance, zo0 gson) {
    instance.gson = gson;
  }

  public static void injectApi(CalorieHelper instance, PeriodApi api) {
    instance.api = api;
  }
}
