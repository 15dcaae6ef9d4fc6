/*
 * Static setters that each write one dependency into a WeekPagerAdapter field: periodManager,
 * remoteUserSettingHelper or recordDatabaseManager. None reads or checks the others, so call order
 * does not matter.
 */
package com.zenmeza.period.ui.period.calenader;

import com.zenmeza.period.data.helper.UserSettingStore;

import unnamed.FeedRepository;
import unnamed.PeriodManager;
import dagger.MembersInjector;

public final class WeekPresenterMembersInjector {
  public static void injectSettings(
      WeekPagerAdapter instance, PeriodManager periodManager) {
    instance.periodManager = periodManager;
  }

  public static void injectHelper(
      WeekPagerAdapter instance, UserSettingStore settingStore) {
    instance.remoteUserSettingHelper = settingStore;
  }

  public static void injectPreferences(
      WeekPagerAdapter instance, FeedRepository repository) {
    instance.recordDatabaseManager = repository;
  }
}
