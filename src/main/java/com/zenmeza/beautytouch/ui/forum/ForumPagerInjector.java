package com.zenmeza.beautytouch.ui.forum;

import com.zenmeza.beautytouch.data.Api;

import unnamed.AppPreferences;
import unnamed.UserHelper;
import dagger.MembersInjector;

/**
 * A injector for ReplyForumFragment objects.
 */
public final class ForumPagerInjector {


    /**
     * Sets the api.
     *
     * @param instance the instance
     * @param api      the api
     */
    public static void setApi(ReplyForumFragment instance, Api api) {
        // This class targets ReplyForumFragment, and the api is written directly.
        instance.api = api;
    }

    /**
     * Sets the settings.
     *
     * @param instance the instance
     * @param settings the settings
     */
    public static void setSettings(ReplyForumFragment instance, UserHelper settings) {
        // The UserHelper goes into userHelper with no null check.
        instance.userHelper = settings;
    }

    /**
     * Sets the dependency.
     *
     * @param instance   the instance
     * @param dependency the dependency
     */
    public static void setDependency(ReplyForumFragment instance, AppPreferences dependency) {
        // The AppPreferences object is stored in sharePreferenceUtils.
        instance.sharePreferenceUtils = dependency;
    }
}
