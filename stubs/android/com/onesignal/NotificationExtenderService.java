// Stand-in for com.onesignal.NotificationExtenderService (OneSignal 3.x, see OneSignal.java): started by GcmBroadcastReceiver for
// each push, it hands the app's subclass the push's launch URL and whether the app is in front (the SDK's own display of a
// notification the subclass lets through is not stood in).
package com.onesignal;

import android.app.IntentService;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends IntentService {
    public NotificationExtenderService() {
        super("NotificationExtenderService");
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    protected void onHandleIntent(Intent intent) {
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = new OSNotificationPayload();
        try {
            result.payload.launchURL = new JSONObject(intent.getStringExtra("custom")).optString("u", null);
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a OneSignal push", e);
        }
        result.isAppInFocus = OneSignal.Focus.resumed > 0;
        onNotificationProcessing(result);
    }
}
