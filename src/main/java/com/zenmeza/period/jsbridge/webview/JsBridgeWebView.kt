/*
 * A JavaScript-enabled WebView that turns page events into Kotlin callbacks and handles file
 * selection through a two-item dialog. Construction sets up cookies and WebSettings, and
 * setupChromeClient then fills the shared WebViewConfig and installs a JsChromeClient built from
 * it. When a page asks for files, the client stores the callback and shows the dialog, and the
 * picked item is reported through onSelectImage. The host answers later with setFileResult, while
 * cancelling the dialog answers with null.
 */
package com.zenmeza.period.jsbridge.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import java.io.File

class JsBridgeWebView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0,
) : CustomWebview(context, attrs, defStyle) {
  /**
   * Filled by the block passed to setupChromeClient; the first four values go to the chrome
   * client, and scheme and methodName become the dialog item labels.
   */
  class WebViewConfig {
    var interfaceName: String? = null
    var allowedUrls: List<String>? = null
    var handlerClass: Class<*>? = null

    var headers: Map<String, String>? = null

    var scheme: String? = null
    var methodName: String? = null
  }

  /**
   * Pending file chooser callbacks
   */
  private var fileCallback: ValueCallback<Uri>? = null
  /**
   * Held from onShowFileChooser until setFileResult or a dialog cancel; only one request is
   * tracked, so a new one overwrites the old.
   */
  private var fileCallbackArray: ValueCallback<Array<Uri>>? = null

  var onReceivedTitle: ((String) -> Unit)? = null
  var onProgressChanged: ((Int) -> Unit)? = null
  /**
   * Receives true when the first dialog item is picked and false for the second.
   */
  var onSelectImage: ((Boolean) -> Unit)? = null

  /**
   * One instance lives as long as the view, so values from earlier setupChromeClient calls persist
   * unless a later block overwrites them.
   */
  private var config: WebViewConfig = WebViewConfig()

  init {
    CookieManager.getInstance().setAcceptCookie(true)

    setLayerType(LAYER_TYPE_NONE, null)

    configureSettings(settings)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
    }
  }

  /**
   * Set extra user agent
   *
   * @param userAgent: appended to the current user agent
   */
  fun setExtraUserAgent(userAgent: String) {
    val originAgent = settings?.userAgentString

    // The text is joined with a single space, and each call appends again, so calling twice adds
    // it twice.
    settings?.userAgentString = "$originAgent $userAgent"
  }

  fun setupChromeClient(
    webContent: View,
    videoContainer: ViewGroup,
    videoLoadingView: View?,
    init: WebViewConfig.() -> Unit
  ) {
    config.apply(init)

    webChromeClient = JsChromeClient(
      webContent,
      videoContainer,
      videoLoadingView,
      interfaceName = config.interfaceName,
      handlerClass = config.handlerClass,
      headers = config.headers,
      allowedUrls = config.allowedUrls
    )
  }

  @SuppressLint("SetJavaScriptEnabled")
  private fun configureSettings(settings: WebSettings) {
    // An exception skips the assignments after the failing one and is only printed.
    try {
      settings.javaScriptEnabled = true
      settings.allowFileAccess = true
      settings.cacheMode = WebSettings.LOAD_DEFAULT

      settings.javaScriptCanOpenWindowsAutomatically = true
      settings.pluginState = WebSettings.PluginState.ON

      settings.setAppCacheEnabled(true)
      settings.domStorageEnabled = true
      settings.databaseEnabled = true
      settings.loadWithOverviewMode = true

      settings.useWideViewPort = true
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * A null file reports that nothing was chosen; both callbacks are cleared afterwards so each
   * request is answered at most once.
   */
  fun setFileResult(file: File?) {
    if (file != null) {
      val uri = Uri.fromFile(file)

      fileCallback?.onReceiveValue(uri)

      fileCallbackArray?.onReceiveValue(arrayOf(uri))
    } else {
      fileCallback?.onReceiveValue(null)

      fileCallbackArray?.onReceiveValue(null)
    }

    fileCallback = null
    fileCallbackArray = null
  }

  private fun showImageChooser() {
    val context = context
    // Without an Activity or an attached window, no dialog is shown and the pending callback is
    // left for setFileResult to answer.
    if (context !is Activity) return

    val window = context.window
    if (window.decorView.windowToken == null) return

    val dialog = AlertDialog.Builder(context)
      .setItems(arrayOf(config.scheme, config.methodName)) { _, which ->
        if (which == 0) this.onSelectImage?.invoke(true)
        else this.onSelectImage?.invoke(false)
      }
      .create()
    // Cancelling answers the pending request with null and clears it, the same as
    // setFileResult(null).
    dialog.setOnCancelListener {
      fileCallback?.onReceiveValue(null)
      fileCallback = null

      fileCallbackArray?.onReceiveValue(null)
      fileCallbackArray = null
    }
    dialog.show()
  }


  private inner class JsChromeClient constructor(
    webContentView: View,
    videoContainer: ViewGroup,
    videoLoadingView: View?,
    interfaceName: String?,
    handlerClass: Class<*>?,
    headers: Map<String, String>?,
    allowedUrls: List<String>?
  ) :
    VideoChromeClient(
      webContentView,
      videoContainer,
      videoLoadingView,
      interfaceName,
      handlerClass,
      headers,
      allowedUrls
    ) {

    /**
     * If the WebView sits in an Activity, a page closing its window also finishes that Activity.
     */
    override fun onCloseWindow(view: WebView) {
      super.onCloseWindow(view)

      (view.context as? Activity)?.finish()
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
      super.onProgressChanged(view, newProgress)

      onProgressChanged?.invoke(newProgress)
    }

    override fun onReachedMaxAppCacheSize(
      requiredStorage: Long,
      quota: Long,
      quotaUpdater: WebStorage.QuotaUpdater,
    ) {
      super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater)

      // Grants twice what was required; for example, 4,000,000 bytes needed yields a quota of
      // 8,000,000.
      quotaUpdater.updateQuota(requiredStorage * 2)
    }

    override fun onReceivedTitle(view: WebView, title: String) {
      super.onReceivedTitle(view, title)

      onReceivedTitle?.invoke(title)
    }

    override fun onShowFileChooser(
      webView: WebView,
      filePathCallback: ValueCallback<Array<Uri>>,
      fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
      fileCallbackArray = filePathCallback

      showImageChooser()

      // Returning true tells the WebView that the app will answer filePathCallback itself.
      return true
    }
  }
}
