// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (not on Maven Central): keeps the logged events, sends nothing.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    private final List<String> events = new ArrayList<>();

    public synchronized void logEvent(String name, Bundle params) {
        events.add(params == null || params.isEmpty() ? name : name + " " + params);
    }

    /** The events logged so far, oldest first, each as its name and then its parameters. */
    public synchronized List<String> loggedEvents() {
        return new ArrayList<>(events);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
    }
}
