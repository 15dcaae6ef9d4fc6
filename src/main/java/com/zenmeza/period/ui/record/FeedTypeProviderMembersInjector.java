package com.zenmeza.period.ui.record;

import unnamed.pf1;
import unnamed.zo0;

@SuppressWarnings("WeakerAccess")
public final class FeedTypeProviderMembersInjector implements pf1<FeedTypeProvider> {
    /**
     * Sets the field that getFeedTypes() passes the raw resource reader to.
     */
    public static void injectComponent(FeedTypeProvider instance, zo0 component) {
        instance.component = component;
    }
}
