package unnamed

import android.webkit.WebView
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * A function the page passed to a HostJsScope method. call hands the values back to it; the page
 * forgets the function after one call.
 */
class JsCallback(webView: WebView, private val injectedName: String, private val index: Int) {

    class JsCallbackException(message: String) : Exception(message)

    private val webViewRef = WeakReference(webView)

    fun call(vararg args: Any?) {
        val webView = webViewRef.get() ?: throw JsCallbackException("the WebView is gone")
        val values = args.joinToString("") { "," + toJs(it) }
        val script = "javascript:$injectedName.callback($index$values);"
        webView.post { webView.loadUrl(script) }
    }

    private fun toJs(value: Any?): String = when (value) {
        null -> "null"
        is String -> JSONObject.quote(value)
        is Number, is Boolean, is JSONObject -> value.toString()
        else -> JSONObject.quote(value.toString())
    }
}
