/*
 * Runs a social sign-in screen whose behaviour depends on an EnterType passed in the launching
 * intent, and returns RESULT_OK with a "success" extra once a user is obtained. onCreate injects
 * the helpers, reads the entry mode, builds the two agreement links and wires the Facebook,
 * Twitter and Google buttons to login(). login() checks the network, records an analytics event,
 * hides the buttons and hands off to one of three LoginHelper flows. Every successful flow ends in
 * finishLogin, which saves the user and closes the screen. A bind failure with code 12 opens a
 * dialog that offers either logging in with earlier data or forcing the bind, and onActivityResult
 * forwards every activity result to LoginHelper.
 */
package com.zenmeza.common.ui.login

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.article.ArticleDetailActivity
import com.zenmeza.common.data.model.MySelf

import javax.inject.Inject

import unnamed.ActivityModule
import unnamed.AppHelper
import unnamed.AppPreferences
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.BaseActivity
import unnamed.DaggerLoginComponent
import com.hwangjr.rxbus.RxBus
import unnamed.SocialLogin
import unnamed.UserHelper
import unnamed.ViewIds
import unnamed.alertBuilder
import unnamed.bindGone
import unnamed.bindVisibility
import unnamed.getStringRes
import unnamed.getString2
import unnamed.AndroidUtilsKt.getTintedDrawable
import unnamed.AndroidUtilsKt.isNetworkAvailable
import unnamed.logThrowable
import unnamed.setThrottledClickListener
import unnamed.showToast
import unnamed.AndroidUtilsKt.showToast
import unnamed.AndroidUtilsKt.showToast as showToastRes

class LoginActivity : BaseActivity() {

    /**
     * Chooses which LoginHelper flow login() runs and whether the skip-login link is shown.
     */
    enum class EnterType {
        BindV2, VerifyLogin, LoginWithOutBind
    }

    @Inject
    lateinit var loginHelper: LoginHelper
    @Inject
    lateinit var userHelper: UserHelper
    @Inject
    lateinit var eventHelper: AppPreferences

