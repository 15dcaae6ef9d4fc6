/*
 * Turns the result of LoginActivity into a LoginState delivered to a caller-supplied callback.
 * Construction registers a listener on the host activity for request code 100. Each public method
 * then stores the callback and launches LoginActivity with an enter_type extra. A successful
 * result is also posted on RxBus. The listener removes itself after an OK or cancelled result.
 */
package com.zenmeza.common.ui.login

import android.app.Activity
import android.content.Intent
import com.meltatec.hayaa.R
import unnamed.BaseActivity
import unnamed.CurrentUserHolder
import com.hwangjr.rxbus.RxBus
import unnamed.ResourceHelper

/**
 * 登录回调wrapper
 */
class LoginFlow(private val activity: BaseActivity) {

    /**
     * Only the most recently supplied callback is kept, so starting another login before a result
     * arrives replaces it.
     */
    private var pendingCallback: ((LoginState) -> Unit)? = null

    init {
        activity.addResultListener(object : BaseActivity.ResultListener {
            override val requestCode: Int
                get() = 100

            override fun onResult(activity: BaseActivity, requestCode: Int, resultCode: Int, data: Intent?) {
                if (requestCode == 100) {
                    // Result codes other than OK and CANCELED invoke nothing and leave the
                    // listener registered.
                    when (resultCode) {
                        Activity.RESULT_OK -> {

                            val callback = pendingCallback

                            // Success needs both the logged-in flag and a current user, which
                            // keeps the !! below from throwing.
                            if (CurrentUserHolder.userComponent.isLoggedIn && CurrentUserHolder.currentUser != null) {

                                val loggedIn = LoginSuccessState(CurrentUserHolder.currentUser!!)

                                callback?.invoke(loggedIn)

                                RxBus.get().post("event_user_login", loggedIn)

                            } else {
                                // Falls back to the localized failure text, so an OK result
                                // without a user always yields a non-null message, while
                                // cancellation yields null.
                                val msg = data?.getStringExtra("message")
                                    ?: ResourceHelper.getStringRes(R.string.login_failed)

                                callback?.invoke(LoginError(msg))
                            }
                            activity.removeResultListener(this)
                        }

                        Activity.RESULT_CANCELED -> {
                            pendingCallback?.invoke(LoginError(null))
                            activity.removeResultListener(this)
                        }
                    }
                }
            }
        })
    }

    fun loginWithoutBind(callback: (LoginState) -> Unit) {
        pendingCallback = callback
        launch(LoginActivity.EnterType.LoginWithOutBind)
    }

    fun verifyLogin(callback: (LoginState) -> Unit) {
        pendingCallback = callback
        launch(LoginActivity.EnterType.VerifyLogin)
    }

    fun bindAccount(callback: (LoginState) -> Unit) {
        pendingCallback = callback
        launch(LoginActivity.EnterType.BindV2)
    }

    private fun launch(type: LoginActivity.EnterType) {
        val intent = Intent(activity, LoginActivity::class.java)
        intent.putExtra("enter_type", type)
        // This request code must match the listener's 100, or the result is never delivered.
        activity.startActivityForResult(intent, 100)
    }
}
