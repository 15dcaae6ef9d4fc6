package com.zenmeza.beautytouch.ui.forum;

import com.zenmeza.beautytouch.data.Api;
import com.zenmeza.beautytouch.ui.forum.sync.ForumPostQueueManager;

import unnamed.UserHelper;
import dagger.MembersInjector;

/**
 * A injector for ForumTagListFragment objects.
 */
public final class ForumListInjector {

    /**
     * Sets the api.
     *
     * @param instance the instance
     * @param api      the api
     */
    public static void setApi(ForumTagListFragment instance, Api api) {
        // This is a plain field write, and a later call overwrites the earlier api.
        instance.api = api;
    }

    /**
     * Sets the sync manager.
     *
     * @param instance    the instance
     * @param syncManager the sync manager
     */
    public static void setSyncManager(ForumTagListFragment instance, ForumPostQueueManager syncManager) {
        // The queue manager goes into forumPostQueueManager with no null check.
        instance.forumPostQueueManager = syncManager;
    }

    /**
     * Sets the settings.
     *
     * @param instance the instance
     * @param settings the settings
     */
    public static void setSettings(ForumTagListFragment instance, UserHelper settings) {
        // The UserHelper is stored in the field named component, not a field named after the
        // helper.
        instance.component = settings;
    }
}
