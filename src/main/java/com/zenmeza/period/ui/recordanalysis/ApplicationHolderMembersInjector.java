package com.zenmeza.period.ui.recordanalysis;

import android.app.Application;

import unnamed.MembersInjector;

public final class ApplicationHolderMembersInjector implements MembersInjector<ApplicationHolder> {
  /**
   * Overwrites the field directly, with no null check.
   */
  public static void injectApplication(ApplicationHolder instance, Application application) {
    instance.application = application;
  }
}
