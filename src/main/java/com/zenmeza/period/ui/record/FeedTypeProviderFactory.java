package com.zenmeza.period.ui.record;

import unnamed.fy1;
import unnamed.rf1;
import unnamed.zo0;

/**
 * Each get() builds a new FeedTypeProvider and injects a component fetched from the provider at
 * that moment. This factory does not share instances.
 */
@SuppressWarnings("WeakerAccess")
public final class FeedTypeProviderFactory implements rf1<FeedTypeProvider> {
    private final fy1<zo0> componentProvider;

    public FeedTypeProviderFactory(fy1<zo0> componentProvider) {
        this.componentProvider = componentProvider;
    }

    public static FeedTypeProviderFactory create(fy1<zo0> componentProvider) {
        return new FeedTypeProviderFactory(componentProvider);
    }

    public static FeedTypeProvider newInstance(fy1<zo0> componentProvider) {
        FeedTypeProvider instance = new FeedTypeProvider();
        FeedTypeProviderMembersInjector.injectComponent(instance, componentProvider.get());
        return instance;
    }

    @Override
    public FeedTypeProvider get() {
        return newInstance(componentProvider);
    }
}
