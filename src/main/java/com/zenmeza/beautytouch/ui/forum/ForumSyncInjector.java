package com.zenmeza.beautytouch.ui.forum;

import com.zenmeza.beautytouch.data.Api;
import com.zenmeza.beautytouch.ui.forum.sync.ForumPostQueueManager;

import unnamed.AppPreferences;
import unnamed.UserHelper;
import dagger.MembersInjector;

/**
 * A injector for UserPostsFragment objects.
 */
public final class ForumSyncInjector {

    /**
     * Sets the api.
     *
     * @param instance the instance
     * @param api      the api
     */
    public static void setApi(UserPostsFragment instance, Api api) {
        // This class targets UserPostsFragment, and the api is written directly.
        instance.api = api;
    }

    /**
     * Sets the sync manager.
     *
     * @param instance    the instance
     * @param syncManager the sync manager
     */
    public static void setSyncManager(UserPostsFragment instance, ForumPostQueueManager syncManager) {
        // The queue manager goes into forumPostQueueManager, replacing any earlier value.
        instance.forumPostQueueManager = syncManager;
    }

    /**
     * Sets the settings.
     *
     * @param instance the instance
     * @param settings the settings
     */
    public static void setSettings(UserPostsFragment instance, UserHelper settings) {
        // The UserHelper is stored in userHelper with no null check.
        instance.userHelper = settings;
    }

    /**
     * Sets the dependency.
     *
     * @param instance   the instance
     * @param dependency the dependency
     */
    public static void setDependency(UserPostsFragment instance, AppPreferences dependency) {
        // The AppPreferences object is stored in the field named sharePreferenceUtils.
        instance.sharePreferenceUtils = dependency;
    }
}
