/*
 * Implements the HostJsBridge operations that HostJsScope calls, turning each page request into an
 * app action on the WebView's context. The actions are toasts, the login flow, navigation and
 * fragments, full screen, the share sheet, the image viewer and analytics. User data comes from
 * UserHelper and is serialized with Gson, and both are pulled from the app component when an
 * instance is constructed. Several methods act only if the context is an Activity, or the WebView
 * is a CustomWebview whose tag is a SettingsView, and they do nothing otherwise.
 */
package com.zenmeza.beautytouch.ui.common

import com.zenmeza.period.base.App
import com.zenmeza.period.base.Navigator
import android.app.Activity
import android.webkit.WebView
import com.zenmeza.common.ui.login.LoginState
import com.zenmeza.common.ui.login.handleResultWithUser
import com.zenmeza.common.ui.login.loginOrBind
import com.zenmeza.period.jsbridge.webview.CustomWebview
import org.json.JSONObject
import unnamed.AppHelper
import unnamed.AppNavigator
import unnamed.Analytics
import unnamed.FragmentFactory
import com.google.gson.Gson
import unnamed.JsCallback
import unnamed.MultiImgShowFragment
import unnamed.SettingsView
import unnamed.ShareView
import unnamed.UserHelper
import unnamed.gson
import unnamed.userHelper
import unnamed.addFragmentFromContext
import unnamed.AndroidUtilsKt.setFullScreen
import unnamed.showToast

class JsBridgeImpl : HostJsBridge {

    lateinit var gson: Gson


    lateinit var userHelper: UserHelper


    /**
     * Inside apply, the bare names gson and userHelper resolve to the component's properties, so
     * the labelled this is needed to assign this class's fields; the lateinit fields are therefore
     * set before any method can read them.
     */
    init {
        AppHelper.getAppComponent().apply {
            this@JsBridgeImpl.gson = gson
            this@JsBridgeImpl.userHelper = userHelper
        }
    }


    /**
     * Returns the current user's token, or null when no user is set; HostJsScope.getToken treats
     * null and "" as failure.
     */
    override fun getName(): String? {
        val userProfile = userHelper.currentUser
        return userProfile?.token
    }

    override fun evaluate(webView: WebView, message: String) {
        webView.context.showToast(message)
    }

    override fun isReady(): Boolean {
        return userHelper.isLoggedIn
    }

    override fun getTitle(): String? {
        val userProfile = userHelper.currentUser
        // Serializes the whole profile; HostJsScope.getUser parses this text back into a
        // JSONObject.
        return if (userProfile == null) null else gson.toJson(userProfile)
    }

    override fun setHandler(webView: WebView, jsCallback: JsCallback) {
        // The login result comes back through LoginCallbackWrapper, which sends the page's reply.
        webView.context.loginOrBind(LoginCallbackWrapper(jsCallback))
    }


    override fun reset() {
        AppHelper.clearCache(false)
        // Uses the application instance, not the WebView's context, to open the logout splash.
        Navigator.openSplashLogout(App.getInstance(), null)
    }

    override fun dispatch(webView: WebView, url: String) {
        webView.context.addFragmentFromContext(
            FragmentFactory.createFragment(
                url
            )
        )
    }

    override fun sendEvent(webView: WebView, url: String) {
        AppNavigator.openUrl(webView.context, url)
    }


    override fun setEnabled(webView: WebView, fullscreen: Boolean) {
        // A context that implements OnBooleanChangeListener takes priority; otherwise an Activity
        // is switched directly, and any other context is left unchanged.
        if (webView.context is OnBooleanChangeListener) {
            (webView.context as OnBooleanChangeListener).onChanged(fullscreen)

        } else {
            (webView.context as? Activity)?.let { setFullScreen(it, fullscreen) }
        }
    }

    override fun setVisible(webView: WebView, isVisible: Boolean) {
        // Works only on a CustomWebview whose tagObject is a SettingsView; a plain WebView is
        // ignored.
        val settingsView = (webView as? CustomWebview)?.tagObject
        if (settingsView is SettingsView) {
            settingsView.setEnabled(isVisible)
        }
    }

    override fun callWithJson(webView: WebView, eventName: String, params: JSONObject?) {
        webView.context.apply {
            // Only the event name is passed to Analytics.trackEvent.
            Analytics.trackEvent(this, eventName)
        }
    }


    override fun callWithCallback(webView: WebView, url: String, callback: (Int) -> Unit) {
        val activity = webView.context as? Activity
        // Without an Activity context no share sheet opens, so the callback is never invoked and
        // the page gets no reply.
        if (activity != null) {
            ShareView.create(
                activity,
                ShareLinkListener(callback, url), url,
                "webview",
                ShareView.ShareContentType.Link
            )
                .show()
        }
    }


    /**
     * Adapts the Int callback to ShareView.ShareCallback; link is only a constructor parameter and
     * is not kept as a property.
     */
    class ShareLinkListener(private val callback: (Int) -> Unit, link: String) :
        ShareView.ShareCallback


    override fun loadUrl(webView: WebView, link: String?) {
        val settingsView = (webView as? CustomWebview)?.tagObject
        if (settingsView is SettingsView) {
            settingsView.setToken(link)
        }
    }

    /**
     * Opens the image viewer fragment at the already clamped start position.
     */
    override fun sendStringList(webView: WebView, imageUrls: ArrayList<String>, position: Int) {
        webView.context.apply {
            addFragmentFromContext(
                MultiImgShowFragment.newInstance(
                    imageUrls,
                    position
                )
            )
        }
    }

    override fun callWithHandler(webView: WebView, url: String, jsCallback: JsCallback) {
        webView.context.apply {
            // Opens the URL the same way as sendEvent.
            AppNavigator.openUrl(this, url)
        }
    }


    /**
     * Implements the function type that loginOrBind expects: success replies true and error
     * replies false through HostJsScope.doSimpleCallBack, which logs any failure to deliver the
     * reply.
     */
    class LoginCallbackWrapper(private val jsCallback: JsCallback) : (LoginState) -> Unit {
        override fun invoke(state: LoginState) {
            state.handleResultWithUser(onSuccess = {
                HostJsScope.doSimpleCallBack(true, jsCallback)
            }, onError = {
                HostJsScope.doSimpleCallBack(false, jsCallback)
            })
        }
    }
}
