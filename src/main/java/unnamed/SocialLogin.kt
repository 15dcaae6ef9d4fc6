/*
 * Contract for a third-party sign-in provider. login starts the flow, onActivityResult receives
 * the result Intent, and SocialLoginListener reports success with a token, cancellation, or an
 * error for each SocialPlatform. logout does nothing unless a provider overrides it.
 */
package unnamed

import android.content.Intent

interface SocialLogin {

    companion object

    fun login()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun logout() {}

    interface SocialLoginListener {
        // extra is Twitter's token secret (null for the others).
        fun onAuthSuccess(type: SocialPlatform, token: String, extra: String?)
        fun onAuthCancel(type: SocialPlatform)
        fun onAuthError(type: SocialPlatform, message: String?)
    }

    /**
     * apiName holds the lowercase identifier for each platform.
     */
    enum class SocialPlatform(val apiName: String) {
        Google("google"),
        Facebook("facebook"),
        Twitter("twitter")
    }
}
