/*
 * Runs Google Sign-In for a FragmentActivity and reports the result through the
 * SocialLoginListener held by BaseAuthHandler. performAuth first checks Google Play Services. It
 * then either starts sign-in or shows a dialog to fix the services. The host activity has to pass
 * its onActivityResult calls to this class. Request codes route those calls: RC_PLAY_SERVICE
 * starts sign-in again after a fix, and RC_SIGN_IN leads to handleSignInResult. The lazily built
 * GoogleApiClient is shared by startSignIn for every attempt.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient

class GoogleAuthHelper(
    context: FragmentActivity,
    private val serverClientId: String,
    mAuthCallback: SocialLogin.SocialLoginListener
) :
    BaseAuthHandler(context, mAuthCallback),
    GoogleApiClient.OnConnectionFailedListener {
    companion object {
        /**
         * Request codes that tell onActivityResult which flow an activity result belongs to.
         */
        private const val RC_SIGN_IN = 769
        private const val RC_PLAY_SERVICE = 770
    }

    /**
     * Built on first use, which is the first startSignIn. The client asks for an ID token for
     * serverClientId plus the email. enableAutoManage ties it to the activity's lifecycle and
     * sends connection failures to onConnectionFailed.
     */
    private val googleApiClient by lazy {
        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId)
                .requestEmail().build()

        GoogleApiClient.Builder(activity)
            .enableAutoManage(activity, this@GoogleAuthHelper)
            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
            .build()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RC_SIGN_IN) {
            // A RESULT_OK with null data, or any result code other than OK or CANCELED, sends no
            // callback.
            if (resultCode == Activity.RESULT_OK && data != null) {
                val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
                handleSignInResult(result)
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onAuthCancel(SocialLogin.SocialPlatform.Google)
            }
        } else if (requestCode == RC_PLAY_SERVICE) {
            if (resultCode == Activity.RESULT_OK) {
                startSignIn()
            } else {
                callback.onAuthCancel(SocialLogin.SocialPlatform.Google)
                Log.logVerbose("AuthHelper_LOG", "update google service failed")
            }
        }
    }

    override fun performAuth() {
        Log.logVerbose("AuthHelper_LOG", "start google sign in")
        val apiAvailability = GoogleApiAvailability.getInstance()
        val code = apiAvailability.isGooglePlayServicesAvailable(activity)

        // For example, SUCCESS starts sign-in at once. A resolvable code such as
        // SERVICE_VERSION_UPDATE_REQUIRED shows a fix dialog whose result comes back under
        // RC_PLAY_SERVICE.
        when {
            code == ConnectionResult.SUCCESS -> {
                startSignIn()
            }

            apiAvailability.isUserResolvableError(code) -> {
                apiAvailability.getErrorDialog(
                    activity,
                    code,
                    RC_PLAY_SERVICE
                ).show()
            }

            else -> {
                // A code the user cannot resolve gets the library's error dialog fragment,
                // registered under RC_SIGN_IN.
                apiAvailability.showErrorDialogFragment(
                    activity,
                    code,
                    RC_SIGN_IN
                )
            }
        }
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        callback.onAuthError(SocialLogin.SocialPlatform.Google, null)
    }

    private fun handleSignInResult(result: GoogleSignInResult) {

        // A result that is not a success sends no callback at all.
        if (result.isSuccess) {
            val idToken = result.signInAccount?.idToken
            // A missing or empty ID token is reported as an error, so onAuthSuccess always gets a
            // non-empty token.
            if (idToken != null && idToken.isNotEmpty()) {
                Log.logVerbose(
                    "AuthHelper_LOG",
                    "auth success, email: ${result.signInAccount?.email}"
                )
                callback.onAuthSuccess(SocialLogin.SocialPlatform.Google, idToken, null)
            } else {
                callback.onAuthError(SocialLogin.SocialPlatform.Google, null)
            }
        }
    }

    private fun startSignIn() {
        // When the client is already connected, it signs out first. The sign-in intent is then
        // launched from the sign-out's result callback, so the new sign-in starts only after the
        // previous account has been cleared.
        if (googleApiClient.isConnected) {
            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback {
                val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
                activity.startActivityForResult(
                    signInIntent,
                    RC_SIGN_IN
                )
            }
        } else {
            val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
            activity.startActivityForResult(
                signInIntent,
                RC_SIGN_IN
            )
        }
    }
}
