package com.zenmeza.beautytouch.ui.forum;

import com.zenmeza.beautytouch.ui.forum.sync.ForumPostQueueManager;

import unnamed.AppPreferences;
import unnamed.UserHelper;
import dagger.MembersInjector;

/**
 * A injector for CreateCommonForumFragment objects.
 */
public final class SyncFragmentInjector {

    /**
     * Sets the sync manager.
     *
     * @param instance the instance
     * @param syncManager the sync manager
     */
    public static void setSyncManager(CreateCommonForumFragment instance, ForumPostQueueManager syncManager) {
        // The queue manager is stored in the field spelled postqueueManager.
        instance.postqueueManager = syncManager;
    }

    /**
     * Sets the settings.
     *
     * @param instance the instance
     * @param settings the settings
     */
    public static void setSettings(CreateCommonForumFragment instance, UserHelper settings) {
        // The UserHelper goes into userHelper, and a later call replaces it.
        instance.userHelper = settings;
    }

    /**
     * Sets the dependency.
     *
     * @param instance the instance
     * @param dependency the dependency
     */
    public static void setDependency(CreateCommonForumFragment instance, AppPreferences dependency) {
        // The AppPreferences object is stored in the field named sharePreferenceUtils.
        instance.sharePreferenceUtils = dependency;
    }
}
