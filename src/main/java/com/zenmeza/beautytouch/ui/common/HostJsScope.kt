/*
 * Static functions that a web page running in a WebView calls by name; each receives the WebView
 * plus the page's arguments. Host work is handed to a HostJsBridge from getJsBridge, and the
 * result goes back to the page through a JsCallback. The reply is a JSONObject that starts with a
 * "success" flag, and some methods add extra keys to it. Most entry points catch what they throw
 * and log it, so a failure inside the host shows up to the page as a false result or as no reply
 * at all. doGetImage replies later, from a Fresco subscriber, with the image encoded as a base64
 * data URL.
 */
package com.zenmeza.beautytouch.ui.common

import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.webkit.WebView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.meltatec.hayaa.R
import com.sw926.imagefileselector.CompressFormatUtils
import com.zenmeza.period.base.AppConfigProvider
import android.graphics.Bitmap
import android.content.DialogInterface
import java.io.ByteArrayOutputStream
import kotlin.math.min
import org.json.JSONException
import org.json.JSONObject
import unnamed.JsCallback
import unnamed.NetworkUtils
import unnamed.logThrowable
import unnamed.logVerbose
import unnamed.runSafely

@Keep
object HostJsScope {

    @JvmStatic
    fun showMessage(webView: WebView, message: String) {
        // JsBridgeImpl.evaluate shows the message as a toast, so this does not run any script in
        // the page.
        getJsBridge().evaluate(webView, message)
    }

    @JvmStatic
    fun alert(webView: WebView, message: String) {
        // The confirm button has a null listener, so tapping it only dismisses the dialog and
        // nothing is reported back to the page.
        val builder = AlertDialog.Builder(webView.context)
            .setMessage(message)
            .setPositiveButton(R.string.confirm, null)
        builder.show()
    }


