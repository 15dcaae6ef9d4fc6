/*
 * Supplies SignedRequestInterceptor instances through the Factory interface. Each get call creates
 * a new interceptor and sets its userHelper field through SingleMembersInjector, reading the
 * provider again each time, so no instance is shared between calls.
 */
package com.zenmeza.period.data;

import unnamed.UserHelper;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class ModelFactory
implements Factory<SignedRequestInterceptor> {
    private final Provider<UserHelper> provider;

    public ModelFactory(Provider<UserHelper> provider) {
        this.provider = provider;
    }

    public static ModelFactory create(Provider<UserHelper> provider) {
        return new ModelFactory(provider);
    }

    public static SignedRequestInterceptor newInstance(Provider<UserHelper> provider) {
        SignedRequestInterceptor instance = new SignedRequestInterceptor();
        SingleMembersInjector.injectSettingsStore(instance, provider.get());
        return instance;
    }

    @Override
    public SignedRequestInterceptor get() {
        return ModelFactory.newInstance(this.provider);
    }
}
