package com.zenmeza.period.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings read outside the screens (push handling): the "period_default" file that
 * AppPreferences writes.
 */
public class AppConfig {

  private final SharedPreferences preferences;

  public AppConfig(final Application application) {
    preferences = application.getSharedPreferences("period_default", Context.MODE_PRIVATE);
  }

  public SharedPreferences getPreferences() {
    return preferences;
  }
}
