package com.zenmeza.beautytouch.ui.common

import android.webkit.WebView
import org.json.JSONObject
import unnamed.JsCallback

/**
 * What HostJsScope's page calls do in the app; JsBridgeImpl is the one implementation.
 */
interface HostJsBridge {
    /** The current user's token, or null. */
    fun getName(): String?

    fun evaluate(webView: WebView, message: String)

    /** Whether a user is logged in. */
    fun isReady(): Boolean

    /** The current user as JSON, or null. */
    fun getTitle(): String?

    /** Starts the login and answers jsCallback when it ends. */
    fun setHandler(webView: WebView, jsCallback: JsCallback)

    fun reset()

    fun dispatch(webView: WebView, url: String)

    fun sendEvent(webView: WebView, url: String)

    fun setEnabled(webView: WebView, fullscreen: Boolean)

    fun setVisible(webView: WebView, isVisible: Boolean)

    fun callWithJson(webView: WebView, eventName: String, params: JSONObject?)

    fun callWithCallback(webView: WebView, url: String, callback: (Int) -> Unit)

    fun loadUrl(webView: WebView, link: String?)

    fun sendStringList(webView: WebView, imageUrls: ArrayList<String>, position: Int)

    fun callWithHandler(webView: WebView, url: String, jsCallback: JsCallback)
}
