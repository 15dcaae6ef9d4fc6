package com.zenmeza.common.ui.login;

import androidx.fragment.app.e;

import unnamed.LoginManager2;
import unnamed.fy1;
import unnamed.rf1;

public final class LoginPresenterFactory implements rf1<LoginHelper> {

  private final fy1<LoginApi> apiProvider;

  private final fy1<LoginManager2> authManagerProvider;

  private final fy1<e> activityProvider;

  public LoginPresenterFactory(fy1<LoginApi> apiProvider,
      fy1<LoginManager2> authManagerProvider,
      fy1<e> activityProvider) {

    this.apiProvider = apiProvider;
    this.authManagerProvider = authManagerProvider;
    this.activityProvider = activityProvider;
  }

  public static LoginPresenterFactory create(
      fy1<LoginApi> apiProvider, fy1<LoginManager2> authManagerProvider,
      fy1<e> activityProvider) {
    return new LoginPresenterFactory(apiProvider, authManagerProvider, activityProvider);
  }

  /**
   * Every call builds a new LoginHelper and reads each provider once, so get never returns a
   * shared instance.
   */
  public static LoginHelper newInstance(
      fy1<LoginApi> apiProvider, fy1<LoginManager2> authManagerProvider,
      fy1<e> activityProvider) {
    LoginHelper instance = new LoginHelper();

    // The dependencies are set after construction, so LoginHelper's constructor cannot rely on
    // them.
    LoginPresenterMembersInjector.injectApi(instance, apiProvider.get());
    LoginPresenterMembersInjector.injectAuthManager(instance, authManagerProvider.get());
    LoginPresenterMembersInjector.injectActivity(instance, activityProvider.get());

    return instance;
  }

  @Override
  public LoginHelper get() {
    return newInstance(apiProvider, authManagerProvider, activityProvider);
  }

}
