/*
 * Lock screen that checks a typed password against the stored MD5 value and offers a
 * forgot-password path through login. The Int extra "tag" sets verifyType: 0 gates the app, 1
 * closes the lock, 2 checks the old password before a reset. Each success path marks
 * passwordVerified, opens any URI held by PendingUriManager and finishes. A plain match returns
 * RESULT_OK, while the forgot path clears the stored password and posts PassWordEvent(false).
 * onDestroy clears isLocked and the manager's ready flag whatever the outcome.
 */
package com.zenmeza.period.ui.pswlock

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.common.ui.login.LoginSuccessState
import com.zenmeza.common.ui.login.loginAndToastError
import com.zenmeza.common.ui.login.verifyLoginFromActivity
import com.zenmeza.period.base.App
import com.zenmeza.period.base.BaseActivity
import com.zenmeza.period.data.helper.PasswordHelper
import com.zenmeza.period.ui.PassWordEvent
import javax.inject.Inject
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.LoginExtraEvent
import unnamed.Logger2
import unnamed.PendingUriManager
import unnamed.ResourceUtils
import unnamed.UserHelper
import unnamed.AndroidUtilsKt.md5

class PswVerifyActivity : BaseActivity(), PswLockView.PswLockListener {

    @Inject
    lateinit var pswLockHelper: PasswordHelper

    @Inject
    lateinit var userHelper: UserHelper

    private lateinit var pswLockView: PswLockView

    // 0: verify, 1: close the lock, 2: reset the password
    private var verifyType: Int = -1
    /**
     * Set by each success path; stopPageTracking reads it in gate mode.
     */
    private var passwordVerified: Boolean = false

    private fun verifyPassword(psw: String) {
        pswLockHelper.setLockDeadline(0L)
        try {
            // Only the hash of the typed text is compared; TextUtils.equals also handles a null
            // stored value.
            if (TextUtils.equals(md5(psw), pswLockHelper.password)) {
                passwordVerified = true
                // The caller, such as PswLockSettingActivity, gets RESULT_OK under the request
                // code it launched with.
                setResult(Activity.RESULT_OK, Intent())
                pswLockView.clearPassword()
                releaseLockGuard()
                finish()
            } else {
                // On a wrong password the screen stays open with an error and an empty input.
                pswLockView.setTvErrorTip(R.string.psw_error)
                pswLockView.clearPassword()
            }
        } catch (e: Throwable) {
            Logger2.logThrowable(e)
        }
    }

    /**
     * Null for an unknown type, so onCreate keeps the view's default tip.
     */
    private val inputTip
        get() = when (verifyType) {
            0, 1 -> ResourceUtils.getStringRes(R.string.input_psw)
            2 -> ResourceUtils.getStringRes(R.string.input_old_psw)
            else -> null
        }

    private fun releaseLockGuard() {
        PendingUriManager.getInstance().openPendingUri(this)
    }

    /**
     * Only the "forget_password" tag acts, with the same steps as a successful login in
     * onForgetPassword.
     */
    @Subscribe(tags = [Tag("event_login_extra")], thread = EventThread.MAIN_THREAD)
    fun loginExtra(event: LoginExtraEvent) {
        if (TextUtils.equals(event.tag, "forget_password")) {
            passwordVerified = true
            pswLockHelper.password = ""
            RxBus.get().post("event_password", PassWordEvent(false))
            releaseLockGuard()
            finish()
        }
    }

    override fun onClose() {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pswLockView = PswLockView(this)
        setContentView(pswLockView)
        App.getInstance().appComponent.inject(this)
        pswLockView.setonPswLockListener(this)
        pswLockView.showForgetButton()

        // Without the extra, verifyType stays -1: no tip change, no close button, back is ignored
        // and the manager is not marked ready.
        val hasExtra = intent.hasExtra("tag")
        if (hasExtra) {
            verifyType = intent.getIntExtra("tag", -1)
            inputTip?.let { if (!TextUtils.isEmpty(it)) pswLockView.setTvInputTip(it) }
            if (verifyType == 1
                || verifyType == 2) {
                pswLockView.showCloseButton()
            }
        }
        // Only gate mode 0 lets PendingUriManager treat the app as ready.
        PendingUriManager.getInstance().setReady(verifyType == 0)
        RxBus.get().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        pswLockHelper.isLocked = false
        PendingUriManager.getInstance().setReady(false)
        RxBus.get().unregister(this)
    }

    override fun handleBackPressed() {
        // In gate mode 0, and with type -1, back does nothing, so the screen cannot be dismissed
        // without a password or login.
        if (verifyType == 1 || verifyType == 2) {
            pswLockView.clearPassword()
            super.handleBackPressed()
        }
    }

    override fun onForgetPassword() {
        // Unknown types are tracked as "psw_verify".
        val type = when (verifyType) {
            1 -> "close_psw"
            0 -> "psw_verify"
            2 -> "reset_psw"
            else -> "psw_verify"
        }
        Analytics.track(this, AnalyticsEvent.forget_psw, "type" to type)
        // Logged-in users re-verify their login; other states are ignored and the screen stays.
        if (userHelper.isLoggedIn) {
            verifyLoginFromActivity { state ->
                when (state) {
                    is LoginSuccessState -> {
                        passwordVerified = true
                        pswLockHelper.password = ""
                        RxBus.get().post("event_password", PassWordEvent(false))
                        releaseLockGuard()
                        finish()
                    }
                    else -> {}
                }

            }
        } else {
            // Users who are not logged in must log in; on success, the password is cleared the
            // same way.
            loginAndToastError({
                    passwordVerified = true
                    pswLockHelper.password = ""
                    RxBus.get().post("event_password", PassWordEvent(false))
                    releaseLockGuard()
                    finish()
                })
        }
    }

    override fun startPageTracking() {
        /* no op */
    }

    override fun stopPageTracking() {
        // In gate mode, page tracking stops only after verification; other modes always stop it.
        if (verifyType != 0 || passwordVerified) super.stopPageTracking()
    }

    override fun onPasswordEntered(psw: String) {
        verifyPassword(psw)
    }

}
