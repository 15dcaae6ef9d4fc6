/*
 * Shows which social accounts (Google, Facebook, Twitter) are linked to the current user and lets
 * the user link, unlink or log out. When a host activity is present, onCreate injects the helpers
 * through a Dagger component. onViewCreated then creates a LoginLauncher whose callback reports
 * each link outcome and refreshes the rows. updateBindViews reads the bound flags from
 * userHelper.currentUser and wires each row to bindToggle, which starts a social login, asks to
 * unlink, or offers logout when only one account is linked. Activity results must be forwarded to
 * the launcher for a login to finish.
 */
package com.zenmeza.beautytouch.ui.user

import com.zenmeza.period.base.App
import com.zenmeza.period.base.Navigator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.facebook.login.LoginManager
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.login.LoginLauncher
import com.zenmeza.beautytouch.ui.login.LoginResult2 as LoginResult
import com.zenmeza.common.ui.login.LoginApi
import com.zenmeza.common.ui.login.LoginHelper
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_account_manager.*
import unnamed.AnalyticsEvents
import unnamed.AppHelper
import unnamed.BaseTitleBarFragment
import unnamed.DaggerLoginComponent
import unnamed.ActivityHolder
import unnamed.ResourceUtils
import unnamed.SocialLogin.SocialPlatform
import unnamed.UserHelper
import unnamed.alertBuilder
import unnamed.setThrottledClickListener
import unnamed.showAlert
import unnamed.showToast
import unnamed.showToastRes
import unnamed.toInt
import unnamed.trackEvent

class AccountManagerFragment : BaseTitleBarFragment() {
    /**
     * Null until onViewCreated; calls through it are null-safe, so a result that arrives before
     * then is dropped.
     */
    private var socialLogin: LoginLauncher? = null

    @Inject
    lateinit var userHelper: UserHelper

    @Inject
    lateinit var loginHelper: LoginHelper

    @Inject
    lateinit var loginApi: LoginApi

