package com.zenmeza.period.ui.record;

import unnamed.pf1;

@SuppressWarnings("WeakerAccess")
public final class PeriodFlowDayPopupMembersInjector implements pf1<PeriodFlowDayPopup> {
    public static void injectFeedTypeProvider(PeriodFlowDayPopup instance,
            FeedTypeProvider feedTypeProvider) {
        instance.feedTypeProvider = feedTypeProvider;
    }
}
