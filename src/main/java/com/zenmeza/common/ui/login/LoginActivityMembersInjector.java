/*
 * Static helpers that assign dependencies to LoginActivity fields. The method names differ from
 * the fields: injectPresenter sets loginHelper, injectNavigator sets userHelper and injectTracker
 * sets eventHelper.
 */
package com.zenmeza.common.ui.login;

import unnamed.AppPreferences;
import unnamed.UserHelper;
import dagger.MembersInjector;

public final class LoginActivityMembersInjector {

  public static void injectPresenter(LoginActivity instance, LoginHelper loginHelper) {
    instance.loginHelper = loginHelper;
  }

  public static void injectNavigator(LoginActivity instance, UserHelper userHelper) {
    instance.userHelper = userHelper;
  }

  public static void injectTracker(LoginActivity instance, AppPreferences tracker) {
    instance.eventHelper = tracker;
  }
}
