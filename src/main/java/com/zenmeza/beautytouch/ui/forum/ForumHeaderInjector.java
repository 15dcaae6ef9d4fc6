package com.zenmeza.beautytouch.ui.forum;

import com.zenmeza.beautytouch.data.Api;

import unnamed.DiskCache;
import dagger.MembersInjector;

/**
 * A injector for ForumKindTagsFragment objects.
 */
public final class ForumHeaderInjector {

    /**
     * Sets the cache manager.
     *
     * @param instance    the instance
     * @param headerModel the header model
     */
    public static void setHeaderModel(ForumKindTagsFragment instance, DiskCache headerModel) {
        // The DiskCache parameter is called headerModel but is stored in cacheManager.
        instance.cacheManager = headerModel;
    }

    /**
     * Sets the api.
     *
     * @param instance the instance
     * @param api      the api
     */
    public static void setApi(ForumKindTagsFragment instance, Api api) {
        // This is a plain field write with no null check.
        instance.api = api;
    }
}
