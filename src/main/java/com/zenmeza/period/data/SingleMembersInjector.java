package com.zenmeza.period.data;

import unnamed.UserHelper;
import unnamed.pf1;

/**
 * Writes the field directly, so it must stay visible to this package.
 */
public final class SingleMembersInjector
implements pf1<SignedRequestInterceptor> {
    public static void injectSettingsStore(SignedRequestInterceptor instance, UserHelper userHelper) {
        instance.userHelper = userHelper;
    }
}
