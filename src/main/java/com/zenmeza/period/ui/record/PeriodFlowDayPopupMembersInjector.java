/*
 * Assigns a FeedTypeProvider to PeriodFlowDayPopup's package-private field, which the popup reads
 * when it builds its option groups.
 */
package com.zenmeza.period.ui.record;

import dagger.MembersInjector;

@SuppressWarnings("WeakerAccess")
public final class PeriodFlowDayPopupMembersInjector {
    public static void injectFeedTypeProvider(PeriodFlowDayPopup instance,
            FeedTypeProvider feedTypeProvider) {
        instance.feedTypeProvider = feedTypeProvider;
    }
}
