/*
 * Sets the userHelper, authFactory and loginHelper fields of LoginDelegateActivity, one field per
 * method, without checking the values passed.
 */
package com.zenmeza.beautytouch.ui.login;

import com.zenmeza.common.ui.login.LoginHelper;

import unnamed.LoginManager2;
import dagger.MembersInjector;
import unnamed.UserHelper;

public final class LoginActivityInjector {
  public static void injectRepository(LoginDelegateActivity instance, UserHelper repositoryProvider) {
    instance.userHelper = repositoryProvider;
  }

  /**
   * injectNavigator stores its LoginManager2 argument in the authFactory field.
   */
  public static void injectNavigator(LoginDelegateActivity instance, LoginManager2 authFactoryProvider) {
    instance.authFactory = authFactoryProvider;
  }

  public static void injectLoginHelper(LoginDelegateActivity instance, LoginHelper loginHelperProvider) {
    instance.loginHelper = loginHelperProvider;
  }
}
