/*
 * Fills three package-visible fields of the chart record activity, one static setter each, storing
 * arguments unchecked and in no fixed order. The field names follow the activity rather than the
 * types: an AppPreferences goes into bmiDialogState and the DataSyncManager into saveCallback.
 */
package com.zenmeza.period.ui.record;

import unnamed.DataSyncManager;
import unnamed.FeedRepository;
import unnamed.AppPreferences;
import dagger.MembersInjector;

public final class ChartRecordActivityMembersInjector {

    public static void injectBmiDialogState(final ChartRecordActivity instance,
                                            final AppPreferences bmiDialogState) {
        instance.bmiDialogState = bmiDialogState;
    }

    public static void injectFeedRepository(final ChartRecordActivity instance,
                                            final FeedRepository feedRepository) {
        instance.feedRepository = feedRepository;
    }

    public static void injectSaveCallback(final ChartRecordActivity instance,
                                          final DataSyncManager dataSyncManager) {
        instance.saveCallback = dataSyncManager;
    }
}
