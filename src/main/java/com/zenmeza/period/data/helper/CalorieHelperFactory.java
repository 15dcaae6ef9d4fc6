/*
 * Dagger factory that builds CalorieHelper. It holds providers for the helper's three
 * dependencies. On every get() it creates a new helper with the no-argument constructor, then sets
 * the storage, gson and api fields through CalorieHelperMembersInjector. Each call therefore
 * returns a fresh instance with its own empty cache.
 */
package com.zenmeza.period.data.helper;

import com.zenmeza.period.data.PeriodApi;

import unnamed.AppPreferences;
import javax.inject.Provider;
import dagger.internal.Factory;
import com.google.gson.Gson;

public final class CalorieHelperFactory implements Factory<CalorieHelper> {
  private final Provider<AppPreferences> storageProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<PeriodApi> apiProvider;

  public CalorieHelperFactory(
      Provider<AppPreferences> storageProvider,
      Provider<Gson> gsonProvider,
      Provider<PeriodApi> apiProvider) {
    this.storageProvider = storageProvider;
    this.gsonProvider = gsonProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public CalorieHelper get() {
    return newInstance(storageProvider, gsonProvider, apiProvider);
  }

  public static CalorieHelperFactory create(
      Provider<AppPreferences> storageProvider,
      Provider<Gson> gsonProvider,
      Provider<PeriodApi> apiProvider) {
    return new CalorieHelperFactory(storageProvider, gsonProvider, apiProvider);
  }

  /**
   * Each provider's get() is called once per instance. The helper takes no constructor arguments,
   * so its fields are filled after construction.
   */
  public static CalorieHelper newInstance(
      Provider<AppPreferences> storageProvider,
      Provider<Gson> gsonProvider,
      Provider<PeriodApi> apiProvider) {
    CalorieHelper instance = new CalorieHelper();
    CalorieHelperMembersInjector.injectStorage(instance, storageProvider.get());
    CalorieHelperMembersInjector.injectGson(instance, gsonProvider.get());
    CalorieHelperMembersInjector.injectApi(instance, apiProvider.get());
    return instance;
  }
}
