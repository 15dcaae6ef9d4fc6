// Stand-in for com.onesignal.OSNotificationPayload (OneSignal 3.x, see OneSignal.java).
package com.onesignal;

public class OSNotificationPayload {
    public String launchURL;
}
