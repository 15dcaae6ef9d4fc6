// Stand-in for com.onesignal.OSSubscriptionObserver (OneSignal 3.x, see OneSignal.java).
package com.onesignal;

public interface OSSubscriptionObserver {
    void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges);
}
