/*
 * Static setters that each assign one dependency straight onto a MonthPagerAdapter field: a
 * PeriodManager, a PeriodMonthEditor, a UserSettingStore or a FeedRepository. No method reads or
 * checks the other fields, so the caller decides which setters run and in what order.
 */
package com.zenmeza.period.ui.period.calenader;

import com.zenmeza.period.data.helper.UserSettingStore;

import unnamed.FeedRepository;
import unnamed.PeriodManager;
import dagger.MembersInjector;

public final class CalendarFragmentMembersInjector {
  public static void injectSettings(
      MonthPagerAdapter instance, PeriodManager periodManager) {
    instance.mPeriodManager = periodManager;
  }

  public static void injectListener(
      MonthPagerAdapter instance, PeriodMonthEditor monthEditor) {
    instance.monthPagerHelper = monthEditor;
  }

  public static void injectHelper(
      MonthPagerAdapter instance, UserSettingStore settingStore) {
    instance.remoteUserSettingHelper = settingStore;
  }

  public static void injectPreferences(
      MonthPagerAdapter instance, FeedRepository repository) {
    instance.recordDatabaseManager = repository;
  }
}
