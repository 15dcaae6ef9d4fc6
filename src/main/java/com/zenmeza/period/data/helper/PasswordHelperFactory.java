/*
 * Dagger factory that builds PasswordHelper. On every get() it creates a new helper with the
 * no-argument constructor, then sets the storage, api and gson fields through
 * PasswordHelperMembersInjector. Each call therefore returns a fresh instance, with its own empty
 * cache and an unlocked state.
 */
package com.zenmeza.period.data.helper;

import com.zenmeza.beautytouch.data.Api;

import unnamed.AppPreferences;
import javax.inject.Provider;
import dagger.internal.Factory;
import com.google.gson.Gson;

public final class PasswordHelperFactory implements Factory<PasswordHelper> {
  private final Provider<AppPreferences> storageProvider;

  private final Provider<Api> apiProvider;

  private final Provider<Gson> gsonProvider;

  public PasswordHelperFactory(
      Provider<AppPreferences> storageProvider,
      Provider<Api> apiProvider,
      Provider<Gson> gsonProvider) {
    this.storageProvider = storageProvider;
    this.apiProvider = apiProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PasswordHelper get() {
    return newInstance(storageProvider, apiProvider, gsonProvider);
  }

  public static PasswordHelperFactory create(
      Provider<AppPreferences> storageProvider,
      Provider<Api> apiProvider,
      Provider<Gson> gsonProvider) {
    return new PasswordHelperFactory(storageProvider, apiProvider, gsonProvider);
  }

  /**
   * Each provider's get() is called once per instance. The helper takes no constructor arguments,
   * so its fields are filled after construction.
   */
  public static PasswordHelper newInstance(
      Provider<AppPreferences> storageProvider,
      Provider<Api> apiProvider,
      Provider<Gson> gsonProvider) {
    PasswordHelper instance = new PasswordHelper();
    PasswordHelperMembersInjector.injectStorage(instance, storageProvider.get());
    PasswordHelperMembersInjector.injectApi(instance, apiProvider.get());
    PasswordHelperMembersInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }
}
