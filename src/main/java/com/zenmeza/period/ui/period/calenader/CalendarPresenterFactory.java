/*
 * A Dagger Factory that builds a new PeriodMonthEditor on every get() call. It takes a
 * PeriodManager from the stored Provider and writes it into the new editor's periodManager field
 * before returning the editor.
 */
package com.zenmeza.period.ui.period.calenader;

import unnamed.PeriodManager;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class CalendarPresenterFactory implements Factory<PeriodMonthEditor> {
  private final Provider<PeriodManager> settingProvider;

  public CalendarPresenterFactory(Provider<PeriodManager> settingProvider) {
    this.settingProvider = settingProvider;
  }

  @Override
  public PeriodMonthEditor get() {
    // Nothing is cached here, so two calls return two separate editors, each with whatever the
    // Provider supplied at that moment.
    return newCalendarPresenter(settingProvider);
  }

  public static CalendarPresenterFactory create(Provider<PeriodManager> settingProvider) {
    return new CalendarPresenterFactory(settingProvider);
  }

  /**
   * The editor is built with its no-argument constructor, and its periodManager field is set
   * before it is returned.
   */
  public static PeriodMonthEditor newCalendarPresenter(Provider<PeriodManager> settingProvider) {
    PeriodMonthEditor instance = new PeriodMonthEditor();
    CalendarPresenterMembersInjector.injectSettings(instance, settingProvider.get());
    return instance;
  }
}
