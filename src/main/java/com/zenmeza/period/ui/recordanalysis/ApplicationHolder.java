/*
 * Holds an Application, which ApplicationHolderMembersInjector writes into the package-visible
 * field.
 */
package com.zenmeza.period.ui.recordanalysis;

import android.app.Application;

public class ApplicationHolder {
  Application application;
}
