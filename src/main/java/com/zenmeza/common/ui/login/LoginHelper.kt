/*
 * Signs a user in or links an account through a social platform in two stages. First authFactory
 * runs the platform's OAuth flow. Then the token it returns goes to the backend through api to log
 * in, log in without binding, bind, force-bind or unbind. Results come back to the caller as a
 * MySelf on success, or as a status code and message on error. The login paths record a
 * platform-specific analytics event at each stage, while the bind paths record none. api,
 * authFactory and activity must all be assigned before any public call.
 */
package com.zenmeza.common.ui.login

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.meltatec.hayaa.R
import com.zenmeza.common.data.model.MySelf
import com.zenmeza.common.data.model.WrapperBaseResult
import com.zenmeza.framework.http.bindLifecycle
import com.zenmeza.framework.http.subscribeNoContext
import retrofit2.Response
import unnamed.AnalyticsEvents
import unnamed.AnalyticsTracker
import unnamed.SocialLogin
import unnamed.LoginManager2
import io.reactivex.Observable
import unnamed.application
import unnamed.getStringRes
import unnamed.logDebug
import unnamed.logVerbose

class LoginHelper {

    companion object {
        private const val LOG_TAG = "BeautyTouchLoginHelper_LOG"
    }

    /**
     * Records the OAuth-success analytics event for Facebook, Google or Twitter, and nothing for
     * any other platform; it shows no toast.
     */
    private fun showSuccessToast(type: SocialLogin.SocialPlatform) {
        when (type) {
            SocialLogin.SocialPlatform.Facebook -> {
                AnalyticsTracker.track(application, AnalyticsEvents.fb_oauth_success)
            }
            SocialLogin.SocialPlatform.Google -> {
                AnalyticsTracker.track(application, AnalyticsEvents.gg_auth_ok)
            }
            SocialLogin.SocialPlatform.Twitter -> {
                AnalyticsTracker.track(application, AnalyticsEvents.twitter_oauth_success)
            }
            else -> {
            }
        }
    }

    /**
     * Records the failure event used when the backend answered but returned no user.
     */
    private fun showLoginFailToast(type: SocialLogin.SocialPlatform) {
        when (type) {
            SocialLogin.SocialPlatform.Facebook -> {
                AnalyticsTracker.track(application, AnalyticsEvents.login_fb_faild)
            }
            SocialLogin.SocialPlatform.Google -> {
                AnalyticsTracker.track(application, AnalyticsEvents.login_gg_failed)
            }
            SocialLogin.SocialPlatform.Twitter -> {
                AnalyticsTracker.track(application, AnalyticsEvents.login_twitter_faild)
            }
            else -> {
            }
        }
    }

    /**
     * Records the event for an OAuth error reported by authFactory, before any backend call is
     * made.
     */
    private fun showOauthFailedToast(type: SocialLogin.SocialPlatform) {
        when (type) {
            SocialLogin.SocialPlatform.Facebook -> {
                AnalyticsTracker.track(application, AnalyticsEvents.fb_oauth_failed)
            }
            SocialLogin.SocialPlatform.Google -> {
                AnalyticsTracker.track(application, AnalyticsEvents.gg_auth_failed)
            }
            SocialLogin.SocialPlatform.Twitter -> {
                AnalyticsTracker.track(application, AnalyticsEvents.twitter_oauth_failed)
            }
            else -> {
            }
        }
    }

    /**
     * Records the event for a user cancelling the platform's OAuth flow.
     */
    private fun showCancelToast(type: SocialLogin.SocialPlatform) {
        when (type) {
            SocialLogin.SocialPlatform.Facebook -> {
                AnalyticsTracker.track(application, AnalyticsEvents.fb_oauth_cancel)
            }
            SocialLogin.SocialPlatform.Google -> {
                AnalyticsTracker.track(application, AnalyticsEvents.gg_oauth_cancel)
            }
            SocialLogin.SocialPlatform.Twitter -> {
                AnalyticsTracker.track(application, AnalyticsEvents.twitter_oauth_cancel)
            }
            else -> {
            }
        }
    }

