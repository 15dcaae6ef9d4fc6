/*
 * Supplies OauthInterceptor instances through the Factory interface. Each get call builds a new
 * interceptor with its no-argument constructor, then assigns its userHelper and gson fields
 * through RecordMembersInjector. Both providers are read again on every call, so each instance
 * gets their current values.
 */
package com.zenmeza.period.data;

import unnamed.UserHelper;
import javax.inject.Provider;
import dagger.internal.Factory;
import com.google.gson.Gson;

public final class RecordFactory
implements Factory<OauthInterceptor> {
    private final Provider<UserHelper> dataProvider;

    private final Provider<Gson> settingsProvider;

    public RecordFactory(Provider<UserHelper> dataProvider, Provider<Gson> settingsProvider) {
        this.dataProvider = dataProvider;
        this.settingsProvider = settingsProvider;
    }

    public static RecordFactory create(Provider<UserHelper> dataProvider, Provider<Gson> settingsProvider) {
        return new RecordFactory(dataProvider, settingsProvider);
    }

    /**
     * Injection happens after construction, so the interceptor's constructor cannot rely on
     * userHelper or gson being set.
     */
    public static OauthInterceptor newInstance(Provider<UserHelper> dataProvider, Provider<Gson> settingsProvider) {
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
