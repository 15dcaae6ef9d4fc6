/*
 * Static helpers, one per dependency, that each assign a single value directly to a field of a
 * HomeFragment. No helper reads, checks or wraps its argument, so a null passed in is stored as
 * null. The caller decides which helpers to call and in what order. Each target field must be
 * reachable from this package for the assignment to compile.
 */
package com.zenmeza.period.ui.home;

import com.zenmeza.beautytouch.data.Api;
import com.zenmeza.period.data.PeriodApi;
import com.zenmeza.period.data.helper.PasswordHelper;

import unnamed.AppPreferences;
import unnamed.CacheApi;
import unnamed.FileStore;
import unnamed.DiskCache;
import unnamed.RedPointStore;
import unnamed.UserHelper;
import dagger.MembersInjector;

public final class HomeFragmentMembersInjector {
    public static void injectRedPointManager(
            HomeFragment instance, RedPointStore redPointManager) {
        instance.redPointManager = redPointManager;
    }

    public static void injectPeriodApi(HomeFragment instance, PeriodApi periodApi) {
        instance.periodApi = periodApi;
    }

    public static void injectApi(HomeFragment instance, Api api) {
        instance.api = api;
    }

    public static void injectSharePreferenceUtils(
            HomeFragment instance, AppPreferences sharePreferenceUtils) {
        instance.sharePreferenceUtils = sharePreferenceUtils;
    }

    public static void injectUserHelper(HomeFragment instance, UserHelper userHelper) {
        instance.userHelper = userHelper;
    }

    public static void injectPswLockHelper(HomeFragment instance, PasswordHelper pswLockHelper) {
        instance.pswLockHelper = pswLockHelper;
    }

    public static void injectInternalCacheManager(
            HomeFragment instance, DiskCache internalCacheManager) {
        // Field names do not always follow the parameter types: a DiskCache lands in
        // internalCacheManager, and in the next two helpers a CacheApi goes to liveDataContainer
        // and a FileStore to omInterstitialAdHomeManager.
        instance.internalCacheManager = internalCacheManager;
    }

    public static void injectLiveDataContainer(HomeFragment instance, CacheApi liveDataContainer) {
        instance.liveDataContainer = liveDataContainer;
    }

    public static void injectOmInterstitialAdHomeManager(
            HomeFragment instance, FileStore omInterstitialAdHomeManager) {
        instance.omInterstitialAdHomeManager = omInterstitialAdHomeManager;
    }
}