    /**
     * Set only in onCreate from the "enter_type" extra, and read by login() on every button tap.
     */
    private lateinit var enterType: EnterType

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        loginHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)

        // Injection has to finish before loginHelper, userHelper or eventHelper is read, because
        // reading a lateinit property before it is assigned throws
        // UninitializedPropertyAccessException.
        DaggerLoginComponent.builder().apply {
            setCommonComponent(AppHelper.getAppComponent())
            setModule(ActivityModule(this@LoginActivity))
        }.build().inject(this)

        // The cast throws if the extra is missing or has another type, so every caller must put an
        // EnterType under "enter_type".
        enterType = intent.getSerializableExtra("enter_type") as EnterType
        intent.getBundleExtra("analytics_params")
        // Only LoginWithOutBind shows the informal entry link and its "or" separator.
        if (enterType == EnterType.LoginWithOutBind) {
            setInformalEnabled(true)
        } else {
            setInformalEnabled(false)
        }

        setAgreementEnabled(true)

        findViewById<ImageView>(ViewIds.ivBack)
            .setImageDrawable(
                getTintedDrawable(this, R.drawable.ic_arrow_back_black_24dp, R.color.dark_text)
            )

        // The newline places the two links below the text that the view already holds.
        findViewById<TextView>(ViewIds.tvUserAgreement).append("\n")

        // start terms of service
        val serviceAgreement =
            SpannableString("<<" + getStringRes(R.string.serve_agreement_for_login) + ">>  ")
        // The span covers the whole string, so a tap anywhere on it opens the terms page in
        // ArticleDetailActivity.
        serviceAgreement.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    ArticleDetailActivity.launch(
                        this@LoginActivity,
                        "https://api.app.example/yhfwty.html"
                    )
                }

                // Keeps the default link paint but turns off the underline that ClickableSpan
                // draws.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            },
            0, serviceAgreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Applies a fixed colour over the same range as the clickable span.
        serviceAgreement.setSpan(
            ForegroundColorSpan(Color.parseColor("#4193FF")), 0, serviceAgreement.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(ViewIds.tvUserAgreement).append(serviceAgreement)
        // end terms of service

        // start privacy terms
        val privacyAgreement =
            SpannableString("<<" + getStringRes(R.string.privacy_agreement_for_login) + ">>")
        privacyAgreement.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    ArticleDetailActivity.launch(
                        this@LoginActivity,
                        "https://api.app.example/ysxy.html"
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            },
            0, privacyAgreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        privacyAgreement.setSpan(
            ForegroundColorSpan(Color.parseColor("#4193FF")), 0, privacyAgreement.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(ViewIds.tvUserAgreement).append(privacyAgreement)
        // end privacy terms

        findViewById<TextView>(ViewIds.tvUserAgreement).also {
            // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, so
            // neither link would open.
            it.movementMethod = LinkMovementMethod.getInstance()
        }

        findViewById<ImageView>(ViewIds.ivBack).setThrottledClickListener {
            finish()
        }

        // Skips login: tracks the event, posts "event_click_login_enter_app" on RxBus and finishes
        // without setting a result, so the caller receives RESULT_CANCELED.
        findViewById<TextView>(ViewIds.tvLookInformal).setThrottledClickListener {
            Analytics.track(this, AnalyticsEvent.guide_use_first_2)
            RxBus.get().post("event_click_login_enter_app", "")
            finish()
        }

        findViewById<AppCompatImageView>(ViewIds.btnLoginFacebook).setThrottledClickListener {
            login(SocialLogin.SocialPlatform.Facebook)
        }
        findViewById<AppCompatImageView>(ViewIds.btnLoginTwitter).setThrottledClickListener {
            login(SocialLogin.SocialPlatform.Twitter)
        }
        findViewById<AppCompatImageView>(ViewIds.btnLoginGoogle).setThrottledClickListener {
            login(SocialLogin.SocialPlatform.Google)
        }
    }

    /**
     * Shows or hides the informal link and its separator together, through the file-level
     * bindVisibility wrapper.
     */
    private fun setInformalEnabled(enabled: Boolean) {
        bindVisibility(
            findViewById<TextView>(ViewIds.tvLookInformal),
            { enabled }
        )

        bindVisibility(
            findViewById<TextView>(ViewIds.tvOr),
            { enabled }
        )
    }

    private fun setAgreementEnabled(enabled: Boolean) {
        bindVisibility(
            findViewById<TextView>(ViewIds.tvUserAgreement),
            { enabled }
        )
    }

    /**
     * The network check comes first, so nothing is tracked or hidden while offline. The button row
     * is hidden before the asynchronous call, which blocks a second platform from starting until a
     * failure callback restores the row.
     */
    private fun login(platform: SocialLogin.SocialPlatform) {
        if (!isNetworkAvailable(this)) {
            showToastRes(this, R.string.no_net_click_load)
            return
        }
        removeResultListener(platform)
        showLoading(platform, true)

        // Every branch sends success to finishLogin, and every failure callback restores the
        // buttons through showLoading(false).
        when (enterType) {
            EnterType.BindV2 -> {
                loginHelper.startBindV2(platform, {
                    finishLogin(it)
                }, { code, _, token, extra ->
                    showLoading(platform, false)
                    // Only code 12 opens the bind dialog; any other bind failure just restores the
                    // buttons without a message. A null token or extra becomes an empty string and
                    // is passed on as the dialog's code or secret.
                    if (code == 12) {
                        showBindDialog(platform, token ?: "", extra ?: "")
                    }
                })
            }
            EnterType.VerifyLogin -> {
                loginHelper.startLogin(platform, {
                    finishLogin(it)
                }, { _, message ->
                    showLoading(platform, false)
                    message?.let {
                        showToast(this, it)
                    }
                })
            }
            EnterType.LoginWithOutBind -> {
                loginHelper.loginWithOutBindAuth(platform, {
                    finishLogin(it)
                }, { _, message ->
                    showLoading(platform, false)
                    message?.let {
                        showToast(this, it)
                    }
                })
            }
        }
    }

    /**
     * Maps the platform to the display name used in the bind dialog; the when covers all three
     * platforms.
     */
    private fun getProviderName(platform: SocialLogin.SocialPlatform) = getStringRes(
        when (platform) {
            SocialLogin.SocialPlatform.Facebook -> R.string.facebook
            SocialLogin.SocialPlatform.Google -> R.string.google
            SocialLogin.SocialPlatform.Twitter -> R.string.twitter
        }
    )

    /**
     * Records only a per-platform analytics event before the login starts.
     */
    private fun removeResultListener(platform: SocialLogin.SocialPlatform) {
        when (platform) {
            SocialLogin.SocialPlatform.Facebook -> {
                Analytics.track(this, AnalyticsEvent.login_reg_fb)
            }
            SocialLogin.SocialPlatform.Google -> {
                Analytics.track(this, AnalyticsEvent.login_reg_gg)
            }
            SocialLogin.SocialPlatform.Twitter -> {
                Analytics.track(this, AnalyticsEvent.login_reg_twitter)
            }
            else -> {
            }
        }
    }

    /**
     * Saves the user, then returns RESULT_OK with "success" set to true and closes the screen.
     */
    private fun finishLogin(self: MySelf) {
        userHelper.saveUser(self)
        Intent().let {
            it.putExtra("success", true)
            setResult(Activity.RESULT_OK, it)
            finish()
        }
    }

    /**
     * Example: if a Google bind fails with code 12, the message names Google twice. The positive
     * button clears the cache and logs in with the earlier account's data, and the negative button
     * forces the bind. Both save the user and finish on success, and both only show a toast on
     * failure, because the buttons were already restored before this dialog opened.
     */
    private fun showBindDialog(
        platform: SocialLogin.SocialPlatform,
        code: String,
        secret: String
    ) {
        try {
            val providerName = getProviderName(platform)

            this.alertBuilder().apply {
                setMessage(
                    getString2(
                        R.string.dialog_bind_account_content,
                        providerName, providerName
                    )
                )

                setPositiveButton(R.string.use_previous_data, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        Analytics.track(
                            this@LoginActivity, AnalyticsEvent.bind_account,
                            Pair("type", "use_previous_data")
                        )
                        loginHelper.login(platform, code, secret,
                                {
                                    AppHelper.clearCache(true)
                                    userHelper.saveUser(it)
                                    finishLogin(it)
                                }, { _, message ->
                            showToast(this@LoginActivity, message)
                        })
                    }
                })

                setNegativeButton(R.string.continue_to_bind, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        Analytics.track(
                            this@LoginActivity, AnalyticsEvent.bind_account,
                            Pair("type", "continue_to_bind")
                        )

                        loginHelper.forceBind(platform, code, secret,
                                {
                                    userHelper.saveUser(it)
                                    finishLogin(it)
                                }, { _, message ->
                            showToast(this@LoginActivity, message)
                        })
                    }
                })
                show()
            }
        } catch (e: Exception) {
            logThrowable(e)
        }
    }

    /**
     * The button row is hidden while loading. The progress bar changes only for Twitter and
     * Google, so during a Facebook login neither the buttons nor a spinner show until a callback
     * restores them.
     */
    private fun showLoading(platform: SocialLogin.SocialPlatform, loading: Boolean) {
        bindGone(
            findViewById<LinearLayout>(ViewIds.layoutLoginButton),
            { loading }
        )

        if (platform != SocialLogin.SocialPlatform.Facebook) {
            bindVisibility(
                findViewById<ProgressBar>(ViewIds.pbLoginLoading),
                { loading }
            )
        }

    }
}

/**
 * These wrappers forward to the View extensions, so the activity can pass the view as an argument
 * along with the visibility lambda.
 */
private fun bindVisibility(view: View, action: () -> Boolean) = view.bindVisibility(action)
private fun bindGone(view: View, action: () -> Boolean) = view.bindGone(action)
