/*
 * Implements Dagger's Factory: each get builds a new FeedTypeProvider and fills its Gson field
 * through FeedTypeProviderMembersInjector, taking the Gson from the supplied provider each time.
 */
package com.zenmeza.period.ui.record;

import javax.inject.Provider;
import dagger.internal.Factory;
import com.google.gson.Gson;

@SuppressWarnings("WeakerAccess")
public final class FeedTypeProviderFactory implements Factory<FeedTypeProvider> {
    private final Provider<Gson> componentProvider;

    public FeedTypeProviderFactory(Provider<Gson> componentProvider) {
        this.componentProvider = componentProvider;
    }

    public static FeedTypeProviderFactory create(Provider<Gson> componentProvider) {
        return new FeedTypeProviderFactory(componentProvider);
    }

    /**
     * Calls get on the Gson provider once for each instance built.
     */
    public static FeedTypeProvider newInstance(Provider<Gson> componentProvider) {
        FeedTypeProvider instance = new FeedTypeProvider();
        FeedTypeProviderMembersInjector.injectComponent(instance, componentProvider.get());
        return instance;
    }

    @Override
    public FeedTypeProvider get() {
        return newInstance(componentProvider);
    }
}
