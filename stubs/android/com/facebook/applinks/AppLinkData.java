// Stand-in for com.facebook.applinks.AppLinkData (Facebook SDK; see login/LoginManager.java): there is never a deferred app link.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONObject;

public class AppLinkData {
    private AppLinkData() {
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    /**
     * Calls the handler synchronously with null; the SDK fetches asynchronously and calls back
     * later.
     */
    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    public String getRef() {
        return null;
    }

    public String getPromotionCode() {
        return null;
    }

    public Uri getTargetUri() {
        return null;
    }

    public JSONObject getRefererData() {
        return null;
    }

    public Bundle getArgumentBundle() {
        return null;
    }
}
