package com.zenmeza.beautytouch.ui.forum;

import com.zenmeza.beautytouch.data.Api;

import unnamed.UserHelper;
import dagger.MembersInjector;

/**
 * A injector for OtherCenterFragment objects.
 */
public final class ForumDetailInjector {

    /**
     * Sets the api.
     *
     * @param instance the instance
     * @param api      the api
     */
    public static void setApi(OtherCenterFragment instance, Api api) {
        // This class targets OtherCenterFragment, and the api is written directly with no null
        // check.
        instance.api = api;
    }

    /**
     * Sets the settings.
     *
     * @param instance the instance
     * @param settings the settings
     */
    public static void setSettings(OtherCenterFragment instance, UserHelper settings) {
        // The UserHelper goes into userHelper, replacing any earlier value.
        instance.userHelper = settings;
    }
}
