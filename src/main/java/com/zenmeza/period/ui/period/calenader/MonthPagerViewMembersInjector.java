/*
 * Static setters that each assign one dependency directly onto a MonthPagerView field:
 * periodManager, dateCheckHelper (a PeriodMonthEditor), remoteUserSettingHelper or
 * recordDatabaseManager. Each method writes its own field and nothing else, and no call depends on
 * another having run first.
 */
package com.zenmeza.period.ui.period.calenader;

import com.zenmeza.period.data.helper.UserSettingStore;

import unnamed.FeedRepository;
import unnamed.PeriodManager;
import dagger.MembersInjector;

public final class MonthPagerViewMembersInjector {
  public static void injectSettings(
      MonthPagerView instance, PeriodManager periodManager) {
    instance.periodManager = periodManager;
  }

  public static void injectListener(
      MonthPagerView instance, PeriodMonthEditor monthEditor) {
    instance.dateCheckHelper = monthEditor;
  }

  public static void injectHelper(
      MonthPagerView instance, UserSettingStore settingStore) {
    instance.remoteUserSettingHelper = settingStore;
  }

  public static void injectPreferences(
      MonthPagerView instance, FeedRepository repository) {
    instance.recordDatabaseManager = repository;
  }
}
