/*
 * Stores the feed type provider in the popup's package-visible field through a single unchecked
 * static setter.
 */
package com.zenmeza.period.ui.record;

import dagger.MembersInjector;

public final class RecordSelectPopupMembersInjector {

    public static void injectPresenter(final RecordSelectPopup instance,
                                       final FeedTypeProvider presenter) {
        instance.feedTypeProvider = presenter;
    }
}
