/*
 * Checks every response for HTTP 401 and, when the user still has a token, reacts without altering
 * the response. A LogOutTip with status 3 posts a LogoutRunnable to the main thread. Any other 401
 * body opens LoginActivity in bind mode.
 */
package com.zenmeza.period.data

import android.content.Intent
import android.os.Handler
import android.os.Looper

import com.zenmeza.common.ui.login.LoginActivity
import com.zenmeza.period.base.App
import com.zenmeza.period.data.model.LogOutTip

import okhttp3.Interceptor
import okhttp3.Response

import unnamed.AnalyticsEvent
import unnamed.Analytics
import unnamed.Logger2
import unnamed.UserHelper
import com.google.gson.Gson
import com.google.gson.JsonParseException

class CheckOauthInterceptor : Interceptor {

    /**
     * Read only on a 401 response; reading either field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userHelper: UserHelper
    lateinit var gson: Gson

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        if (null != response && !response.isSuccessful && response.code() == 401) {
            if (userHelper.hasToken()) {
                // peekBody copies the body, so the caller can still read the original response
                // stream.
                val body = response.peekBody(Long.MAX_VALUE).string()
                val logOutTip = try {
                    gson.fromJson(body, LogOutTip::class.java)
                } catch (e: JsonParseException) {
                    null
                }
                // Status 3 forces a logout; any other 401 asks the user to bind again
                if (logOutTip != null && logOutTip.status == 3) {
                    Logger2.logDebug("CheckOauthInterceptor_TAG", "401 Force Logout")
                    Analytics.logEvent(App.getInstance(), AnalyticsEvent.unauthorized_happen)
                    Handler(Looper.getMainLooper()).post(LogoutRunnable(logOutTip))
                } else {
                    val loginIntent = Intent(App.getInstance(), LoginActivity::class.java)
                    // This flag is needed because the activity is started from the application
                    // context rather than from an activity.
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    loginIntent.putExtra("enter_type", LoginActivity.EnterType.BindV2)
                    App.getInstance().startActivity(loginIntent)
                }
            }
        }

        return response
    }

    companion object

}
