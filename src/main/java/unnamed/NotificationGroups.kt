/*
 * Sets up notification channels on Android O and later, and builds the NotificationChannelGroup
 * objects that channels belong to. createChannels checks whether a channel with the message group
 * id already exists. Only when it doesn't does it ask NotificationChannelCreator to create
 * channels for several NotificationType values. getGroup maps a group id to a new group object
 * with a localized name.
 */
package unnamed

import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.meltatec.hayaa.R

object NotificationGroups {

    fun createChannels(context: Context) {
        // Channels and groups exist only from API 26 (O), so older devices return without doing
        // anything.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        context.getSystemService(Context.NOTIFICATION_SERVICE)?.let {
            (it as? NotificationManager)?.also { mgr ->
                if (safeCall { mgr.getNotificationChannel("hayaa_message_group_id") } == null) {
                    Logger2.logVerbose(
                        "HayaaNotificationGroups_TAG",
                        "create group and channel"
                    )
                    NotificationChannelCreator.createChannel(NotificationType.hayaa_push_reply_to_me, context)
                    NotificationChannelCreator.createChannel(NotificationType.hayaa_push_reply_to_me, context)
                    NotificationChannelCreator.createChannel(NotificationType.hayaa_push_followed_user_new_posts, context)
                    NotificationChannelCreator.createChannel(NotificationType.hayaa_push_topic_invite, context)
                    NotificationChannelCreator.createChannel(NotificationType.hayaa_push_article_recommended, context)
                }
            }
        }
    }

    /**
     * Each call builds a fresh group object with a localized name; nothing is cached.
     */
    private fun createMessageGroup() = NotificationChannelGroup(
        "hayaa_message_group_id",
        ResourceUtils.getStringRes(R.string.push_message))

    private fun createMenstruationGroup() = NotificationChannelGroup(
            "hayaa_menses_notification",
            ResourceUtils.getStringRes(R.string.title_notification_group_remind))

    private fun createDefaultGroup() = NotificationChannelGroup(
            "hayaa_default_notification_group",
            ResourceUtils.getStringRes(R.string.body_symptom_other))

    /**
     * Any id not listed here falls back to the default group.
     */
    fun getGroup(groupId: String): NotificationChannelGroup {
        return when(groupId) {
            "hayaa_menses_notification" -> createMenstruationGroup()
            "hayaa_message_group_id" -> createMessageGroup()
            else -> createDefaultGroup()
        }
    }
}
