/*
 * Sets the injected PeriodApi on OvulationChartActivity's periodApi field, and must be called
 * before that field is read.
 */
package com.zenmeza.period.ui.ovulationpaper;

import com.zenmeza.period.data.PeriodApi;

import dagger.MembersInjector;

public final class OvulationChartActivityInjector {
  public static void injectApi(OvulationChartActivity instance, PeriodApi api) {
    instance.periodApi = api;
  }
}
