/*
 * Builds a UserSettingStore for Dagger. get delegates to newInstance, which constructs the store
 * with its no-argument constructor, then assigns prefs, Gson and the API through
 * UserSettingStoreMembersInjector. Every get call makes a new store and asks each provider once.
 */
package com.zenmeza.period.data.helper;

import android.content.SharedPreferences;

import com.zenmeza.period.data.PeriodApi;

import dagger.internal.Factory;
import com.google.gson.Gson;
import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class UserSettingStoreFactory implements Factory<UserSettingStore> {
  // The providers are held unused until get, so nothing is resolved when the factory is created.
  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<PeriodApi> apiProvider;

  public UserSettingStoreFactory(Provider<SharedPreferences> prefsProvider,
      Provider<Gson> gsonProvider, Provider<PeriodApi> apiProvider) {
    this.prefsProvider = prefsProvider;
    this.gsonProvider = gsonProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public UserSettingStore get() {
    return newInstance(prefsProvider, gsonProvider, apiProvider);
  }

  public static UserSettingStoreFactory create(Provider<SharedPreferences> prefsProvider,
      Provider<Gson> gsonProvider, Provider<PeriodApi> apiProvider) {
    return new UserSettingStoreFactory(prefsProvider, gsonProvider, apiProvider);
  }

  public static UserSettingStore newInstance(Provider<SharedPreferences> prefsProvider,
      Provider<Gson> gsonProvider, Provider<PeriodApi> apiProvider) {
    // The store exists without dependencies until the three inject calls below finish, and it must
    // not be used before then.
    UserSettingStore instance = new UserSettingStore();
    UserSettingStoreMembersInjector.injectSharedPreferences(instance, prefsProvider.get());
    UserSettingStoreMembersInjector.injectGson(instance, gsonProvider.get());
    UserSettingStoreMembersInjector.injectApi(instance, apiProvider.get());
    return instance;
  }
}
