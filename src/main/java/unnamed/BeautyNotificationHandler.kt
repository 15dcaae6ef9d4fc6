/*
 * Handles OneSignal notifications on arrival: with no current user it only logs them, otherwise it
 * hides them and uses the launch URL's host and first path segment to update unread state in the
 * cycle provider.
 */
package unnamed

import unnamed.Logger2 as Logger
import android.net.Uri
import com.onesignal.OSNotification
import com.onesignal.OneSignal

/**
 * 监听收到的推送通知
 */
class BeautyNotificationHandler : OneSignal.NotificationReceivedHandler {
    override fun notificationReceived(n: OSNotification?) {
        Logger.logVerbose(TAG, "Received notification: ${n?.toJSONObject()}")
        if (CurrentUserHolder.currentUser != null) {
            // 不要app显示
            n?.displayType = OSNotification.DisplayType.None
            val openLink = n?.payload?.launchURL
            openLink?.let { it ->
                Logger.logVerbose(
                    TAG,
                    "notificationReceived launchURL ：$openLink"
                )
                val uri = Uri.parse(it)
                val component = AppHelper.appComponent.getCycleProvider()
                if (uri?.host == "message_box") {
                    // Example: a URL with host message_box and path /comments marks newComment as
                    // read; other segments change nothing.
                    when (uri?.pathSegments?.get(0)) {
                        "fans" -> {
                            component.newFollowMsg.markAsRead()
                        }
                        "comments" -> {
                            component.newComment.markAsRead()
                        }
                        "system_messages" -> {
                            component.newSystemMsg.markAsRead()
                        }
                    }
                } else if(uri?.host ?: "" == "posts") {
                    if (uri.pathSegments[0] == "idol") {
                        component.followForum.hasNew = true
                    }
                }
            }


        }
    }

    companion object {
        private const val TAG = "BeautyTouchNotificationReceivedHandler_TAG"
    }
}
