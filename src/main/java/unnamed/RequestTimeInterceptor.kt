/*
 * Times each OkHttp request and reports problem requests as bad_http_request analytics events. A
 * request whose proceed() throws is logged and tracked with the exception message, then rethrown
 * unchanged. A request that returns is tracked only when its duration exceeds the remote-config
 * threshold. The URL and duration of every completed request are logged verbosely.
 */
package unnamed

import unnamed.Logger2 as Logger
import com.zenmeza.period.base.App
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

class RequestTimeInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url()
        // nanoTime is monotonic, so wall-clock changes during the call don't distort the measured
        // duration.
        val startTime = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            Logger.logVerbose(TAG, "Exception")
            Logger.logThrowable(e)
            App.getDataStore().track(AnalyticsEvent.bad_http_request,
                    "type" to "exception",
                    "host" to url.host(),
                    "path" to url.encodedPath(),
                    "error" to e.message,
                    "method" to request.method(),
                    "params" to url.query())
            throw e
        }

        // Example: 2,500,000,000 ns elapsed becomes 2500 ms, which is compared as-is against
        // getBadRequestTime().
        val delta = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime)
        if (delta > RemoteConfigHelper.getBadRequestTime()) {
            App.getDataStore().track(AnalyticsEvent.bad_http_request,
                    "type" to "took_long_time",
                    "tookMs" to "$delta",
                    "host" to url.host(),
                    "path" to url.encodedPath(),
                    "method" to request.method(),
                    "params" to url.query())
        }
        Logger.logVerbose(TAG, "$url, tookMs: $delta")
        return response
    }

    companion object {
        const val TAG = "RequestTimeInterceptor"
    }
}
