/*
 * Writes the Application straight into a holder's field; ApplicationHolderFactory calls it after
 * constructing each holder.
 */
package com.zenmeza.period.ui.recordanalysis;

import android.app.Application;

import dagger.MembersInjector;

public final class ApplicationHolderMembersInjector {
  public static void injectApplication(ApplicationHolder instance, Application application) {
    instance.application = application;
  }
}
