/*
 * Writes a RecordView's three dependency fields: its PeriodManager, DataSyncManager and
 * RecordScheduleManager. Each setter assigns one field directly and they can run in any order.
 */
package com.zenmeza.period.ui.period;

import unnamed.DataSyncManager;
import unnamed.PeriodManager;

/** Sets the fields of RecordView. */
public final class RecordFragment_MembersInjector {
  public static void injectDependency(RecordView instance, PeriodManager value) {
    instance.mPeriodManager = value;
  }

  public static void injectRouter(RecordView instance, DataSyncManager value) {
    instance.mDataSyncManager = value;
  }

  public static void injectPresenter(RecordView instance, RecordScheduleManager value) {
    instance.recordScheduleManager = value;
  }
}
