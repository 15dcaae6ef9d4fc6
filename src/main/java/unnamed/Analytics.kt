/*
 * Every analytics call here ends in trackEvent, which writes a verbose log line and then sends the
 * event with its string parameters to Firebase Analytics. The other object methods, the top-level
 * functions and the Context extensions differ only in name or argument shape, and each passes its
 * arguments on to track or trackEvent. The two typealiases let callers use either name for the
 * object and for the event type.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

typealias AnalyticsTracker = Analytics
typealias AnalyticsEvents = AnalyticsEvent

/**
 * The app's analytics facade; every name the callers use ends in track, which logs the event and hands
 * it to the analytics service (Firebase Analytics).
 */
object Analytics {
    @JvmStatic
    fun track(context: Context?, event: AnalyticsEvent, vararg params: Pair<String, String?>) =
        trackEvent(context, event.name, *params)

    @JvmStatic
    fun track(context: Context?, event: String?, vararg params: Pair<String, String?>) =
        trackEvent(context, event, *params)

    @JvmStatic
    fun trackEvent(context: Context?, event: String?, vararg params: Pair<String, String?>) {
        Logger2.logVerbose("Analytics", "$event ${params.joinToString { "${it.first}=${it.second}" }}")
        // The log line is written before this check, so an event is still logged when the context
        // or name is null; only the Firebase send is skipped.
        if (context == null || event == null) return
        // Pairs become string extras in order, so a repeated key keeps its last value.
        FirebaseAnalytics.getInstance(context).logEvent(event, Bundle().apply { params.forEach { putString(it.first, it.second) } })
    }

    @JvmStatic
    fun trackEvent(context: Context?, event: AnalyticsEvent, vararg params: Pair<String, String?>) =
        track(context, event, *params)

    @JvmStatic
    fun logEvent(context: Context?, event: AnalyticsEvent, vararg params: Pair<String, String?>) =
        track(context, event, *params)

    /**
     * Each Bundle value is turned to text by toString; for example, an Int 3 under "count" is sent
     * as "3". A null Bundle sends no parameters.
     */
    @JvmStatic
    fun logEvent(context: Context?, event: AnalyticsEvent, params: Bundle?) =
        track(context, event, *(params?.keySet()?.map { it to params.get(it)?.toString() }?.toTypedArray() ?: arrayOf()))

    fun log(context: Context?, event: AnalyticsEvent) = track(context, event)

    fun sendEvent(context: Context?, event: AnalyticsEvent) = track(context, event)

    fun report(context: Context?, event: AnalyticsEvent, vararg params: Pair<String, String?>) =
        track(context, event, *params)
}

fun track(context: Context?, event: AnalyticsEvent, vararg params: Pair<String, String?>) =
    Analytics.track(context, event, *params)

fun logEvent(context: Context?, event: AnalyticsEvent, vararg params: Pair<String, String?>) =
    Analytics.track(context, event, *params)

/**
 * The JVM name is changed because this extension and the top-level track would otherwise compile
 * to the same static signature.
 */
@JvmName("trackFrom")
fun Context?.track(event: AnalyticsEvent, vararg params: Pair<String, String?>) =
    Analytics.track(this, event, *params)

fun Context?.trackEvent(event: AnalyticsEvent, vararg params: Pair<String, String?>) =
    Analytics.track(this, event, *params)
