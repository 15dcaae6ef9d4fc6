package com.zenmeza.period.data.helper;

import com.zenmeza.beautytouch.data.Api;

import unnamed.PreferenceStore;
import unnamed.fy1;
import unnamed.rf1;
import unnamed.zo0;

public final class PasswordHelperFactory implements rf1<PasswordHelper> {
  private final fy1<PreferenceStore> storageProvider;

  private final fy1<Api> apiProvider;

  private final fy1<zo0> gsonProvider;

  public PasswordHelperFactory(
      fy1<PreferenceStore> storageProvider,
      fy1<Api> apiProvider,
      fy1<zo0> gsonProvider) {
    this.storageProvider = storageProvider;
    this.apiProvider = apiProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PasswordHelper get() {
    return newInstance(storageProvider, apiProvider, gsonProvider);
  }

  public static PasswordHelperFactory create(
      fy1<PreferenceStore> storageProvider,
      fy1<Api> apiProvider,
      fy1<zo0> gsonProvider) {
    return new PasswordHelperFactory(storageProvider, apiProvider, gsonProvider);
  }

  public static PasswordHelper newInstance(
      fy1<PreferenceStore> storageProvider,
      fy1<Api> apiProvider,
      fy1<zo0> gsonProvider) {
    PasswordHelper instance = new PasswordHelper();
    PasswordHelperMembersInjector.injectStorage(instance, storageProvider.get());
    PasswordHelperMembersInjector.injectApi(instance, apiProvider.get());
    PasswordHelperMembersInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }
}
