/*
 * Static setters, one per field of DailyTipActivity; each writes its value straight into the field
 * with no check.
 */
package com.zenmeza.period.ui.period;

import com.zenmeza.beautytouch.data.Api;
import unnamed.UserHelper;

/** Sets the fields of DailyTipActivity. */
public final class DailyTipActivity_MembersInjector {
  public static void injectPresenter(DailyTipActivity instance, PrayerManager value) {
    instance.mDailyTipDataManager = value;
  }

  public static void injectApi(DailyTipActivity instance, Api value) {
    instance.api = value;
  }

  public static void injectDependency(DailyTipActivity instance, UserHelper value) {
    instance.helper = value;
  }
}
