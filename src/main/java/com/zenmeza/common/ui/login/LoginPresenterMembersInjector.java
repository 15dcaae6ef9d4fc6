package com.zenmeza.common.ui.login;

import androidx.fragment.app.e;

import unnamed.LoginManager2;
import unnamed.pf1;

/**
 * Static setters used by LoginPresenterFactory, each assigning one LoginHelper field directly.
 */
public final class LoginPresenterMembersInjector implements pf1<LoginHelper> {

  public static void injectApi(LoginHelper instance, LoginApi api) {
    instance.api = api;
  }

  /**
   * The auth manager is stored in the field named authFactory.
   */
  public static void injectAuthManager(LoginHelper instance, LoginManager2 authFactory) {
    instance.authFactory = authFactory;
  }

  public static void injectActivity(LoginHelper instance, e activity) {
    instance.activity = activity;
  }
}
