/*
 * Sets three fields of AccountManagerFragment by plain assignment: a UserHelper, a LoginHelper and
 * a LoginApi. The last two come from the com.zenmeza.common.ui.login package rather than this
 * app's data package.
 */
package com.zenmeza.beautytouch.ui.user;

import com.zenmeza.common.ui.login.LoginApi;
import com.zenmeza.common.ui.login.LoginHelper;

import dagger.MembersInjector;
import unnamed.UserHelper;

public final class UserInjector {
  public static void injectRepository(AccountManagerFragment instance,
      UserHelper repositoryProvider) {
    instance.userHelper = repositoryProvider;
  }

  public static void injectLoginHelper(AccountManagerFragment instance,
      LoginHelper loginHelperProvider) {
    instance.loginHelper = loginHelperProvider;
  }

  public static void injectLoginApi(AccountManagerFragment instance, LoginApi loginApiProvider) {
    instance.loginApi = loginApiProvider;
  }
}
