// Stand-in for com.onesignal.OSSubscriptionStateChanges (OneSignal 3.x, see OneSignal.java).
package com.onesignal;

public class OSSubscriptionStateChanges {
    OSSubscriptionState to;

    public OSSubscriptionState getTo() {
        return to;
    }
}
