// Stand-in for com.onesignal.OneSignal (OneSignal 3.x; the served AAR needs the old support library and Play services): init keeps
// the handlers, tags and email stay on the device, and no push subscription is ever made, so no player id is handed out.
// A push reaches the app through GcmBroadcastReceiver.
package com.onesignal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class OneSignal {
    public enum OSInFocusDisplayOption {None, InAppAlert, Notification}

    static Builder builder;
    static String email;
    static final Map<String, String> tags = new HashMap<>();

    public static Builder startInit(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (Focus.app != app) {
            Focus.app = app;
            Focus.resumed = 0;
            app.registerActivityLifecycleCallbacks(new Focus());
        }
        return new Builder();
    }

    /** The SDK's activity lifecycle handler: how many of the app's activities are in front. */
    static class Focus implements Application.ActivityLifecycleCallbacks {
        static Application app;
        static int resumed;

        public void onActivityResumed(Activity a) { resumed++; }
        public void onActivityPaused(Activity a) { resumed--; }
        public void onActivityCreated(Activity a, Bundle state) {}
        public void onActivityStarted(Activity a) {}
        public void onActivityStopped(Activity a) {}
        public void onActivitySaveInstanceState(Activity a, Bundle state) {}
        public void onActivityDestroyed(Activity a) {}
    }

    public static void setEmail(String email) {
        OneSignal.email = email;
    }

    public static void sendTag(String key, String value) {
        synchronized (tags) {
            tags.put(key, value);
        }
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState(new OSSubscriptionState());
    }

    /** There is no push service, so the subscription never changes and the observer is never called. */
    public static void addSubscriptionObserver(OSSubscriptionObserver observer) {
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public static class Builder {
        OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        boolean unsubscribeWhenNotificationsAreDisabled;
        NotificationOpenedHandler openedHandler;
        NotificationReceivedHandler receivedHandler;

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenNotificationsAreDisabled = set;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            receivedHandler = handler;
            return this;
        }

        public void init() {
            builder = this;
        }
    }
}
