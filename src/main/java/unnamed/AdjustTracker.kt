/*
 * Sends tracking requests to caller-supplied URLs and fetches the Google Play advertising id. The
 * id is read on a background thread and cached in the session manager under "play_ad_id". trackUrl
 * reads that cached value, so the id is only added to requests made after a fetch has stored a
 * non-empty id. Requests go through one lazily built OkHttp client and run asynchronously. Their
 * outcome is only logged.
 */
package unnamed

import android.annotation.SuppressLint
import com.adjust.sdk.Util
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.zenmeza.period.base.App
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

object AdjustTracker {
    /**
     * Built once, on first use by trackUrl, and then shared by all later requests; each timeout is
     * 30 seconds. Only debug builds log the request and response headers.
     */
    private val httpClientDelegate = lazy {
        OkHttpClient.Builder()
            .apply {
                connectTimeout(30, TimeUnit.SECONDS)
                writeTimeout(30, TimeUnit.SECONDS)
                readTimeout(30, TimeUnit.SECONDS)
                if (BuildConfig.DEBUG) {
                    val logger = HttpLoggingInterceptor()
                    logger.level = HttpLoggingInterceptor.Level.HEADERS
                    addInterceptor(logger)
                }
            }
            .build()
    }
    private val httpClient by httpClientDelegate

    /**
     * The extra parameters are joined with "&", so url is expected to already carry a query
     * string.
     */
    fun trackUrl(url: String) {
        val builder = StringBuilder(url).apply {
            append("&s2s=1")

            // Attach the cached Google Play advertising id when one is known
            val playAdId =
                App.getInstance().sessionManager.get("play_ad_id", null)
            if (playAdId != null) {
                append("&gps_adid=")
                append(playAdId)
            }
        }

        // If the assembled string is not a valid HTTP or HTTPS URL, parse returns null and no
        // request is sent.
        val httpUrl = HttpUrl.parse(builder.toString())

        if (httpUrl != null) {
            val request = Request.Builder()
                .url(httpUrl)
                .build()

            if (request != null) {
                val call = httpClient.newCall(request)

                if (call != null) {
                    // The Firebase Performance wrapper enqueues the call so it is timed. The
                    // result is delivered off the main thread to TrackingCallback.
                    FirebasePerfOkHttpClient.enqueue(call, TrackingCallback())
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    fun fetchPlayAdId(callback: ((String) -> Unit)?) {
        Observable
            .create(PlayAdIdSource)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PlayAdIdSaver(callback))
    }

    private object PlayAdIdSource : ObservableOnSubscribe<String> {
        override fun subscribe(it: ObservableEmitter<String>) {
            val context = App.getContext()
            // An unavailable id becomes an empty string because RxJava 2 rejects null values.
            it.onNext(Util.getPlayAdId(context) ?: "")
        }
    }

    // Hands the id to the callback and caches non-empty ids for later tracking calls
    private class PlayAdIdSaver(private val callback: ((String) -> Unit)?) : Consumer<String> {
        /**
         * The callback receives empty ids too. Only a non-empty id overwrites the cached value, so
         * an earlier cached id survives a failed lookup.
         */
        override fun accept(s: String) {
            callback?.invoke(s)
            if (s.isNotEmpty()) {
                App.getInstance().sessionManager.put("play_ad_id", s)
            }
        }
    }

    class TrackingCallback : Callback {
        override fun onFailure(call: Call, e: IOException) {
            LogUtil.d("adjust", "adjust tracker fail")
        }

        override fun onResponse(call: Call, response: Response) {
            LogUtil.d("adjust", "adjust tracker success")
            // Closing the unread response releases its connection back to the client.
            response.close()
        }
    }
}
