// Stand-in for com.onesignal.OSPermissionSubscriptionState (OneSignal 3.x, see OneSignal.java).
package com.onesignal;

/**
 * Has no permission status, unlike the SDK's class.
 */
public class OSPermissionSubscriptionState {
    private final OSSubscriptionState subscriptionStatus;

    OSPermissionSubscriptionState(OSSubscriptionState subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public OSSubscriptionState getSubscriptionStatus() {
        return subscriptionStatus;
    }
}
