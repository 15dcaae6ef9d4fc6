/*
 * Static setters that each assign one dependency onto a WeekPagerView2 field:
 * remoteUserSettingHelper, mPeriodManager or recordDatabaseManager. Each writes only its own
 * field, so they can run in any order.
 */
package com.zenmeza.period.ui.period.calenader;

import com.zenmeza.period.data.helper.UserSettingStore;

import unnamed.FeedRepository;
import unnamed.PeriodManager;
import dagger.MembersInjector;

public final class WeekPagerView2MembersInjector {
  public static void injectHelper(
      WeekPagerView2 instance, UserSettingStore settingStore) {
    instance.remoteUserSettingHelper = settingStore;
  }

  public static void injectSettings(
      WeekPagerView2 instance, PeriodManager periodManager) {
    instance.mPeriodManager = periodManager;
  }

  public static void injectPreferences(
      WeekPagerView2 instance, FeedRepository repository) {
    instance.recordDatabaseManager = repository;
  }
}
