// Stand-in for com.onesignal.OSNotificationReceivedResult (OneSignal 3.x, see OneSignal.java).
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
    public boolean isAppInFocus;
}
