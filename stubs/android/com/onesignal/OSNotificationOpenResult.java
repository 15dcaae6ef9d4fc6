// Stand-in for com.onesignal.OSNotificationOpenResult (OneSignal 3.x, see OneSignal.java).
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
