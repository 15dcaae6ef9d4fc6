package com.zenmeza.beautytouch.ui.forum;

import com.zenmeza.beautytouch.data.Api;

import unnamed.DiskCache;
import dagger.MembersInjector;

/**
 * A injector for ForumHotHeaderView objects.
 */
public final class ForumHotHeaderInjector {

    /**
     * Sets the api.
     *
     * @param instance the instance
     * @param api      the api
     */
    public static void setApi(ForumHotHeaderView instance, Api api) {
        // This class targets ForumHotHeaderView rather than a fragment, and the api is written
        // directly.
        instance.api = api;
    }

    /**
     * Sets the cache manager.
     *
     * @param instance    the instance
     * @param headerModel the header model
     */
    public static void setHeaderModel(ForumHotHeaderView instance, DiskCache headerModel) {
        // The DiskCache parameter is called headerModel but lands in cacheManager.
        instance.cacheManager = headerModel;
    }
}
