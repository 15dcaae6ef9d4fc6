package com.zenmeza.period.data;

import unnamed.UserHelper;
import unnamed.fy1;
import unnamed.rf1;

/**
 * Builds a new SignedRequestInterceptor on every get() with a fresh value from the provider.
 */
public final class ModelFactory
implements rf1<SignedRequestInterceptor> {
    private final fy1<UserHelper> provider;

    public ModelFactory(fy1<UserHelper> provider) {
        this.provider = provider;
    }

    public static ModelFactory create(fy1<UserHelper> provider) {
        return new ModelFactory(provider);
    }

    public static SignedRequestInterceptor newInstance(fy1<UserHelper> provider) {
        SignedRequestInterceptor instance = new SignedRequestInterceptor();
        SingleMembersInjector.injectSettingsStore(instance, provider.get());
        return instance;
    }

    @Override
    public SignedRequestInterceptor get() {
        return ModelFactory.newInstance(this.provider);
    }
}
