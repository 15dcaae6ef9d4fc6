package com.zenmeza.period.ui.period.calenader;

import unnamed.PeriodManager;
import unnamed.pf1;

/**
 * Sets the editor's periodManager field after CalendarPresenterFactory constructs it.
 */
public final class CalendarPresenterMembersInjector
    implements pf1<PeriodMonthEditor> {
  public static void injectSettings(
      PeriodMonthEditor instance, PeriodManager periodManager) {
    instance.periodManager = periodManager;
  }
}
