package com.zenmeza.period.ui.period.calenader;

import unnamed.PeriodManager;
import unnamed.fy1;
import unnamed.rf1;

public final class CalendarPresenterFactory implements rf1<PeriodMonthEditor> {
  private final fy1<PeriodManager> settingProvider;

  public CalendarPresenterFactory(fy1<PeriodManager> settingProvider) {
    this.settingProvider = settingProvider;
  }

  @Override
  public PeriodMonthEditor get() {
    return newCalendarPresenter(settingProvider);
  }

  public static CalendarPresenterFactory create(fy1<PeriodManager> settingProvider) {
    return new CalendarPresenterFactory(settingProvider);
  }

  /**
   * Each call builds a new PeriodMonthEditor and asks the provider for a PeriodManager. This
   * factory caches nothing.
   */
  public static PeriodMonthEditor newCalendarPresenter(fy1<PeriodManager> settingProvider) {
    PeriodMonthEditor instance = new PeriodMonthEditor();
    CalendarPresenterMembersInjector.injectSettings(instance, settingProvider.get());
    return instance;
  }
}
