// Stand-in for com.onesignal.OSSubscriptionState (OneSignal 3.x, see OneSignal.java): never subscribed, no user id.
package com.onesignal;

public class OSSubscriptionState {
    public boolean getSubscribed() {
        return false;
    }

    public String getUserId() {
        return null;
    }
}
