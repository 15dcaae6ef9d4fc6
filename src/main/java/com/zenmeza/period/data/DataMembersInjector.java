package com.zenmeza.period.data;

import unnamed.UserHelper;
import unnamed.pf1;
import unnamed.zo0;

/**
 * Writes the fields directly, so they must stay visible to this package.
 */
public final class DataMembersInjector
implements pf1<CheckOauthInterceptor> {
    public static void injectDataProvider(CheckOauthInterceptor instance, UserHelper userHelper) {
        instance.userHelper = userHelper;
    }

    public static void injectSettingsProvider(CheckOauthInterceptor instance, zo0 gson) {
        instance.gson = gson;
    }
}
