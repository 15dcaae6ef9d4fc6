/*
 * Supplies CheckOauthInterceptor instances through the Factory interface. Each get call builds a
 * fresh interceptor with its no-argument constructor, then fills its userHelper and gson fields
 * through DataMembersInjector. Both providers are read again on every call, so each instance
 * receives whatever they return at that moment.
 */
package com.zenmeza.period.data;

import unnamed.UserHelper;
import javax.inject.Provider;
import dagger.internal.Factory;
import com.google.gson.Gson;

public final class DataFactory
implements Factory<CheckOauthInterceptor> {
    private final Provider<UserHelper> dataProvider;

    private final Provider<Gson> settingsProvider;

    public DataFactory(Provider<UserHelper> dataProvider, Provider<Gson> settingsProvider) {
        this.dataProvider = dataProvider;
        this.settingsProvider = settingsProvider;
    }

    public static DataFactory create(Provider<UserHelper> dataProvider, Provider<Gson> settingsProvider) {
        return new DataFactory(dataProvider, settingsProvider);
    }

    /**
     * The fields are assigned only after the constructor returns, so the interceptor's constructor
     * cannot use userHelper or gson.
     */
    public static CheckOauthInterceptor newInstance(Provider<UserHelper> dataProvider, Provider<Gson> settingsProvider) {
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
