/*
 * Sets two fields of a PeriodRecordItemView: the PeriodManager goes into periodManager, and the
 * AppPreferences, passed as periodSettings, goes into sharePreferenceUtils.
 */
package com.zenmeza.beautytouch.ui.article;

import unnamed.PeriodManager;
import unnamed.AppPreferences;
import dagger.MembersInjector;

public final class PeriodRecordItemViewMembersInjector {
  public static void injectPeriodHelper(PeriodRecordItemView periodRecordItemView,
      PeriodManager periodHelper) {
    periodRecordItemView.periodManager = periodHelper;
  }

  public static void injectPeriodSettings(PeriodRecordItemView periodRecordItemView,
      AppPreferences periodSettings) {
    periodRecordItemView.sharePreferenceUtils = periodSettings;
  }
}
