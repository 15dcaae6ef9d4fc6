/*
 * Static setters that write PasswordHelper's package-private storage, api and gson fields; the
 * factory uses them to fill those fields after construction.
 */
package com.zenmeza.period.data.helper;

import com.zenmeza.beautytouch.data.Api;

import unnamed.AppPreferences;
import dagger.MembersInjector;
import com.google.gson.Gson;

public final class PasswordHelperMembersInjector {
  public static void injectStorage(PasswordHelper instance, AppPreferences storage) {
    instance.storage = storage;
  }

  public static void injectApi(PasswordHelper instance, Api api) {
    instance.api = api;
  }

  public static void injectGson(PasswordHelper instance, Gson gson) {
    instance.gson = gson;
  }
}
