/*
 * Handles Firebase Cloud Messaging callbacks for the app. For an incoming message, it hands the
 * "push_data" entry of the data map to PushDataHandler. For a refreshed registration token, it
 * saves the token in the session manager, passes it to UserApiHelper.prepareApi with the app's
 * period API, and registers it with Adjust, in that order.
 */
package com.zenmeza.period.firebase;

import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenmeza.period.base.App;
import com.zenmeza.period.data.helper.UserApiHelper;

import unnamed.Logger2;
import unnamed.PushDataHandler;

public class FCMMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if (remoteMessage == null) {
            return;
        }
        final String tag = FCMMessagingService.class.getSimpleName();
        Logger2.logVerbose(tag, "From: " + remoteMessage.getFrom());
        Logger2.logVerbose(tag, "Notification Message Body: " + remoteMessage.getData());

        // Any Throwable from reading the payload or handling it is logged here instead of leaving
        // the callback. A message without a "push_data" key still reaches the handler, with a null
        // string.
        try {
            String pushData = remoteMessage.getData().get("push_data");
            PushDataHandler.handlePushData(pushData, true);
        } catch (Throwable t) {
            Logger2.logThrowable(t);
        }
    }


    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        final String tag = "FCMInstanceIdService";
        Logger2.logVerbose(tag, "Push token refreshed");
        // A null or empty token skips all three steps, so whatever token was stored before stays
        // in place.
        if (!TextUtils.isEmpty(s)) {
            App.getApplicationInstance().getSessionManager().savePushToken(s);
            UserApiHelper.prepareApi(App.getApplicationInstance(), App.getApplicationInstance().getPeriodApi(), s);
            Adjust.setPushToken(s, App.getApplicationInstance());
        }
    }
}
