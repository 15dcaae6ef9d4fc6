package com.zenmeza.period.ui.ovulationpaper;

import com.zenmeza.period.data.PeriodApi;

import unnamed.pf1;

/**
 * Writes the API straight into the activity field, so periodApi must stay non-private.
 */
public final class CutOutOvulationPaperActivityInjector implements pf1<CutOutOvulationPaperActivity> {
  public static void injectApi(CutOutOvulationPaperActivity instance, PeriodApi api) {
    instance.periodApi = api;
  }
}
