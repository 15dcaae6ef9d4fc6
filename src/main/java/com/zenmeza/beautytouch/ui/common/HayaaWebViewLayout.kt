/*
 * Wraps an inner web view (btWebView from the inflated layout) with a tinted progress bar and an
 * error overlay. Its init block wires the inner view's callbacks. Title changes are passed on to
 * the host. Progress drives the bar. At page start, at the first progress report of 25 or more,
 * and at page finish, the host is told whether the page history allows going back. Links that are
 * not http or https go to the app navigator when they use the app's scheme, and to the external
 * browser otherwise. The closeShown flag, set and cleared by those callbacks, keeps the progress
 * report to one per load.
 */
package com.zenmeza.beautytouch.ui.common

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.meltatec.hayaa.R
import kotlinx.android.synthetic.main.layout_webview_layout.view.*
import unnamed.AppNavigator
import unnamed.BrowserLauncher
import unnamed.BuildConfig
import unnamed.Logger2 as Logger
import unnamed.getStringRes

class HayaaWebViewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Nullable host hooks. Each one is invoked only when it has been set.
     */
    var titleChangeCallback: ((title: String?) -> Unit)? = null
    var overrideUrlCallback: ((webview: WebView?, uri: String?) -> Boolean)? = null
    var onShowCloseCallback: ((showCloseBtn: Boolean) -> Unit)? = null
    /**
     * Cleared at page start and page finish, and set at the first progress report of 25 or more,
     * so the progress path notifies the host at most once between those events.
     */
    private var closeShown = false

    init {
        inflate(context, R.layout.layout_webview_layout, this)

        // Remote debugging of web contents needs API 19 and is turned on only in debug builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && BuildConfig.DEBUG) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // progressTintList exists from API 21. Older devices tint the progress drawable with a
        // color filter instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {

            pbWebviewLayout.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent))
        }
        else
        {
            pbWebviewLayout.progressDrawable.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN)
        }

        btWebView.apply {

            this.titleChangeCallback = { title ->
                this@HayaaWebViewLayout.titleChangeCallback?.invoke(title)
            }

            // For example, progress 10 only moves the bar. Progress 30 with closeShown false also
            // sets the flag and reports canGoBack(). A later 60 only moves the bar.
            this.progressChangeCallback = { progress ->
                updateProgressBar(progress)

                if (progress>=25&&!closeShown){
                    closeShown=true
                    this@HayaaWebViewLayout.onShowCloseCallback?.invoke(this@HayaaWebViewLayout.canGoBack())
                }
            }
            this.pageStartCallback = {
                closeShown=false
                this@HayaaWebViewLayout.onShowCloseCallback?.invoke(this@HayaaWebViewLayout.canGoBack())

            }
            // On any load error, the page is replaced with an empty HTML document titled with the
            // app name, and the error overlay is made visible.
            this.onReceivedErrorCallback = { _: WebView?, _: Int, _: String?, _: String? ->
                val articleHtml2 = String.format("<!DOCTYPE html><html><head><title>%s</title></head><body></body></html>",getStringRes(R.string.app_name))
                this@HayaaWebViewLayout.btWebView.webView?.loadDataWithBaseURL(null, articleHtml2, "text/html", "utf-8", null)
                this@HayaaWebViewLayout.errorArticleWebview.isVisible = true
            }
            this.pageFinishedCallback = {
                this@HayaaWebViewLayout.onShowCloseCallback?.invoke(this@HayaaWebViewLayout.canGoBack())
                closeShown=false
            }
            // Returning true means the link was handled here. Returning false lets the web view
            // load it.
            this.overrideUrlCallback = { _: WebView?, uri: String? ->
                val url: Uri? = try {
                    Uri.parse(uri)
                } catch (e: Exception) {
                    Logger.logThrowable(e)
                    null
                }

                if (url == null || url.scheme == "http" || url.scheme == "https") {
                    false
                } else if (url.scheme == context.getString(R.string.app_scheme)) {
                    openAppScheme(url.toString())
                    true
                } else if (uri != null) {
                    openExternalUrl(url.toString())
                    true
                } else {
                    true
                }
            }
        }
    }

    /**
     * Hands the caller object on to the inner web view.
     */
    fun setCaller(caller: Any) {
        btWebView.setCaller(caller)
    }

    private fun openAppScheme(url: String) {
        AppNavigator.openUrl(context, url)
    }

    private fun updateProgressBar(progress: Int) {
        if (context != null) {
            // A page at 100 hides the bar. Any lower value shows the bar and sets its position.
            if (progress >= 100) {
                pbWebviewLayout.isVisible = false
            } else {
                pbWebviewLayout.isVisible = true
                pbWebviewLayout.progress = progress
            }
        }
    }

    private fun openExternalUrl(url: String) {
        BrowserLauncher.openInBrowser(context, url)
    }

    /**
     * Returns false when the inner web view is null.
     */
    fun canGoBack(): Boolean {
        return btWebView.webView?.canGoBack() == true
    }

    companion object

}
