/*
 * Base for social login handlers: login first checks that the network is available, and if not it
 * reports an auth error and stops before any subclass code runs; when online it hands off to
 * performAuth. Every callback goes through a wrapper that forwards the event to the caller's
 * listener first and then logs it.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import unnamed.SocialLogin.SocialLoginListener
import unnamed.SocialLogin.SocialPlatform

abstract class BaseAuthHandler(protected val activity: FragmentActivity, callback: SocialLoginListener) : SocialLogin {

    protected val callback: SocialLoginListener

    init {
        // Wrapping here means subclasses that report through callback get the logging without
        // doing it themselves.
        this.callback = LoggingAuthCallback(callback)
    }

    override fun login() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            callback.onAuthError(SocialPlatform.Facebook, null)
            return
        }

        performAuth()
    }

    abstract fun performAuth()

    private class LoggingAuthCallback(private val delegate: SocialLoginListener) : SocialLoginListener {

        override fun onAuthSuccess(type: SocialPlatform, token: String, s: String?) {
            delegate.onAuthSuccess(type, token, s)
            Logger2.logVerbose("AuthHelper_LOG", type.name + " auth success, extra = " + s)
        }

        override fun onAuthCancel(type: SocialPlatform) {
            delegate.onAuthCancel(type)
            Logger2.logVerbose("AuthHelper_LOG", type.name + " auth cancel")
        }

        override fun onAuthError(type: SocialPlatform, s: String?) {
            delegate.onAuthError(type, s)
            Logger2.logDebug("AuthHelper_LOG", type.name + " auth error, message = " + s)
        }
    }
}
