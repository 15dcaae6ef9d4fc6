package com.zenmeza.beautytouch.ui.article;

import unnamed.PeriodManager;
import unnamed.PreferenceStore;
import unnamed.pf1;

/**
 * Setters for PeriodRecordItemView. Each writes a separate field.
 */
public final class PeriodRecordItemViewMembersInjector implements pf1<PeriodRecordItemView> {
  public static void injectPeriodHelper(PeriodRecordItemView periodRecordItemView,
      PeriodManager periodHelper) {
    periodRecordItemView.periodManager = periodHelper;
  }

  public static void injectPeriodSettings(PeriodRecordItemView periodRecordItemView,
      PreferenceStore periodSettings) {
    // The PreferenceStore goes into sharePreferenceUtils.
    periodRecordItemView.sharePreferenceUtils = periodSettings;
  }
}
