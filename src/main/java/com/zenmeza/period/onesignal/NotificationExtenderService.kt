/*
 * Decides, for each incoming OneSignal push, whether the notification is shown: one with the
 * new-active-message launch URL is always hidden and may open LaunchActivity, while any other is
 * hidden only when the user has turned off notifications for the app.
 */
package com.zenmeza.period.onesignal

import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.onesignal.OSNotificationReceivedResult
import com.zenmeza.period.base.App
import com.zenmeza.period.ui.LaunchActivity
import java.time.LocalDate
import unnamed.Logger2

class NotificationExtenderService : com.onesignal.NotificationExtenderService() {

    companion object {
        private var TAG = NotificationExtenderService::class.java.simpleName
    }

    override fun onNotificationProcessing(notification: OSNotificationReceivedResult): Boolean {
        Logger2.logVerbose(TAG, "onNotificationProcessing")

        val launchUrl = notification.payload.launchURL

        if (launchUrl == "hayaaonemena://new_active_message") {
            // app不在前台且今天还没打开过时，拉起LaunchActivity
            if (!notification.isAppInFocus) {
                val lastOpenDate = App.dataStore.getAppConfig().getPreferences().getString("last_open_date", null)
                val now = LocalDate.now().toString()
                // LocalDate.toString gives ISO yyyy-MM-dd, so the stored value matches only if it
                // was saved in that form; a missing value (null) never matches and so triggers the
                // launch.
                if (lastOpenDate != now) {
                    Logger2.logVerbose(TAG, "new_active_message")
                    Intent(this, LaunchActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).also { i -> startActivity(i) }
                }
            }

            // Returning true tells OneSignal not to display the notification.
            return true
        } else {
            return !NotificationManagerCompat.from(this).areNotificationsEnabled()
        }
    }
}
