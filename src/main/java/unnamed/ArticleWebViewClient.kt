/*
 * Serves two fixed custom-scheme URLs from bundled asset files and sends non-web links out of the
 * WebView. Both shouldInterceptRequest overloads pass the URI to loadLocalResponse. It returns a
 * stream response for the js or css asset, or null so the default loading runs. Both
 * shouldOverrideUrlLoading overloads go through handleUrl. There, http and https stay in the
 * WebView, the app's own scheme goes to AppNavigator, and any other scheme goes to
 * BrowserLauncher.
 */
package unnamed

import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.meltatec.hayaa.R

open class ArticleWebViewClient : WebViewClient() {
    /**
     * This is the string-URL overload. A null URL skips the local lookup and goes straight to the
     * default handling.
     */
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        (safeCall { url?.let { Uri.parse(url) } })?.let { uri ->
            val response = loadLocalResponse(uri)
            if (response != null) return response
        }
        return super.shouldInterceptRequest(view, url)
    }

    private fun loadLocalResponse(uri: Uri): WebResourceResponse? {
        return if (uri.toString() == "hayaah5://v1/article/js1.js") {
            var webResource: WebResourceResponse? = null
            // If this block does not complete, webResource stays null and the request falls
            // through to the default handling.
            runSafely {
                val inputStream = AppHelper.getApplication().assets.open("web/app_article_pgc_h5_simple_show.js")
                webResource = WebResourceResponse("text/javascript", "UTF-8", inputStream)
            }
            webResource
        } else if (uri.toString() == "hayaah5://v1/article/css1.css") {
            var webResource: WebResourceResponse? = null
            runSafely {
                val inputStream = AppHelper.getApplication().assets.open("web/app_article_pgc_h5_simple_show.css")
                webResource = WebResourceResponse("text/css", "UTF-8", inputStream)
            }
            webResource
        } else {
            null
        }
    }

    /**
    - return true to indicate that the host application wishes to handle the loading of the URL in a specific manner,
    for example by invoking an application that can handle URLs of a specific scheme, and false to indicate that WebView should handle the URL itself.
     */
    private fun handleUrl(view: WebView?, uri: Uri?): Boolean {
        val context = view?.context
        var result = false

        context?.let { context ->
            if (uri != null) {
                // Only non-http(s) schemes are taken over; for example, a "mailto:" link goes to
                // BrowserLauncher. A null view, context or URI leaves result false, so the WebView
                // loads the URL itself.
                if (uri.scheme != "http" && uri.scheme != "https") {
                    if (uri.scheme == context.getString(R.string.app_scheme)) {
                        AppNavigator.openUrl(context, uri.toString())
                    } else {
                        BrowserLauncher.openInBrowser(context, uri.toString())
                    }
                    result = true
                }
            }
        }
        return result
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // A parse failure is logged and turned into a null URI, which handleUrl answers with
        // false.
        val uri = try {
            Uri.parse(url)
        } catch (exception: Exception) {
            logThrowable(exception)
            null
        }
        return handleUrl(view, uri)
    }

    // API 21
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // request.url needs API 21. On older devices the request goes straight to the default
        // handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            request?.url?.let { uri ->
                val response = loadLocalResponse(uri)
                if (response != null) return response
            }
        }
        return super.shouldInterceptRequest(view, request)
    }

    // API 21
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Below API 21 the decision is left to the base class.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val uri = request?.url
            handleUrl(view, uri)
        } else {
            super.shouldOverrideUrlLoading(view, request)
        }
    }
}
