/*
 * Writes the FeedTypeProvider into a RecordAnalysisView's package-visible feedTypesHelper field,
 * as Dagger members injection does.
 */
package com.zenmeza.period.ui.recordanalysis;

import com.zenmeza.period.ui.record.FeedTypeProvider;

import dagger.MembersInjector;

public final class RecordMembersInjector {
  public static void injectRecord(RecordAnalysisView instance, FeedTypeProvider feedTypesHelper) {
    instance.feedTypesHelper = feedTypesHelper;
  }
}
