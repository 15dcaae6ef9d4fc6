/*
 * A Dagger factory that builds a new LoginHelper on every get call. It creates the helper with its
 * no-argument constructor and then sets its api, authFactory and activity fields through
 * LoginPresenterMembersInjector. Each call asks each provider once, so whether the injected
 * objects are shared is decided by those providers.
 */
package com.zenmeza.common.ui.login;

import androidx.fragment.app.FragmentActivity;

import unnamed.LoginManager2;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class LoginPresenterFactory implements Factory<LoginHelper> {

  private final Provider<LoginApi> apiProvider;

  private final Provider<LoginManager2> authManagerProvider;

  private final Provider<FragmentActivity> activityProvider;

  public LoginPresenterFactory(Provider<LoginApi> apiProvider,
      Provider<LoginManager2> authManagerProvider,
      Provider<FragmentActivity> activityProvider) {

    this.apiProvider = apiProvider;
    this.authManagerProvider = authManagerProvider;
    this.activityProvider = activityProvider;
  }

  public static LoginPresenterFactory create(
      Provider<LoginApi> apiProvider, Provider<LoginManager2> authManagerProvider,
      Provider<FragmentActivity> activityProvider) {
    return new LoginPresenterFactory(apiProvider, authManagerProvider, activityProvider);
  }

  public static LoginHelper newInstance(
      Provider<LoginApi> apiProvider, Provider<LoginManager2> authManagerProvider,
      Provider<FragmentActivity> activityProvider) {
    // The helper starts empty and is filled by field assignment, so its fields stay null until the
    // three inject calls below run.
    LoginHelper instance = new LoginHelper();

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
