package com.zenmeza.beautytouch.ui.forum;

import com.zenmeza.beautytouch.data.Api;

import unnamed.DiskCache;
import dagger.MembersInjector;

/**
 * A injector for ForumTagsFragment objects.
 */
public final class ForumHeaderPresenterInjector {

    /**
     * Sets the api.
     *
     * @param instance the instance
     * @param api      the api
     */
    public static void setApi(ForumTagsFragment instance, Api api) {
        // This is a direct field write, and a later call replaces the api.
        instance.api = api;
    }

    /**
     * Sets the cache manager.
     *
     * @param instance    the instance
     * @param headerModel the header model
     */
    public static void setHeaderModel(ForumTagsFragment instance, DiskCache headerModel) {
        // The DiskCache parameter is called headerModel but is stored in cacheManager.
        instance.cacheManager = headerModel;
    }
}
