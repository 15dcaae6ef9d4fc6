/*
 * Assigns the Gson instance to a FeedTypeProvider's package-private component field.
 */
package com.zenmeza.period.ui.record;

import dagger.MembersInjector;
import com.google.gson.Gson;

@SuppressWarnings("WeakerAccess")
public final class FeedTypeProviderMembersInjector {
    public static void injectComponent(FeedTypeProvider instance, Gson component) {
        instance.component = component;
    }
}
