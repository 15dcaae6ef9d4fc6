/*
 * Keeps one social login handler per platform, creating it on the first login call for that
 * platform, and forwards activity results to every handler created so far.
 */
package unnamed

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.meltatec.hayaa.R

class LoginManager2 {
    private val handlers = mutableMapOf<SocialLogin.SocialPlatform, SocialLogin>()

    @Suppress("UNCHECKED_CAST")
    private fun createHandler(type: SocialLogin.SocialPlatform,
                                  authCallback: SocialLogin.SocialLoginListener): SocialLogin {
        return when (type) {
            SocialLogin.SocialPlatform.Facebook -> FacebookAuthHelper(activity, authCallback as SocialLogin.SocialLoginListener)
            SocialLogin.SocialPlatform.Google -> GoogleAuthHelper(activity, activity.getString(R.string.server_client_id), authCallback)
            SocialLogin.SocialPlatform.Twitter -> TwitterAuthHelper(activity, authCallback as SocialLogin.SocialLoginListener)
        }
    }

    /**
     * Must be set before login creates a handler, since createHandler reads it; otherwise the
     * lateinit access throws.
     */
    lateinit var activity: FragmentActivity
    fun login(type: SocialLogin.SocialPlatform, authCallback: SocialLogin.SocialLoginListener) {
        // The callback is used only when the handler is first created; later calls for the same
        // platform reuse that handler with its original callback.
        handlers.getOrPut(type) { createHandler(type, authCallback) }.login()
    }

    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This loop passes every result to each handler without filtering by requestCode.
        handlers.forEach { (_, handler) ->
            handler.onActivityResult(requestCode, resultCode, data)
        }
    }
}
