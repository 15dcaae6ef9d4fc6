// Stand-in for com.twitter.sdk.android.core.identity.TwitterAuthClient (Twitter Kit, not on Maven Central): the authorize "screen"
// is an activity request; its OK result signs in the local test account (token "twitter-test-user", secret "twitter-test-secret",
// or the result's "token"/"secret" extras), which the stand-in server accepts for twitter_login.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public static final String AUTHORIZE_ACTION = "com.twitter.sdk.android.STAND_IN_AUTHORIZE";
    public static final String TEST_TOKEN = "twitter-test-user";
    public static final String TEST_SECRET = "twitter-test-secret";
    private static final int AUTH_REQUEST_CODE = 140;

    private Callback<TwitterSession> callback;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        activity.startActivityForResult(new Intent(AUTHORIZE_ACTION).putExtra("token", TEST_TOKEN).putExtra("secret", TEST_SECRET),
                AUTH_REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != AUTH_REQUEST_CODE || callback == null) return;
        Callback<TwitterSession> pending = callback;
        callback = null;
        if (resultCode != Activity.RESULT_OK) {
            pending.failure(new TwitterException("Authorize failed."));
            return;
        }
        String token = data == null ? null : data.getStringExtra("token");
        String secret = data == null ? null : data.getStringExtra("secret");
        TwitterSession session = new TwitterSession(new TwitterAuthToken(token == null ? TEST_TOKEN : token, secret == null ? TEST_SECRET : secret));
        TwitterCore.getInstance().getSessionManager().setActiveSession(session);
        pending.success(new Result<>(session));
    }
}
