/*
 * Static setters for a LoginHelper's api, authFactory and activity fields. LoginPresenterFactory
 * calls all three right after constructing the helper and before returning it.
 */
package com.zenmeza.common.ui.login;

import androidx.fragment.app.FragmentActivity;

import unnamed.LoginManager2;
import dagger.MembersInjector;

public final class LoginPresenterMembersInjector {

  public static void injectApi(LoginHelper instance, LoginApi api) {
    instance.api = api;
  }

  public static void injectAuthManager(LoginHelper instance, LoginManager2 authFactory) {
    instance.authFactory = authFactory;
  }

  public static void injectActivity(LoginHelper instance, FragmentActivity activity) {
    instance.activity = activity;
  }
}
