package com.zenmeza.beautytouch.ui.forum;

import com.zenmeza.beautytouch.data.ForumApi;

import unnamed.CacheApi;
import unnamed.DiskCache;
import dagger.MembersInjector;

/**
 * A injector for FollowedForumListFragment objects.
 */
public final class ForumRepoInjector {

    /**
     * Sets the forum api.
     *
     * @param instance the instance
     * @param forumApi the forum api
     */
    public static void setForumApi(FollowedForumListFragment instance, ForumApi forumApi) {
        // This is a direct field write, and a later call replaces the api.
        instance.forumApi = forumApi;
    }

    /**
     * Sets the cache manager.
     *
     * @param instance    the instance
     * @param headerModel the header model
     */
    public static void setHeaderModel(FollowedForumListFragment instance, DiskCache headerModel) {
        // The DiskCache parameter is called headerModel but lands in cacheManager.
        instance.cacheManager = headerModel;
    }

    /**
     * Sets the live data container.
     *
     * @param instance the instance
     * @param query    the query
     */
    public static void setQuery(FollowedForumListFragment instance, CacheApi query) {
        // The CacheApi parameter is called query but is stored in liveDataContainer.
        instance.liveDataContainer = query;
    }
}
