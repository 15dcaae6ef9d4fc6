/*
 * Writes the user helper and the Gson instance directly into an OauthInterceptor's fields;
 * RecordFactory calls both right after creating the instance.
 */
package com.zenmeza.period.data;

import unnamed.UserHelper;
import dagger.MembersInjector;
import com.google.gson.Gson;

public final class RecordMembersInjector {
    public static void injectDataProvider(OauthInterceptor instance, UserHelper userHelper) {
        instance.userHelper = userHelper;
    }

    public static void injectSettingsProvider(OauthInterceptor instance, Gson gson) {
        instance.gson = gson;
    }
}
