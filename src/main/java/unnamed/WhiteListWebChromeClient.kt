/*
 * WebChromeClient that lets pages call a JsBridge through JavaScript prompts and injects the
 * bridge script while a page loads, in both cases only for whitelisted URLs. onJsPrompt sends each
 * prompt message to the bridge and confirms the prompt with its result. onProgressChanged uses
 * jsInjected to inject at most once per load. With no method name or class there is no bridge, so
 * every prompt is cancelled and progress changes are ignored.
 */
package unnamed

import android.net.Uri
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

open class WhiteListWebChromeClient(
    methodName: String?,
    clazz: Class<*>?,
    injectedObject: Map<String, String>?,
    private val whiteList: List<String>?
) : WebChromeClient() {

    private var jsInjected: Boolean = false
    private var jsBridge: JsBridge? = null

    init {
        if (methodName != null && clazz != null) {
            jsBridge = JsBridge(methodName, clazz, injectedObject)
        }
    }

    /**
     * Allows about:blank and bundled asset pages. Any other URL passes only when whiteList is
     * non-empty and its host matches an entry, and any exception gives false.
     */
    private fun isWhiteListed(url: String?): Boolean {
        runCatching {
            if (url == "about:blank") {
                return true
            }

            if (url == null) {
                return false
            }

            if (url.startsWith("file:///android_asset")) {
                return true
            }

            val host: Uri? = try {
                Uri.parse(url)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }

            if (host == null) {
                return false
            }

            whiteList?.takeIf { it.isNotEmpty() }?.let { domains ->
                val hostName = host.host
                if (hostName.isNullOrBlank()) {
                    return false
                }
                return domains.any { domain -> matchesDomain(hostName, domain) }
            }

            return false
        }.onFailure {
            it.printStackTrace()
            return false
        }

        return false
    }

    /**
     * With domain example.com, the hosts example.com and API.example.com match but badexample.com
     * does not. A leading dot on domain gives the same result.
     */
    private fun matchesDomain(hostName: String, domain: String): Boolean {
        if (domain.isBlank()) {
            return false
        }
        val suffix = if (domain.startsWith(".")) domain else ".$domain"
        return hostName.equals(domain.removePrefix("."), ignoreCase = true)
                || hostName.endsWith(suffix, ignoreCase = true)
    }

    /**
     * Confirms at once and returns true, so no alert dialog is shown and the message is dropped.
     */
    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        result.confirm()
        return true
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        // Every path returns true, so the WebView never shows its own prompt dialog. The returns
        // inside runCatching leave the whole method because runCatching is inline, and a null
        // message or a bridge failure falls through to cancel.
        jsBridge?.let { bridge ->
            if (view != null && result != null) {
                // Checks the url argument, the URL of the frame that issued the prompt.
                if (!isWhiteListed(url)) {
                    WebLogger.warn("not in white list, skip js call")
                    result.cancel()
                    return true
                }
                message?.let {
                    runCatching {
                        result.confirm(bridge.call(view, message))
                        return true
                    }.onFailure {
                        it.printStackTrace()
                    }
                }
            }
        }
        result?.cancel()
        return true
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        jsBridge?.let { bridge ->
            // Injection is re-armed while the page is still in its early loading phase
            if (newProgress <= 25) {
                jsInjected = false
            } else if (!jsInjected) {
                if (isWhiteListed(view.url)) {
                    view.loadUrl(bridge.buildInjectScript())
                } else {
                    WebLogger.warn("not in white list, skip inject")
                }
                jsInjected = true
                WebLogger.info("inject js interface completely on progress $newProgress")
            }
            // super is reached only when a bridge exists.
            super.onProgressChanged(view, newProgress)
        }
    }
}
