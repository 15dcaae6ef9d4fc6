/*
 * Dagger factory for ApplicationHolder. Each get() builds a new holder and fills its application
 * field through the members injector, so the Application is read from the provider at every call
 * rather than when the factory is built. create only wraps the constructor.
 */
package com.zenmeza.period.ui.recordanalysis;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApplicationHolderFactory implements Factory<ApplicationHolder> {
  private final Provider<Application> applicationProvider;

  public ApplicationHolderFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static ApplicationHolderFactory create(Provider<Application> applicationProvider) {
    return new ApplicationHolderFactory(applicationProvider);
  }

  public static ApplicationHolder provideInstance(Provider<Application> applicationProvider) {
    ApplicationHolder instance = new ApplicationHolder();
    ApplicationHolderMembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  @Override
  public ApplicationHolder get() {
    return provideInstance(applicationProvider);
  }
}
