package com.zenmeza.period.data;

import unnamed.UserHelper;
import unnamed.fy1;
import unnamed.rf1;
import unnamed.zo0;

/**
 * Builds a new CheckOauthInterceptor on every get(), pulling fresh values from both providers each
 * time; nothing is cached here.
 */
public final class DataFactory
implements rf1<CheckOauthInterceptor> {
    private final fy1<UserHelper> dataProvider;

    private final fy1<zo0> settingsProvider;

    public DataFactory(fy1<UserHelper> dataProvider, fy1<zo0> settingsProvider) {
        this.dataProvider = dataProvider;
        this.settingsProvider = settingsProvider;
    }

    public static DataFactory create(fy1<UserHelper> dataProvider, fy1<zo0> settingsProvider) {
        return new DataFactory(dataProvider, settingsProvider);
    }

    /**
     * Static so an instance can be built from providers without a factory object. Fields are set
     * after construction, never through the constructor.
     */
    public static CheckOauthInterceptor newInstance(fy1<UserHelper> dataProvider, fy1<zo0> settingsProvider) {
        CheckOauthInterceptor instance = new CheckOauthInterceptor();
        DataMembersInjector.injectDataProvider(instance, dataProvider.get());
        DataMembersInjector.injectSettingsProvider(instance, settingsProvider.get());
        return instance;
    }

    @Override
    public CheckOauthInterceptor get() {
        return newInstance(this.dataProvider, this.settingsProvider);
    }
}
