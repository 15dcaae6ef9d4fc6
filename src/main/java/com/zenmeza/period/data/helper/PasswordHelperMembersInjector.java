package com.zenmeza.period.data.helper;

import com.zenmeza.beautytouch.data.Api;

import unnamed.PreferenceStore;
import unnamed.pf1;
import unnamed.zo0;

public final class PasswordHelperMembersInjector implements pf1<PasswordHelper> {
  public static void injectStorage(PasswordHelper instance, PreferenceStore storage) {
    instance.storage = storage;
  }

  public static void injectApi(PasswordHelper instance, Api api) {
    instance.api = api;
  }

  public static void injectGson(PasswordHelper instance, zo0 gson) {
    instance.gson = gson;
  }
}
