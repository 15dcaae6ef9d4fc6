package com.zenmeza.beautytouch.ui.forum;

import com.zenmeza.beautytouch.data.ForumApi;
import com.zenmeza.beautytouch.ui.forum.sync.ForumPostQueueManager;

import unnamed.UserHelper;
import dagger.MembersInjector;

/**
 * A injector for ForumKindListFragment objects.
 */
public final class ForumFragmentInjector {

    /**
     * Sets the forum api.
     *
     * @param instance the instance
     * @param forumApi the forum api
     */
    public static void setForumApi(ForumKindListFragment instance, ForumApi forumApi) {
        // This is a direct field write, and a later call replaces the earlier api.
        instance.forumApi = forumApi;
    }

    /**
     * Sets the settings.
     *
     * @param instance the instance
     * @param settings the settings
     */
    public static void setSettings(ForumKindListFragment instance, UserHelper settings) {
        // The UserHelper is stored in the field named dataProvider.
        instance.dataProvider = settings;
    }

    /**
     * Sets the sync manager.
     *
     * @param instance    the instance
     * @param syncManager the sync manager
     */
    public static void setSyncManager(ForumKindListFragment instance, ForumPostQueueManager syncManager) {
        // The queue manager goes into forumPostQueueManager, overwriting any earlier value.
        instance.forumPostQueueManager = syncManager;
    }
}