    /**
     * Records the backend-login success event; handleLoginResponse calls it only after the success
     * callback has run.
     */
    private fun showLoginSucceedToast(type: SocialLogin.SocialPlatform) {
        when (type) {
            SocialLogin.SocialPlatform.Facebook -> {
                AnalyticsTracker.track(application, AnalyticsEvents.login_fb_succeed)
            }
            SocialLogin.SocialPlatform.Google -> {
                AnalyticsTracker.track(application, AnalyticsEvents.login_gg_succeed)
            }
            SocialLogin.SocialPlatform.Twitter -> {
                AnalyticsTracker.track(application, AnalyticsEvents.login_twitter_succeed)
            }
            else -> {
            }
        }
    }

    /**
     * Backend endpoints; reading this before assignment throws
     * UninitializedPropertyAccessException, as with the two properties below.
     */
    lateinit var api: LoginApi
    lateinit var authFactory: LoginManager2
    /**
     * Every backend request is passed through bindLifecycle together with this activity.
     */
    lateinit var activity: FragmentActivity

    /**
     * Passes every activity result to authFactory unfiltered, so the host must call this from its
     * own onActivityResult.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        authFactory.dispatchActivityResult(requestCode, resultCode, data)
    }

    /**
     * Runs OAuth first and then api.login with the resulting token.
     */
    fun startLogin(type: SocialLogin.SocialPlatform, success: (MySelf) -> Unit, error: (Int, String?) -> Unit) {
        authenticate(type, success, error, ::login)
    }

    /**
     * Same flow as startLogin, but the token goes to api.loginWithoutBind.
     */
    fun loginWithOutBindAuth(type: SocialLogin.SocialPlatform, success: (MySelf) -> Unit, error: (Int, String?) -> Unit) {
        authenticate(type, success, error, ::loginWithOutBind)
    }

    /**
     * loginFn decides which backend call follows a successful OAuth step. A cancel reports -1 with
     * a null message, while an OAuth error always reports -1 with a non-null message, so callers
     * can tell the two apart.
     */
    private fun authenticate(type: SocialLogin.SocialPlatform, success: (MySelf) -> Unit, error: (Int, String?) -> Unit, loginFn: (SocialLogin.SocialPlatform, String, String, (MySelf) -> Unit, (Int, String?) -> Unit) -> Unit) {
        // start oauth from begin
        authFactory.login(type, object : SocialLogin.SocialLoginListener {
            override fun onAuthSuccess(type: SocialLogin.SocialPlatform, token: String, secretToken: String?) {
                showSuccessToast(type)
                // A null secret becomes "", which the login functions treat as blank. For example,
                // token "t" with secret null gives extra "", so the request sends null.
                loginFn(type, token, secretToken ?: "", success, error)
            }

            override fun onAuthCancel(type: SocialLogin.SocialPlatform) {
                showCancelToast(type)
                error(-1, null)
            }

            override fun onAuthError(type: SocialLogin.SocialPlatform, error1: String?) {
                showOauthFailedToast(type)
                error(-1, error1 ?: getStringRes(R.string.unknown_error))
            }
        })
    }

    /**
     * Bind flow with no analytics events. Its error callback also returns the code and extra, and
     * those are "" whenever OAuth itself did not succeed.
     */
    fun startBindV2(type: SocialLogin.SocialPlatform, success: (MySelf) -> Unit, error: (Int, String?, String?, String?) -> Unit) {
        authFactory.login(type, object : SocialLogin.SocialLoginListener {
            override fun onAuthSuccess(type: SocialLogin.SocialPlatform, token: String, secretToken: String?) {
                bindV2(type, token, secretToken ?: "", success, error)
            }

            override fun onAuthCancel(type: SocialLogin.SocialPlatform) {
                error(-1, null, "", "")
            }

            override fun onAuthError(type: SocialLogin.SocialPlatform, error1: String?) {
                error(-1, error1 ?: getStringRes(R.string.unknown_error), "", "")
            }
        })
    }

