// Stand-in for com.onesignal.OSNotification (OneSignal 3.x, see OneSignal.java).
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

public class OSNotification {
    public enum DisplayType {Notification, InAppAlert, None}

    public boolean isAppInFocus;
    public DisplayType displayType = DisplayType.Notification;
    public OSNotificationPayload payload = new OSNotificationPayload();

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("isAppInFocus", isAppInFocus);
            json.put("displayType", displayType.ordinal());
            // Only launchURL here; the SDK writes every payload field.
            json.put("payload", new JSONObject().put("launchURL", payload.launchURL));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
