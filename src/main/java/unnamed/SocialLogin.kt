package unnamed

import android.content.Intent

interface SocialLogin {

    companion object

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun logout()

    interface SocialLoginListener {
        fun onLoginSuccess(platform: SocialPlatform, token: String)
        // Overload for a login that also supplies an email.
        fun onLoginSuccess(platform: SocialPlatform, token: String, email: String)
        fun onLoginFailed(platform: SocialPlatform)
    }

    /**
     * apiName is the lowercase identifier paired with each platform.
     */
    enum class SocialPlatform(val apiName: String) {
        Google("google"),
        Facebook("facebook"),
        Twitter("twitter")
    }
}
