/*
 * Static setters that place the injected PeriodApi and FeedRepository on OvulationPaperActivity's
 * fields; each must run before the activity reads the matching field.
 */
package com.zenmeza.period.ui.ovulationpaper;

import com.zenmeza.period.data.PeriodApi;

import unnamed.FeedRepository;
import dagger.MembersInjector;

public final class OvulationPaperActivityInjector {
  public static void injectApi(OvulationPaperActivity instance, PeriodApi api) {
    instance.api = api;
  }

  public static void injectDependency(OvulationPaperActivity instance, FeedRepository feedStore) {
    instance.feedStore = feedStore;
  }
}
