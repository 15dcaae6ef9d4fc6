package com.zenmeza.period.data;

import unnamed.UserHelper;
import unnamed.pf1;
import unnamed.zo0;

/**
 * Writes the fields directly, so they must stay visible to this package.
 */
public final class RecordMembersInjector
implements pf1<OauthInterceptor> {
    public static void injectDataProvider(OauthInterceptor instance, UserHelper userHelper) {
        instance.userHelper = userHelper;
    }

    public static void injectSettingsProvider(OauthInterceptor instance, zo0 gson) {
        instance.gson = gson;
    }
}
