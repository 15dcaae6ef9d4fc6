/*
 * Static setters that assign a LoginManager2 and a LoginApi directly onto a
 * FaceBookRebindActivity's fields. The LoginApi goes into the field named api.
 */
package com.zenmeza.period.ui.home;

import com.zenmeza.common.ui.login.LoginApi;

import unnamed.LoginManager2;
import dagger.MembersInjector;

public final class FaceBookRebindActivityMembersInjector {
    public static void injectAuthFactory(
            FaceBookRebindActivity instance, LoginManager2 authFactory) {
        instance.authFactory = authFactory;
    }

    public static void injectLoginApi(FaceBookRebindActivity instance, LoginApi loginApi) {
        instance.api = loginApi;
    }
}