    fun unbind(type: SocialLogin.SocialPlatform, success: (MySelf) -> Unit, error: (Int, String?) -> Unit) {
        // Sends only the platform's apiName, with no token, and handles the reply like a login.
        handleLoginResponse(type, api.unBind(type.apiName), success, error)
    }

    fun forceBind(type: SocialLogin.SocialPlatform, code: String, extra: String, success: (MySelf) -> Unit, error: (Int, String?) -> Unit) {
        // A blank extra such as "  " is sent as null; "abc" is sent unchanged.
        val realExtra = if (extra.isBlank()) {
            null
        } else {
            extra
        }
        handleLoginResponse(type, api.forceBind(type.apiName, code, realExtra), success, error)
    }

    fun loginWithOutBind(type: SocialLogin.SocialPlatform, code: String, extra: String, success: (MySelf) -> Unit, error: (Int, String?) -> Unit) {
        // Same blank-to-null rule as forceBind.
        val realExtra = when {
            extra.isBlank() -> null
            else -> extra
        }
        handleLoginResponse(type, api.loginWithoutBind(type.apiName, code, realExtra), success, error)
    }


    fun login(type: SocialLogin.SocialPlatform, code: String, extra: String, success: (MySelf) -> Unit, error: (Int, String?) -> Unit) {
        // Same blank-to-null rule; a Twitter-style secret is sent as extra, and a missing secret
        // is sent as null.
        val realExtra = when {
            extra.isBlank() -> null
            else -> extra
        }
        handleLoginResponse(type, api.login(type.apiName, code, realExtra), success, error)
    }

    private fun handleLoginResponse(type: SocialLogin.SocialPlatform, request: Observable<Response<WrapperBaseResult<MySelf>>>, success: (MySelf) -> Unit, error: (Int, String?) -> Unit) {
        // Request failures arrive in the second lambda with error1's own status. A success reply
        // that carries no user is turned into an error with code -1.
        bindLifecycle(request, activity)
                .subscribeNoContext({ response ->
                    val user = response.data.data
                    if (user != null) {
                        success(user)
                        // Tracking happens after the caller's callback, so any exception thrown by
                        // the callback skips it.
                        showLoginSucceedToast(type)
                    } else {
                        // -1 with the unknown_error text marks a reply that succeeded but had an
                        // empty data field.
                        error(-1, getStringRes(R.string.unknown_error))
                        showLoginFailToast(type)
                        logDebug(LOG_TAG, "request success, user is null")
                    }
                }, { error1 ->
                    error(error1.status, error1.errorMessage)
                    logVerbose(LOG_TAG, "request error: $error1")
                })
    }

    fun bindV2(type: SocialLogin.SocialPlatform, code: String, extra: String, success: (MySelf) -> Unit, error: (Int, String?, String?, String?) -> Unit) {

        val realExtra = when {
            extra.isBlank() -> null
            else -> extra
        }
        val request = api.bindV2(type.apiName, code, realExtra)
        // Unlike handleLoginResponse, the failure status here is read from error1.result and falls
        // back to -1 when result is null.
        bindLifecycle(request, activity)
                .subscribeNoContext({ response ->
                    val user = response.data.data
                    if (user != null) {
                        success(user)
                    } else {
                        // Returns the original extra, not realExtra. This keeps the arguments in
                        // the same shape as forceBind's code and extra parameters.
                        error(-1, getStringRes(R.string.unknown_error), code, extra)
                        logDebug(LOG_TAG, "request success, user is null")
                    }
                }, { error1 ->
                    error(error1.result?.status ?: -1, error1.errorMessage, code, extra)
                    logVerbose(LOG_TAG, "request error: $error1")
                })
    }
}
