/*
 * Sets DailyTipFragment's periodApi field to the given value, overwriting any earlier one.
 */
package com.zenmeza.period.ui.period;

import com.zenmeza.period.data.PeriodApi;

/** Sets the field of DailyTipFragment. */
public final class PeriodPresenter_MembersInjector {
  public static void injectPeriodApi(DailyTipFragment instance, PeriodApi value) {
    instance.periodApi = value;
  }
}
