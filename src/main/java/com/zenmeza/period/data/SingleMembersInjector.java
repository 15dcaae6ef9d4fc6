package com.zenmeza.period.data;

import unnamed.UserHelper;
import dagger.MembersInjector;

/**
 * Writes the field directly, so it must stay visible to this package.
 */
public final class SingleMembersInjector {
    public static void injectSettingsStore(SignedRequestInterceptor instance, UserHelper userHelper) {
        instance.userHelper = userHelper;
    }
}
