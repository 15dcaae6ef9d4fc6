package com.zenmeza.period.data.helper;

import com.zenmeza.period.data.PeriodApi;

import unnamed.PreferenceStore;
import unnamed.fy1;
import unnamed.rf1;
import unnamed.zo0;

public final class CalorieHelperFactory implements rf1<CalorieHelper> {
  private final fy1<PreferenceStore> storageProvider;

  private final fy1<zo0> gsonProvider;

  private final fy1<PeriodApi> apiProvider;

  public CalorieHelperFactory(
      fy1<PreferenceStore> storageProvider,
      fy1<zo0> gsonProvider,
      fy1<PeriodApi> apiProvider) {
    this.storageProvider = storageProvider;
    this.gsonProvider = gsonProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public CalorieHelper get() {
    return newInstance(storageProvider, gsonProvider, apiProvider);
  }

  public static CalorieHelperFactory create(
      fy1<PreferenceStore> storageProvider,
      fy1<zo0> gsonProvider,
      fy1<PeriodApi> apiProvider) {
    return new CalorieHelperFactory(storageProvider, gsonProvider, apiProvider);
  }

  public static CalorieHelper newInstance(
      fy1<PreferenceStore> storageProvider,
      fy1<zo0> gsonProvider,
      fy1<PeriodApi> apiProvider) {
    CalorieHelper instance = new CalorieHelper();
    CalorieHelperMembersInjector.injectStorage(instance, storageProvider.get());
    CalorieHelperMembersInjector.injectGson(instance, gsonProvider.get());
    CalorieHelperMembersInjector.injectApi(instance, apiProvider.get());
    return instance;
  }
}
