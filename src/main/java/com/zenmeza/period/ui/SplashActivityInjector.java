/*
 * Static helpers that each assign one dependency directly to a field of the given SplashActivity,
 * so those fields must be visible within this package. The method names do not all match the field
 * they set: injectRepository sets userHelper and injectTracker sets lruCacheManger.
 */
package com.zenmeza.period.ui;

import com.zenmeza.beautytouch.data.Api;

import unnamed.AppPreferences;
import unnamed.DeepLinkRouter;
import unnamed.DiskCache;
import dagger.MembersInjector;
import unnamed.UserHelper;

public final class SplashActivityInjector {

    public SplashActivityInjector() {
    }

    public static void injectRepository(SplashActivity activity, UserHelper userHelper) {
        activity.userHelper = userHelper;
    }

    public static void injectPreferences(SplashActivity activity, AppPreferences sharePreferenceUtils) {
        activity.sharePreferenceUtils = sharePreferenceUtils;
    }

    public static void injectNavigator(SplashActivity activity, DeepLinkRouter navigator) {
        activity.navigator = navigator;
    }

    public static void injectTracker(SplashActivity activity, DiskCache lruCacheMgr) {
        activity.lruCacheManger = lruCacheMgr;
    }

    public static void injectApi(SplashActivity activity, Api api) {
        activity.api = api;
    }
}
