/*
 * Hosts a WebView inflated from a layout, wires it to a chrome client and a page client that
 * forward page events to optional callbacks, and answers page file-chooser requests with a
 * camera-or-gallery image picker. A file request stores the page's callback, shows a choice
 * dialog, and the image selector later answers it with one file Uri, or null on error or cancel.
 * Subclasses supply the dialog labels, the Activity or Fragment that launches the picker, and the
 * values handed to the chrome client's constructor.
 */
package com.zenmeza.period.jsbridge.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.meltatec.hayaa.R
import com.sw926.imagefileselector.ErrorResult
import com.sw926.imagefileselector.ImageFileSelector

import java.io.File

import kotlinx.android.synthetic.main.layout_custom_webview.view.*

abstract class BaseWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttribute: Int = 0
) : FrameLayout(context, attrs, defStyleAttribute) {

    // Only an Activity or a Fragment starts the camera or gallery; any other value, including
    // null, makes a dialog choice do nothing.
    abstract val selectImageCaller: Any?

    abstract val galleryText: String

    abstract val cameraText: String

    abstract val injectedName: String

    abstract val injectWhiteList: List<String>

    abstract val injectClass: Class<*>

    abstract val injectExtraParam: Map<String, String>?

    //选择图片失败回调
    var selectImageErrorCallback: ((errorResult: ErrorResult) -> Unit)? = null

    //网页标题改变回调
    var titleChangeCallback: ((title: String) -> Unit)? = null

    //进度改变回调
    var progressChangeCallback: ((progress: Int) -> Unit)? = null

    //页面加载完成回调
    var pageFinishedCallback: (() -> Unit)? = null

    //页面开始加载回调
    var pageStartCallback: (() -> Unit)? = null

    //网址重定向回调
    var overrideUrlCallback: ((view: WebView?, request: String?) -> Boolean)? = null

    //页面加载失败回调
    var onReceivedErrorCallback: ((view: WebView?, errorCode: Int, description: String?, failingUrl: String?) -> Unit)? =
        null

    //切换网页全屏回调
    var toggledFullscreenCallback: ((toFullscreen: Boolean) -> Unit)? = null

    // Built in init after the layout is inflated, because its constructor takes views from that
    // layout.
    private val chromeClient: ChromeClient
    // Pending single-Uri answer; both pending fields are cleared after one answer so a page
    // callback is never answered twice.
    private var uploadMessage: ValueCallback<Uri>? = null
    private var uploadMessageArray: ValueCallback<Array<Uri>>? = null
    private val imageSelector: ImageFileSelector

    // Looked up by id on every access rather than cached.
    val webView: CustomWebview
        get() = findViewById(R.id.webView)

    // Appends to the current agent with a space, so a default of "Mozilla/5.0 (...)" plus "MyApp"
    // gives "Mozilla/5.0 (...) MyApp"; each call appends again.
    fun setExtraUserAgent(userAgent: String) {
        val defaultUA = webView.settings?.userAgentString
        webView.settings?.userAgentString = "$defaultUA $userAgent"
    }

    // Order matters here: the layout must be inflated before the webView getter or ChromeClient
    // can find their views, and the image selector must exist before initImageSelector sets its
    // callback.
    init {
        //加载WebView
        View.inflate(context, R.layout.layout_custom_webview, this)
        chromeClient = ChromeClient()
        webView.webChromeClient = chromeClient
        webView.webViewClient = WebClient()
        val cookie = CookieManager.getInstance()
        //允许cookie
        cookie.setAcceptCookie(true)
        //创建图片选择器
        imageSelector = ImageFileSelector(context)
        initImageSelector()
        //配置设置
        configureWebSettings(webView.settings)
    }

    // Shows the dialog only when the context is an Activity whose window is attached; otherwise
    // nothing is shown and the stored page callback stays pending.
    private fun showChooserDialog() {
        if (context is Activity) {
            val window = (context as Activity).window
            val rootView = window.decorView
            if (rootView.windowToken != null) {
                //如果有附属的Activity并且有WindowToken（不为null），则弹出系统对话框
                val dialog = AlertDialog.Builder(context)
                    .setItems(
                        arrayOf(cameraText, galleryText)
                    ) { _, which ->
                        val caller = this.selectImageCaller
                        // The index matches the item array, so 0 is the camera entry and 1 is the
                        // gallery entry.
                        when (which) {
                            0 -> {
                                //打开相机
                                if (caller is Activity) {
                                    // Request codes 401 (camera) and 402 (gallery) go to the
                                    // selector, which uses them to match the later result.
                                    imageSelector.takePhoto(caller, 401)
                                } else if (caller is Fragment) {
                                    imageSelector.takePhoto(caller, 401)
                                }
                            }
                            1 -> {
                                //打开系统相册
                                if (caller is Activity) {
                                    imageSelector.selectImage(caller, 402)
                                } else if (caller is Fragment) {
                                    imageSelector.selectImage(caller, 402)
                                }
                            }
                        }
                    }
                    .create()
                // Cancelling the dialog answers any pending callback with null, which tells the
                // WebView the file request ended with no file.
                dialog.setOnCancelListener {
                    if (uploadMessage != null) {
                        uploadMessage?.onReceiveValue(null)
                        uploadMessage = null
                    }
                    if (uploadMessageArray != null) {
                        uploadMessageArray?.onReceiveValue(null)
                        uploadMessageArray = null
                    }
                }
                dialog.show()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebSettings(settings: WebSettings) {
        // Any exception stops the assignments that follow it in this block and is only printed,
        // leaving the remaining settings at their defaults.
        try {
            settings.apply {
                javaScriptEnabled = true
                //可以读取系统文件
                allowFileAccess = true
                //默认缓存模式
                cacheMode = WebSettings.LOAD_DEFAULT
                //打开新窗口
                javaScriptCanOpenWindowsAutomatically = true
                //启用插件
                pluginState = WebSettings.PluginState.ON
                //开启H5缓存
                setAppCacheEnabled(true)
                //支持DomStorage
                domStorageEnabled = true
                //支持WebDatabase
                databaseEnabled = true
                //适应屏幕
                loadWithOverviewMode = true
                useWideViewPort = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Each override calls the superclass first and then forwards to the public callback, if one is
    // set.
    private inner class ChromeClient : VideoChromeClient(
        layoutWebContent,
        videoLayout,
        progressbar,
        injectedName,
        injectClass,
        injectExtraParam,
        injectWhiteList
    ) {

        /**
         * 设置进度
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            progressChangeCallback?.invoke(newProgress)
        }

        /**
         * 设置网页标题
         */
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            titleChangeCallback?.invoke(title)
        }

        /**
         * 自定义文件上传
         */
        override fun onShowFileChooser(
            webView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ): Boolean {
            // Replaces any earlier pending callback; returning true tells the WebView this class
            // will answer the request itself.
            uploadMessageArray = filePathCallback
            showChooserDialog()
            return true
        }

        override fun onCloseWindow(window: WebView) {
            super.onCloseWindow(window)
            // Closing a window from script finishes the host Activity when the view's context is
            // one.
            val container = this@BaseWebView.context
            if (container is Activity) (container as Activity).finish()
        }

        override fun onReachedMaxAppCacheSize(
            requiredStorage: Long, quota: Long,
            quotaUpdater: WebStorage.QuotaUpdater
        ) {
            // The quota is raised to twice the requested size, so a 5 MB request becomes 10 MB.
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater)
            //扩充缓存大体积
            quotaUpdater.updateQuota(requiredStorage * 2)
        }
    }

    private inner class WebClient : WebViewClient() {

        /**
         * Without a callback this returns false, so the WebView loads the URL itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: String?): Boolean {
            return overrideUrlCallback?.invoke(view, request)
                ?: false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            pageStartCallback?.invoke()
        }

        /**
         * The title is sent again here because a page may finish without a separate title event.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            //更新页面标题
            titleChangeCallback?.invoke(view.title)
            pageFinishedCallback?.invoke()
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            onReceivedErrorCallback?.invoke(view, errorCode, description, failingUrl)
        }
    }

    // Results are capped at 1000 by 1000 pixels before being returned.
    private fun initImageSelector() {
        //设置偏好图片大小
        imageSelector.setOutPutImageSize(1000, 1000)
        imageSelector.setCallback(object : ImageFileSelector.Callback {
            // Delivers the file to the single-Uri callback first, else wraps it in a one-element
            // array for the multi-Uri callback.
            override fun onSuccess(file: String) {
                if (uploadMessage != null) {
                    uploadMessage?.onReceiveValue(Uri.fromFile(File(file)))
                    uploadMessage = null
                } else if (uploadMessageArray != null) {
                    uploadMessageArray?.onReceiveValue(arrayOf(Uri.fromFile(File(file))))
                    uploadMessageArray = null
                }
            }

            // Both pending callbacks are answered with null before the error is passed on, so the
            // page is not left waiting.
            override fun onError(errorResult: ErrorResult) {
                uploadMessage?.onReceiveValue(null)
                uploadMessage = null
                uploadMessageArray?.onReceiveValue(null)
                uploadMessageArray = null
                selectImageErrorCallback?.invoke(errorResult)
            }
        })
    }
}
