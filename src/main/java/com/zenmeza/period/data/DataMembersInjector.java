/*
 * Writes the user helper and the Gson instance straight into a CheckOauthInterceptor's fields;
 * DataFactory calls both methods right after constructing the interceptor.
 */
package com.zenmeza.period.data;

import unnamed.UserHelper;
import dagger.MembersInjector;
import com.google.gson.Gson;

public final class DataMembersInjector {
    public static void injectDataProvider(CheckOauthInterceptor instance, UserHelper userHelper) {
        instance.userHelper = userHelper;
    }

    public static void injectSettingsProvider(CheckOauthInterceptor instance, Gson gson) {
        instance.gson = gson;
    }
}
