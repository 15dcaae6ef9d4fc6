/*
 * Routes login requests and unpacks their LoginState results. An already signed-in user gets an
 * immediate success. Otherwise a BaseActivity goes through LoginFlow, and any other context starts
 * LoginActivity as a new task. The handle functions split a result into success and error
 * callbacks.
 */
package com.zenmeza.common.ui.login

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.zenmeza.common.data.model.MySelf
import unnamed.AppSession
import unnamed.BaseActivity
import unnamed.showToast
import unnamed.AndroidUtilsKt.showToast
import unnamed.userHelper

/**
 * When the fragment is detached its context is null, so nothing happens and the callback never
 * runs.
 */
fun Fragment.loginFragmentSuccess(callback: () -> Unit) {
    context?.loginContextSuccess(callback)
}

fun Fragment.loginFragmentAndToast(callback: () -> Unit) {
    context?.loginAndToastError(callback)
}

/**
 * The toast appears only for non-null messages, so a cancelled login, which reports null, stays
 * silent.
 */
fun Context.loginAndToastError(callback: () -> Unit) {
    loginOrBind { result ->
        result.handleResultWithError(
            onSuccess = { callback() },
            onError = { message ->
                message?.let { showToast(this, it) }
            }
        )
    }
}

fun Context.loginContextSuccess(callback: () -> Unit) {
    loginOrBind { result ->
        result.handleSuccess(callback)
    }
}

/**
 * The explicit JVM name lets Java call this as a static method with the context passed in.
 */
@JvmName("loginOrBindWith") fun loginOrBind(context: Context, callback: (LoginState) -> Unit) = context.loginOrBind(callback)

fun Context.loginOrBind(callback: (LoginState) -> Unit) {

    // Only a BaseActivity can receive the result, so for other contexts the callback is never
    // invoked.
    if (this is BaseActivity) {
        val helper = AppSession.appComponent.userHelper
        if (helper.isLoggedIn && helper.currentUser != null) {
            callback(LoginSuccessState(helper.currentUser!!))
        } else {
            // Each call creates a new LoginFlow, which registers its own listener on the activity.
            LoginFlow(this).bindAccount(callback)
        }
    } else {
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("enter_type", LoginActivity.EnterType.BindV2)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }
}

/**
 * Matches loginOrBind except that it uses the LoginWithOutBind enter type.
 */
fun Context.loginOrLogin(callback: (LoginState) -> Unit) {

    if (this is BaseActivity) {
        val helper = AppSession.appComponent.userHelper
        if (helper.isLoggedIn && helper.currentUser != null) {
            callback(LoginSuccessState(helper.currentUser!!))
        } else {
            LoginFlow(this).loginWithoutBind(callback)
        }
    } else {
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("enter_type", LoginActivity.EnterType.LoginWithOutBind)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }
}

fun BaseActivity.verifyLoginFromActivity(callback: (LoginState) -> Unit) {
    // Launches the login screen even when a user is already signed in.
    LoginFlow(this).verifyLogin(callback)
}

fun LoginState.handleSuccess(onSuccess: () -> Unit) {
    // Error results are dropped without any notice.
    if (this is LoginSuccessState) onSuccess()
}

fun LoginState.handleResultWithError(
    onSuccess: () -> Unit,
    onError: (String?) -> Unit
) {
    // Any LoginState subtype other than these two matches no branch and is ignored.
    when (this) {
        is LoginSuccessState -> onSuccess()
        is LoginError -> onError(this.message)
    }
}

/**
 * Like handleResultWithError, except that success receives the signed-in user.
 */
fun LoginState.handleResultWithUser(onSuccess: (MySelf) -> Unit, onError: (String?) -> Unit) {
    when (this) {
        is LoginSuccessState -> onSuccess(this.user)
        is LoginError -> onError(this.message)
    }
}
