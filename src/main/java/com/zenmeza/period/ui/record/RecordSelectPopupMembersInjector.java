package com.zenmeza.period.ui.record;

import unnamed.pf1;

public final class RecordSelectPopupMembersInjector implements pf1<RecordSelectPopup> {

    /**
     * Writes the field directly, so feedTypeProvider must not be private.
     */
    public static void injectPresenter(final RecordSelectPopup instance,
                                       final FeedTypeProvider presenter) {
        instance.feedTypeProvider = presenter;
    }
}
