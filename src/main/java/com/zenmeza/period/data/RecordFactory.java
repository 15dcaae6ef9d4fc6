package com.zenmeza.period.data;

import unnamed.UserHelper;
import unnamed.fy1;
import unnamed.rf1;
import unnamed.zo0;

/**
 * Builds a new OauthInterceptor on every get(), pulling fresh values from both providers each
 * time; nothing is cached here.
 */
public final class RecordFactory
implements rf1<OauthInterceptor> {
    private final fy1<UserHelper> dataProvider;

    private final fy1<zo0> settingsProvider;

    public RecordFactory(fy1<UserHelper> dataProvider, fy1<zo0> settingsProvider) {
        this.dataProvider = dataProvider;
        this.settingsProvider = settingsProvider;
    }

    public static RecordFactory create(fy1<UserHelper> dataProvider, fy1<zo0> settingsProvider) {
        return new RecordFactory(dataProvider, settingsProvider);
    }

    /**
     * Static so an instance can be built from providers without a factory object. Fields are set
     * after construction, never through the constructor.
     */
    public static OauthInterceptor newInstance(fy1<UserHelper> dataProvider, fy1<zo0> settingsProvider) {
        OauthInterceptor instance = new OauthInterceptor();
        RecordMembersInjector.injectDataProvider(instance, dataProvider.get());
        RecordMembersInjector.injectSettingsProvider(instance, settingsProvider.get());
        return instance;
    }

    @Override
    public OauthInterceptor get() {
        return newInstance(this.dataProvider, this.settingsProvider);
    }
}
