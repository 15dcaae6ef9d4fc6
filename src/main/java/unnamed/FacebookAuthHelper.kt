/*
 * Signs the user in with Facebook and reports the outcome to the handler's SocialLoginListener.
 * performAuth clears any current session, registers a callback on this helper's CallbackManager,
 * then starts a login asking for public_profile and email. The result comes back through
 * onActivityResult, which the host must forward here for the callback to run. The callback then
 * maps success with a non-empty token, cancel and error onto onAuthSuccess, onAuthCancel and
 * onAuthError.
 */
package unnamed

import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

class FacebookAuthHelper(activity: FragmentActivity, mAuthCallback: SocialLogin.SocialLoginListener) : BaseAuthHandler(activity, mAuthCallback) {
    /**
     * Each helper has its own manager, which joins the registered callback to the results fed in
     * by onActivityResult.
     */
    private val callbackManager = CallbackManager.Factory.create()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun performAuth() {
        // Clears any current Facebook session first. A failure there is logged, not thrown, so the
        // login still starts.
        logOut2()
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult?) {
                logVerbose("AuthHelper_LOG", "facebook auth success")
                // A success without a token is reported as an error, not as a success.
                if (result != null && result.accessToken != null && !TextUtils.isEmpty(result.accessToken.token)) {
                    logVerbose("AuthHelper_LOG", "facebook token received")
                    callback.onAuthSuccess(SocialLogin.SocialPlatform.Facebook, result.accessToken.token, null)
                    return
                }

                callback.onAuthError(SocialLogin.SocialPlatform.Facebook, "auth result is success, but token is empty")
            }

            override fun onCancel() {
                callback.onAuthCancel(SocialLogin.SocialPlatform.Facebook)
                logVerbose("AuthHelper_LOG", "facebook auth canceled")
            }

            override fun onError(error: FacebookException?) {
                logDebug("AuthHelper_LOG", "facebook auth error: ${error?.localizedMessage}")
                callback.onAuthError(SocialLogin.SocialPlatform.Facebook, error?.localizedMessage)
            }
        })
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile", "email"))
    }

    fun logOut2() {
        try {
            LoginManager.getInstance().logOut()
        } catch (e: Exception) {
            logThrowable(e)
        }
    }

}