    override fun getScreenName(): String = "AccountManager"

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View = inflater.inflate(R.layout.fragment_account_manager, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context.trackEvent(AnalyticsEvents.account_manager)
        // The injected lateinit helpers are read later by the bound getters and the click
        // handlers, so they must be set before the view is used.
        hostActivity?.let { activity ->
            DaggerLoginComponent.builder()
                .setCommonComponent(AppHelper.getAppComponent())
                .setModule(ActivityHolder(activity))
                .build().inject(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitleRes(R.string.num_manager)

        socialLogin = LoginLauncher().apply {
            // Every outcome ends with updateBindViews, so the rows show the user state after the
            // attempt. AlreadyBind opens a dialog offering a forced bind instead of a toast.
            resultCallback = { loginResult: LoginResult, type: SocialPlatform?, id: String?, token: String? ->
                when (loginResult) {
                    LoginResult.Success -> {
                        context?.showToastRes(R.string.bind_account_success)
                    }
                    LoginResult.Canceled -> {
                        context?.showToastRes(R.string.user_cancel)
                    }
                    LoginResult.AuthFailed -> {
                        context?.showToastRes(R.string.third_account_auth_failed)
                    }
                    LoginResult.AlreadyBind -> {
                        showBindDialog(type, id, token)
                    }
                    LoginResult.Failed -> {
                        context?.showToastRes(R.string.bind_account_failed)
                    }
                }
                updateBindViews()
            }
        }

        //加载三方绑定信息
        updateBindViews()

        // After confirmation, the cache is cleared and the app restarts at the splash screen
        // through the application instance rather than this fragment's context.
        tvLogout.setThrottledClickListener {
            showAlert(getString(R.string.confirm_logout)) {
                context?.trackEvent(AnalyticsEvents.logout_app)
                AppHelper.clearCache(false)
                Navigator.openSplashLogout(App.getInstance(), null)
            }
        }
    }

    private fun showBindDialog(socialPlatform: SocialPlatform?, id: String?, token: String?) {
        // The dialog is skipped silently when the platform, id or context is missing. A null token
        // is passed on as an empty string.
        socialPlatform ?: return
        id ?: return
        val context = context ?: return
        context.alertBuilder().apply {
            // The platform name fills both placeholders in the message.
            setMessage(ResourceUtils.getString(R.string.dialog_bind_account_content, socialPlatform.name, socialPlatform.name))
            setNegativeButton(R.string.cancel) { _, _ -> }
            setPositiveButton(R.string.continue_to_bind) { _, _ ->
                loginHelper.forceBind(
                    socialPlatform,
                    id,
                    token ?: "",
                    { user ->
                        userHelper.saveUser(user)
                        // The user is saved first, so that the refresh reads the new bound flags.
                        updateBindViews()
                        context.showToastRes(R.string.bind_account_success)
                    },
                    { _, _ ->
                        context.showToastRes(R.string.bind_account_failed)
                    }
                )
            }
        }.show()
    }

    /**
     * These getters read currentUser on every access and report false when there is no user.
     */
    private val isFacebookBound: Boolean
        get() = userHelper.currentUser?.isFBBind ?: false

    private val isGoogleBound: Boolean
        get() = userHelper.currentUser?.isGoogleBind ?: false

    private val isTwitterBound: Boolean
        get() = userHelper.currentUser?.isTwitterBind ?: false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Needed so the social SDK flow started by launch can deliver its result to
        // resultCallback.
        socialLogin?.onActivityResult(requestCode, resultCode, data)
    }

    private fun hasMultipleBindings(): Boolean {
        // The sum counts the bound flags. For example, with Google and Facebook bound it is 2 and
        // the method returns true; with only Google bound it is 1 and the method returns false.
        val count = isTwitterBound.toInt() + isFacebookBound.toInt() + isGoogleBound.toInt()
        return count > 1
    }

    private fun updateBindViews() {
        // Rows are left unchanged once the fragment is detached. Bound rows use color_33 and
        // unbound rows use color_99.
        val context = context ?: return

        cellGoogle.setContentText(if (isGoogleBound) R.string.account_binded else R.string.account_unbind)
        cellFaceBook.setContentText(if (isFacebookBound) R.string.account_binded else R.string.account_unbind)
        cellTwitter.setContentText(if (isTwitterBound) R.string.account_binded else R.string.account_unbind)

        cellGoogle.setContentTextColor(ContextCompat.getColor(context, if (isGoogleBound) R.color.color_33 else R.color.color_99))
        cellFaceBook.setContentTextColor(ContextCompat.getColor(context, if (isFacebookBound) R.color.color_33 else R.color.color_99))
        cellTwitter.setContentTextColor(ContextCompat.getColor(context, if (isTwitterBound) R.color.color_33 else R.color.color_99))

        // isBound is a lambda, so the flag is read at click time, after any later saveUser, rather
        // than when the listener was set.
        fun bindToggle(isBound: () -> Boolean, type: SocialPlatform) {
            if (isBound()) {
                if (hasMultipleBindings()) {
                    // Unlinking is offered only while another linked account remains to sign in
                    // with.
                    showAlert(R.string.confirm_unbind) {
                        loginHelper.unbind(type,
                            {
                                userHelper.saveUser(it)
                                updateBindViews()
                                context.showToastRes(R.string.unbind_success_tip)
                                // For Facebook, the SDK's own login is also cleared, so its
                                // session does not outlive the unlink.
                                if (type == SocialPlatform.Facebook) {
                                    LoginManager.getInstance().logOut()
                                }
                            },
                            { _, msg ->
                                msg?.let { context.showToast(it) }
                            })
                    }
                } else {
                    // Unbinding the only linked account logs the user out
                    showAlert(R.string.beauty_unbind_logout_query) {
                        // With no other account left, no unbind request is sent; the user is
                        // logged out locally instead.
                        AppHelper.clearCache(false)
                        if (type == SocialPlatform.Facebook) {
                            LoginManager.getInstance().logOut()
                        }
                        Navigator.openSplashLogout(App.getInstance(), null)
                    }
                }
            } else {
                // An unlinked row starts the platform login; the outcome returns via
                // onActivityResult to resultCallback.
                socialLogin?.launch(this@AccountManagerFragment, type)
            }
        }

        cellGoogle.setThrottledClickListener {
            bindToggle({ isGoogleBound }, SocialPlatform.Google)
        }
        cellFaceBook.setThrottledClickListener {
            bindToggle({ isFacebookBound }, SocialPlatform.Facebook)
        }
        cellTwitter.setThrottledClickListener {
            bindToggle({ isTwitterBound }, SocialPlatform.Twitter)
        }
    }

    /**
     * Adds nothing to the base teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
