/*
 * Handles taps on OneSignal push notifications: it may open the launch URL through AppNavigator,
 * logs a push event for some URL kinds and sets a push_opened flag. When the app is in focus, a
 * URL whose host is home, finding or recomment_list is not opened; when it is not in focus, the
 * URL is opened whatever its host. The flag is set even without a launch URL, but not when the
 * result carries no notification.
 */
package unnamed

import android.net.Uri
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal
import com.zenmeza.period.base.App

class NotificationOpenHandler : OneSignal.NotificationOpenedHandler {
    /**
     * A URL that cannot be parsed or has no host counts as outside, so it is still opened while
     * the app is in focus.
     */
    private fun isOutsideHost(url: String): Boolean {
        val uri = safeCall { Uri.parse(url) }
        val host = uri?.host ?: return true
        return when (host) {
            "home", "finding", "recomment_list" -> false
            else -> true
        }
    }

    private fun routeNotification(url: String) {
        val uri = safeCall { Uri.parse(url) } ?: return
        // Logging needs a first path segment: host posts with first segment 123 logs 123 as a
        // topic, while first segment new logs nothing.
        val first = uri.pathSegments?.getOrNull(0) ?: return
        when (uri.host) {
            "videos" -> {
                EventTracker.trackAction("push", first, "video")
            }
            "posts" -> when (first) {
                "tag_list", "new", "idol" -> {
                }
                else ->
                    EventTracker.trackAction("push", first, "topic")
            }
            "article_pgcs" -> when (first) {
                "tag_list" -> {
                }
                else -> EventTracker.trackAction(
                    "push",
                    first, "article"
                )
            }
        }
    }

    override fun notificationOpened(result: OSNotificationOpenResult?) {

        val action = result?.notification ?: return
        val additionData = action.payload
        val launchUrl = additionData?.launchURL

        if (launchUrl != null) {
            if (action.isAppInFocus) {
                if (isOutsideHost(launchUrl)) {
                    Logger2.logVerbose("OneSignalUtils_TAG", "notification focus open: $launchUrl")
                    AppNavigator.openUrl(AppHelper.getApplication(), launchUrl)
                } else {
                    Logger2.logVerbose("OneSignalUtils_TAG", "notification not open: $launchUrl")
                }
            } else {
                Logger2.logVerbose("OneSignalUtils_TAG", "notification open: $launchUrl")
                AppNavigator.openUrl(AppHelper.getApplication(), launchUrl)
            }
            // Logging runs whether or not the URL was opened above.
            routeNotification(launchUrl)
        }

        App.dataStore.sessionManager.setBoolean("push_opened", true)
    }
}
