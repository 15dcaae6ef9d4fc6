/*
 * Static setters, each writing one LoginDelegateActivity field with no checks. The method names
 * differ from the fields they fill: injectNavigator sets authFactory and injectRepository sets
 * userHelper.
 */
package com.zenmeza.beautytouch.ui.login;

import com.zenmeza.common.ui.login.LoginHelper;

import unnamed.LoginManager2;
import unnamed.UserHelper;

/** Sets the fields of LoginDelegateActivity. */
public final class LoginDelegateActivityMembersInjector {
  public static void injectLoginHelper(LoginDelegateActivity instance, LoginHelper value) {
    instance.loginHelper = value;
  }

  public static void injectNavigator(LoginDelegateActivity instance, LoginManager2 value) {
    instance.authFactory = value;
  }

  public static void injectRepository(LoginDelegateActivity instance, UserHelper value) {
    instance.userHelper = value;
  }
}
