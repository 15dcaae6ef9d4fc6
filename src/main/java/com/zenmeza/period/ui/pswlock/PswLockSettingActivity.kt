/*
 * Settings screen that turns a password lock on or off and lets the user reset it. Its two buttons
 * launch input or verify screens through Navigator, each with a request code, and onActivityResult
 * acts only on RESULT_OK. Turning the lock on or off posts a PassWordEvent on the "event_password"
 * tag. The activity subscribes to that tag itself, so its labels refresh through the bus. It
 * registers with RxBus in onCreate and unregisters in onDestroy.
 */
package com.zenmeza.period.ui.pswlock

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.period.base.App
import com.zenmeza.period.base.BaseToolbarActivity
import com.zenmeza.period.base.Navigator
import com.zenmeza.period.data.helper.PasswordHelper
import com.zenmeza.period.ui.PassWordEvent
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_psw_lock_setting_layout.*
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.ResourceUtils
import unnamed.setThrottledClickListener

class PswLockSettingActivity : BaseToolbarActivity() {

    @Inject
    lateinit var pswLockHelper: PasswordHelper

    /**
     * The label offers "close" while a password exists and "open" otherwise; reset is enabled only
     * while a password exists.
     */
    private fun updateLockState() {
        tvOpenOrClose.text = ResourceUtils.getStringRes(
            if (pswLockHelper.hasPassword())
                R.string.psw_lock_close
            else
                R.string.psw_lock_open
        )
        tvResetPsw.isEnabled = pswLockHelper.hasPassword()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled screens leave the lock state untouched.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_PASSWORD_TYPE_CLOSE -> {
                Analytics.track(this, AnalyticsEvent.psw_lock_success, "type" to "close")
                // Reaching here means the verify screen matched the old password, so the stored
                // password is cleared.
                pswLockHelper.password = ""
                showSnackbar(R.string.close_psw_lock_success)
                RxBus.get().post("event_password", PassWordEvent(false))
            }
            // No password is written here; this branch only reports success and broadcasts the
            // opened state.
            REQUEST_CODE_PASSWORD_TYPE_OPEN -> {
                Analytics.track(this, AnalyticsEvent.psw_lock_success, "type" to "open")
                showSnackbar(R.string.open_psw_lock_success)
                RxBus.get().post("event_password", PassWordEvent(true))
            }
            REQUEST_CODE_PASSWORD_TYPE_RESET -> {
                Analytics.track(this, AnalyticsEvent.psw_lock_success, "type" to "reset")
                showSnackbar(R.string.reset_psw_lock_success)
            }
            // Reset is two steps: a successful verify under code 101 opens the input screen in
            // type 2, whose result comes back as code 103.
            REQUEST_CODE_PASSWORD_VERIFY -> Navigator.openPswInput(this, 2, REQUEST_CODE_PASSWORD_TYPE_RESET)
            else -> {

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_psw_lock_setting_layout)
        RxBus.get().register(this)
        // Injection must run before updateLockState below, or reading the lateinit pswLockHelper
        // throws UninitializedPropertyAccessException.
        App.getInstance().appComponent.inject(this)

        setTitle(R.string.psw_lock_title)

        updateLockState()

        tvOpenOrClose.setThrottledClickListener {
            // The current state picks the flow: with no password, the input screen creates one;
            // otherwise the old password must be verified before closing.
            if (!pswLockHelper.hasPassword()) {
                Analytics.track(this, AnalyticsEvent.psw_lock_type, "type" to "open")
                Navigator.openPswInput(this, 1, REQUEST_CODE_PASSWORD_TYPE_OPEN)
            } else {
                Analytics.track(this, AnalyticsEvent.psw_lock_type, "type" to "close")
                Navigator.openPswVerify(this, 1, REQUEST_CODE_PASSWORD_TYPE_CLOSE)
            }
        }
        tvResetPsw.setThrottledClickListener {
            Analytics.track(this, AnalyticsEvent.psw_lock_type, "type" to "reset")
            Navigator.openPswVerify(this, 2, REQUEST_CODE_PASSWORD_VERIFY)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
    }

    /**
     * Runs on the main thread for every "event_password" post, including the ones this activity
     * sends in onActivityResult and those sent by PswVerifyActivity.
     */
    @Subscribe(tags = [Tag("event_password")], thread = EventThread.MAIN_THREAD)
    fun passWord(event: PassWordEvent) {
        updateLockState()
    }

    /**
     * Each code routes one screen's result in onActivityResult.
     */
    companion object {
        const val REQUEST_CODE_PASSWORD_TYPE_CLOSE = 100
        const val REQUEST_CODE_PASSWORD_VERIFY = 101
        const val REQUEST_CODE_PASSWORD_TYPE_OPEN = 102
        const val REQUEST_CODE_PASSWORD_TYPE_RESET = 103
    }
}
