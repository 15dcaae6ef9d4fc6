package com.zenmeza.beautytouch.ui.forum;

import com.zenmeza.beautytouch.data.Api;
import com.zenmeza.beautytouch.data.ForumApi;

import unnamed.DiskCache;
import dagger.MembersInjector;

/**
 * A injector for ForumHotListFragment objects.
 */
public final class ForumBannerInjector {

    /**
     * Sets the api.
     *
     * @param instance the instance
     * @param api      the api
     */
    public static void setApi(ForumHotListFragment instance, Api api) {
        // This is a direct field write, and a later call replaces the api.
        instance.api = api;
    }

    /**
     * Sets the forum api.
     *
     * @param instance the instance
     * @param forumApi the forum api
     */
    public static void setForumApi(ForumHotListFragment instance, ForumApi forumApi) {
        // ForumApi and Api are kept in separate fields, so setting one leaves the other unchanged.
        instance.forumApi = forumApi;
    }

    /**
     * Sets the cache manager.
     *
     * @param instance    the instance
     * @param headerModel the header model
     */
    public static void setHeaderModel(ForumHotListFragment instance, DiskCache headerModel) {
        // The DiskCache parameter is called headerModel but is stored in cacheManager.
        instance.cacheManager = headerModel;
    }
}