    @JvmStatic
    fun toast(webView: WebView, message: String) {
        Toast.makeText(webView.context, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    private fun simpleResult(success: Boolean): JSONObject {
        // Every reply is built from this object: JSONObject.put returns the same instance, so
        // callers chain extra keys onto it.
        return JSONObject().put("success", success)
    }

    @JvmStatic
    fun doSimpleCallBack(success: Boolean, callback: JsCallback) {
        // Callback and JSON errors are only logged, so callers never see a failed reply.
        try {
            callback.call(simpleResult(success))
        } catch (e: JsCallback.JsCallbackException) {
            logThrowable(e)
        } catch (e: JSONException) {
            logThrowable(e)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun logEvent(webView: WebView, eventName: String, params: JSONObject? = null) {
        try {
            // JsBridgeImpl.callWithJson passes only eventName to Analytics.
            getJsBridge().callWithJson(webView, eventName, params)
        } catch (e: Throwable) {
            logThrowable(e)
        }
    }


    @JvmStatic
    fun login(webView: WebView, jsCallback: JsCallback) {
        try {
            // If the user is already logged in, the page gets success at once; otherwise the login
            // flow starts, and LoginCallbackWrapper later replies true or false.
            if (getJsBridge().isReady()) {
                doSimpleCallBack(true, jsCallback)
            } else {
                getJsBridge().setHandler(webView, jsCallback)
            }
        } catch (e: Throwable) {
            logThrowable(e)
        }
    }


    @JvmStatic
    fun logout(webView: WebView, jsCallback: JsCallback) {
        try {
            // reset clears the cache and opens the logout splash screen before success is sent.
            getJsBridge().reset()
            doSimpleCallBack(true, jsCallback)
        } catch (e: Throwable) {
            logThrowable(e)
        }
    }


    @JvmStatic
    fun switchFullScreen(webView: WebView, fullScreenMode: Boolean, jsCallback: JsCallback) {
        try {
            // Full screen is applied through the context's OnBooleanChangeListener if it has one,
            // otherwise on the Activity.
            getJsBridge().setEnabled(webView, fullScreenMode)
            doSimpleCallBack(true, jsCallback)
        } catch (e: Throwable) {
            logThrowable(e)
        }
    }


    @JvmStatic
    fun openNewWindow(webView: WebView, url: String, jsCallback: JsCallback) {
        try {
            // dispatch opens the URL as a fragment inside the app, while openHayaaUrl below hands
            // it to AppNavigator.
            getJsBridge().dispatch(webView, url)
            doSimpleCallBack(true, jsCallback)
        } catch (e: Throwable) {
            logThrowable(e)
        }
    }

    @JvmStatic
    fun openHayaaUrl(webView: WebView, url: String, jsCallback: JsCallback) {
        try {
            getJsBridge().sendEvent(webView, url)
            doSimpleCallBack(true, jsCallback)
        } catch (e: Throwable) {
            logThrowable(e)
        }
    }


    @JvmStatic
    fun doCreateNewPost(webView: WebView, url: String, callback: JsCallback) {
        try {
            // In JsBridgeImpl this opens the URL through AppNavigator.
            getJsBridge().callWithHandler(webView, url, callback)
        } catch (e: Throwable) {
            logThrowable(e)
        }
    }


    @JvmStatic
    fun setShowPostBottomBar(webView: WebView, isVisible: Boolean) {
        getJsBridge().setVisible(webView, isVisible)
    }


    @JvmStatic
    fun queryDialog(webView: WebView, message: String, jsCallback: JsCallback) {
        // Confirm answers true and cancel answers false; dismissing the dialog another way, such
        // as with back, sends no reply because no cancel listener is set.
        val builder = AlertDialog.Builder(webView.context)
            .setMessage(message)
            .setPositiveButton(R.string.confirm, DialogInterface.OnClickListener { _, _ ->
                doSimpleCallBack(true, jsCallback)
            })
            .setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { _, _ ->
                doSimpleCallBack(false, jsCallback)
            })
        builder.show()
    }

    @JvmStatic
    fun getUser(webView: WebView, jsCallback: JsCallback) {
        try {
            // getTitle returns the current user profile as JSON text, or null when there is none;
            // it is parsed back so that "user" is nested as an object and not as a string.
            val user = getJsBridge().getTitle()
            if (user == null) {
                doSimpleCallBack(false, jsCallback)
            } else {
                jsCallback.call(
                    simpleResult(true).put(
                        "user", JSONObject(user)
                    )
                )
            }
        } catch (e: Exception) {
            // A failure here is only printed, and the page gets no reply.
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun shareLink(webView: WebView, url: String, callback: JsCallback) {
        // "success" is true in every branch and the outcome goes in share_status: 0 gives success,
        // 1 gives cancel, and any other value, for example 2, gives
        // {"success":true,"share_status":"error"}.
        getJsBridge().callWithCallback(
            webView,
            url
        ) { shareType: Int ->
            when (shareType) {
                0 -> try {
                    callback.call(simpleResult(true).put("share_status", "success"))
                } catch (e: Exception) {
                    logThrowable(e)
                }
                1 -> try {
                    callback.call(simpleResult(true).put("share_status", "cancel"))
                } catch (e: Exception) {
                    logThrowable(e)
                }
                else -> try {
                    callback.call(simpleResult(true).put("share_status", "error"))
                } catch (e: Exception) {
                    logThrowable(e)
                }
            }
        }
    }

    @JvmStatic
    fun doSetShareLink(webView: WebView, link: String?) {
        // The link, possibly null, is handed to the SettingsView behind the WebView, if there is
        // one.
        getJsBridge().loadUrl(webView, link)
    }

    @JvmStatic
    fun getToken(webView: WebView, jsCallback: JsCallback) {
        try {
            var token: String? = null
            // The inner try leaves token null when the lookup fails, so the page still gets a
            // false reply instead of none.
            try {
                token = getJsBridge().getName()
            } catch (e: Throwable) {
                logThrowable(e)
            }
            // TextUtils.isEmpty is true for both null and "", so either case answers false.
            if (!TextUtils.isEmpty(token)) {
                jsCallback.call(simpleResult(true).put("token", token))
            } else {
                doSimpleCallBack(false, jsCallback)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun doViewImage(webView: WebView, json: JSONObject) {
        logVerbose("js_image", "show image: " + json.toString())
        val images: ArrayList<String> = java.util.ArrayList()
        // optInt returns 0 when default_position is missing.
        val defaultPosition = json.optInt("default_position")
        val imagesJsonArray = json.optJSONArray("images")
        val count = imagesJsonArray.length()
        for (i in 0 until count) {
            val imageUrl = imagesJsonArray.optString(i)
            // Blank entries are dropped, so the position refers to the filtered list: ["a","","b"]
            // with default_position 2 gives [a,b], and 2 >= 2 clamps it to 1.
            if (!TextUtils.isEmpty(imageUrl)) {
                images.add(imageUrl)
            }
        }
        val safePosition = if (defaultPosition >= images.size) images.size - 1 else defaultPosition
        getJsBridge()
            .sendStringList(webView, images, safePosition)
    }

    @JvmStatic
    fun doGetImageLoadStrategyNoneWifi(webView: WebView, callback: JsCallback) {
        runSafely {
            // Only an exact true maps to 0; false or null map to 1.
            val imgLoadStrategy = AppConfigProvider.getAppConfig()
                .imageNoneWifi.value

            if (imgLoadStrategy == true) {
                callback.call(simpleResult(true).put("img_load_strategy", 0))

            } else {
                callback.call(simpleResult(true).put("img_load_strategy", 1))
            }
        }
    }

    @JvmStatic
    fun doGetNetworkType(webView: WebView, callback: JsCallback) {
        runSafely() {
            // The result is "none" when no network is available, "wifi" when Wi-Fi is connected,
            // and "mobile" otherwise.
            val networkType = if (NetworkUtils.isNetworkAvailable(webView.context)) {
                if (NetworkUtils.isWifiConnected(webView.context)) {
                    "wifi"
                } else {
                    "mobile"
                }

            } else {
                "none"
            }

            callback.call(simpleResult(true).put("network_type", networkType))
        }
    }

    @JvmStatic
    fun doGetImage(webView: WebView, width: Int, height: Int, url: String, jsCallback: JsCallback) {
        // Each side is capped at 2000 px: a request of 3000x500 becomes 2000x500.
        val finalW = min(2000, width)
        val finalH = min(2000, height)
        logVerbose("js_image", "url: $url, width: $finalW, $finalH")
        // The format taken from the URL decides both the compression and the data URL's subtype,
        // for example CompressFormat.PNG gives "data:image/png;base64,...".
        val finalFormat = CompressFormatUtils.parseFormat(url)
        val imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        // A width or height of zero or less skips resizing, so the full-size image is decoded.
        if (finalW > 0 && finalH > 0) { // If size is undefined, just load the original image.
            imageRequestBuilder.setResizeOptions(ResizeOptions(finalW, finalH))
            imageRequestBuilder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
        }
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(
            imageRequestBuilder.build(),
            webView.context
        )
        // The subscriber runs on the UI thread through the immediate executor;
        // BaseBitmapDataSubscriber's bitmap is only valid during onNewResultImpl, so encoding
        // happens inside it.
        dataSource.subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                try {
                    if (bitmap != null) {
                        val bos = ByteArrayOutputStream()
                        // Quality 80 applies to lossy formats; Android ignores it for PNG.
                        bitmap.compress(finalFormat, 80, bos)
                        val bb = bos.toByteArray()
                        bos.close()
                        val imageDataBase64 =
                            "data:image/${finalFormat.name.toLowerCase()};base64,${
                            Base64.encodeToString(
                                bb,
                                Base64.DEFAULT
                            )
                            }"
                        val resObj = JSONObject()
                        resObj.put("success", true)
                        resObj.put("image_data_base64", imageDataBase64)
                        jsCallback.call(resObj)
                    } else {
                        doSimpleCallBack(false, jsCallback)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    doSimpleCallBack(false, jsCallback)
                }
            }

            // The fetch or decode failed, so the page gets success false.
            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                doSimpleCallBack(false, jsCallback)
            }
        }, UiThreadImmediateExecutorService.getInstance())
    }


    @JvmStatic
    private fun getJsBridge(): HostJsBridge {
        // A new JsBridgeImpl is built on every call, and each one fetches its dependencies in
        // init, so nothing is kept between calls.
        return JsBridgeImpl()
    }
}
