package com.zenmeza.beautytouch.ui.forum;

import com.zenmeza.beautytouch.data.Api;

import unnamed.DiskCache;
import unnamed.RedPointStore;
import dagger.MembersInjector;

/**
 * A injector for ForumFragment objects.
 */
public final class ForumSettingsInjector {

    /**
     * Sets the cache manager.
     *
     * @param instance    the instance
     * @param headerModel the header model
     */
    public static void setHeaderModel(ForumFragment instance, DiskCache headerModel) {
        // The DiskCache parameter is called headerModel but goes into cacheManager.
        instance.cacheManager = headerModel;
    }

    /**
     * Sets the api.
     *
     * @param instance the instance
     * @param api      the api
     */
    public static void setApi(ForumFragment instance, Api api) {
        // This is a plain field write, and null is stored as given.
        instance.api = api;
    }

    /**
     * Sets the red point manager.
     *
     * @param instance the instance
     * @param metrics  the metrics
     */
    public static void setMetrics(ForumFragment instance, RedPointStore metrics) {
        // Despite the names setMetrics and metrics, this stores a RedPointStore in
        // redPointManager.
        instance.redPointManager = metrics;
    }
}
