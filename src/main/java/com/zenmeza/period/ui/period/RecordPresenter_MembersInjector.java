/*
 * Writes each of RecordScheduleManager's five dependencies into its field: the feed repository,
 * sync manager, user setting store, period manager and calorie helper. These are the same kinds of
 * objects RecordPanel takes in its constructor. Each setter assigns one field, checks nothing and
 * may run in any order.
 */
package com.zenmeza.period.ui.period;

import com.zenmeza.period.data.helper.CalorieHelper;
import com.zenmeza.period.data.helper.UserSettingStore;
import unnamed.DataSyncManager;
import unnamed.FeedRepository;
import unnamed.PeriodManager;

/** Sets the fields of RecordScheduleManager. */
public final class RecordPresenter_MembersInjector {
  public static void injectFeedRepository(RecordScheduleManager instance, FeedRepository value) {
    instance.recordDatabaseManager = value;
  }

  public static void injectDataSyncManager(RecordScheduleManager instance, DataSyncManager value) {
    instance.dataSyncManager = value;
  }

  public static void injectUserSettingStore(RecordScheduleManager instance, UserSettingStore value) {
    instance.remoteUserSettingHelper = value;
  }

  public static void injectPeriodManager(RecordScheduleManager instance, PeriodManager value) {
    instance.periodManager = value;
  }

  public static void injectCalorieHelper(RecordScheduleManager instance, CalorieHelper value) {
    instance.calorieHelper = value;
  }
}
