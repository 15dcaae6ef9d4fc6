/*
 * Runs Twitter sign-in through the Twitter SDK's TwitterAuthClient and reports the outcome to the
 * inherited callback, either as token and secret or as an error message. performAuth starts the
 * flow; the hosting screen must forward its activity results to onActivityResult for the client to
 * finish it.
 */
package unnamed

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient

class TwitterAuthHelper(activity: FragmentActivity, mAuthCallback: SocialLogin.SocialLoginListener) : BaseAuthHandler(activity, mAuthCallback) {

    private val twitterAuthClient = TwitterAuthClient()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        twitterAuthClient.onActivityResult(requestCode, resultCode, data)
    }

    override fun performAuth() {
        twitterAuthClient.authorize(activity, object : Callback<TwitterSession>() {
            override fun success(result: Result<TwitterSession>?) {
                Logger2.logVerbose("AuthHelper_LOG", "twitter auth success")
                // A success without an auth token is reported as an error, so onAuthSuccess always
                // receives token and secret.
                if (result?.data?.authToken != null) {
                    callback.onAuthSuccess(SocialLogin.SocialPlatform.Twitter, result.data.authToken.token, result.data.authToken.secret)
                } else {
                    callback.onAuthError(SocialLogin.SocialPlatform.Twitter, "auth result is success, but token is empty")
                }
            }

            override fun failure(exception: TwitterException?) {
                Logger2.logDebug("AuthHelper_LOG", "twitter auth error: ${exception?.message}")
                // The message may be null when the SDK passes no exception.
                callback.onAuthError(SocialLogin.SocialPlatform.Twitter, exception?.message)
            }
        })
    }
}
