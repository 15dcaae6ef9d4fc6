package com.zenmeza.beautytouch.ui.forum;

import com.zenmeza.beautytouch.data.Api;

import unnamed.CacheApi;
import dagger.MembersInjector;

/**
 * A injector for ForumTagFragment objects.
 */
public final class ForumSearchInjector {

    /**
     * Sets the api.
     *
     * @param instance the instance
     * @param api      the api
     */
    public static void setApi(ForumTagFragment instance, Api api) {
        // This is a direct field write, and null is stored as given.
        instance.api = api;
    }

    /**
     * Sets the live data container.
     *
     * @param instance the instance
     * @param query    the query
     */
    public static void setQuery(ForumTagFragment instance, CacheApi query) {
        // The CacheApi parameter is called query but is stored in liveDataContainer.
        instance.liveDataContainer = query;
    }
}
