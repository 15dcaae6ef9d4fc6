/*
 * Contract for the native side of a WebView bridge. Most calls receive the WebView they act on;
 * four dispatch an action name, either plain or with JSON params, an Int result callback or
 * BridgeData. The rest cover info queries, readiness, title, visibility, enabled state, image
 * preview, messages, URLs and closing.
 */
package com.zenmeza.beautytouch.ui.common

import android.webkit.WebView
import org.json.JSONObject
import unnamed.BridgeData

interface WebViewBridge {
    fun getInfo(): String?

    fun handleAction(webView: WebView, action: String)

    fun handleActionWithParams(webView: WebView, action: String, params: JSONObject)

    fun handleActionForResult(webView: WebView, action: String, onResult: (Int) -> Unit)

    fun handleActionWithData(webView: WebView, action: String, data: BridgeData)

    fun previewImages(webView: WebView, images: ArrayList<String>, position: Int)

    fun handleData(webView: WebView, data: BridgeData)

    fun setEnabled(webView: WebView, enabled: Boolean)

    fun close()

    fun openUrl(webView: WebView, url: String)

    fun setVisible(webView: WebView, visible: Boolean)

    fun setTitle(webView: WebView, title: String)

    fun isReady(): Boolean

    fun getExtraInfo(): String?

    fun showMessage(webView: WebView, message: String)
}
