/*
 * A single static helper that sets a PeriodMonthEditor's periodManager field to the given
 * PeriodManager.
 */
package com.zenmeza.period.ui.period.calenader;

import unnamed.PeriodManager;
import dagger.MembersInjector;

public final class CalendarPresenterMembersInjector {
  public static void injectSettings(
      PeriodMonthEditor instance, PeriodManager periodManager) {
    instance.periodManager = periodManager;
  }
}
