// Stand-in for com.onesignal.OneSignal (OneSignal 3.x; the served AAR needs the old support library and Play services): init keeps
// the handlers, tags and email stay on the device, and no push subscription is ever made, so no player id is handed out.
package com.onesignal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OneSignal {
    public enum OSInFocusDisplayOption {None, InAppAlert, Notification}

    static Builder builder;
    static String email;
    static final Map<String, String> tags = new HashMap<>();

    public static Builder startInit(Context context) {
        return new Builder();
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
