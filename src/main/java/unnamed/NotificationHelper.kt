/*
 * Posts notifications that open SplashActivity when tapped. notifyDefault and
 * notifyWithRouterDefaultTitle use the app name as the title and pass on to showNotification or
 * notifyWithRouter. Those build an explicit intent, with the router variant also carrying the
 * parsed uri as data, wrap it in a PendingIntent and call postNotification. From Android O on,
 * postNotification creates the channel, and its group when one exists, on every post, then hands
 * title, text and tap intent to NotificationUtils.buildNotification.
 */
package unnamed

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import com.meltatec.hayaa.R
import com.zenmeza.period.ui.SplashActivity

/**
 * [notifyDefault]
 * [notifyWithRouter]
 * [notifyWithRouterDefaultTitle]
 */
object NotificationHelper {
  // uses the app name as title
  fun notifyDefault(context: Context, channel: NotificationType, identifier: Int, content: String) {
    showNotification(context, channel, identifier, getStringRes(R.string.app_name), content)
  }

  fun showNotification(context: Context, channel: NotificationType, identifier: Int,title: String, content: String) {
    val intent = Intent()
    intent.setClass(context, SplashActivity::class.java)
    // The identifier is the request code. With FLAG_UPDATE_CURRENT, a later post with the same
    // identifier and an equal intent updates the existing PendingIntent instead of adding another.
    postNotification(context, channel, identifier, title, content,
      PendingIntent.getActivity(context, identifier, intent, PendingIntent.FLAG_UPDATE_CURRENT))
  }

  /**
   * @param router uri set as the data of the opened intent
   */
  @JvmOverloads
  fun notifyWithRouterDefaultTitle(context: Context, channel: NotificationType, identifier: Int, content: String,
                                   router: String, default: Boolean = true) {
    notifyWithRouter(context, channel, identifier, getStringRes(R.string.app_name), content, router, default)
  }

  /**
   * @param router uri set as the data of the opened intent
   */
  fun notifyWithRouter(context: Context, channel: NotificationType, identifier: Int, title: String, content: String,
                       router: String, default: Boolean) {
    val intent = Intent()
    // Intent data takes part in PendingIntent matching, so different routers under one identifier
    // give separate PendingIntents.
    intent.data = safeCall { Uri.parse(router) }
    intent.setClass(context, SplashActivity::class.java)
    postNotification(context, channel, identifier, title, content,
      PendingIntent.getActivity(context, identifier, intent, PendingIntent.FLAG_UPDATE_CURRENT))
  }

  fun postNotification(context: Context, hayaaNotificationChannel: NotificationType, identifier: Int, title: String, content: String,
                       intent: PendingIntent?) {
    // Without a NotificationManager, nothing is posted.
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager? ?: return
    // Channels exist only from O on; below that, cid stays null.
    val cid = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val notificationChannel = createChannel(hayaaNotificationChannel)
      // The channel id is the NotificationType name, so each type always maps to the same channel.
      val group = NotificationGroups.getGroup(hayaaNotificationChannel.groupId)
      if (group != null) {
        notificationManager.createNotificationChannelGroup(group)
        notificationChannel.group = group.id
      }
      notificationManager.createNotificationChannel(notificationChannel)
      notificationChannel.id
    } else null
    // A later notify with the same identifier replaces this notification.
    notificationManager.notify(identifier, NotificationUtils.buildNotification(context, cid) {
      setId(R.drawable.ic_stat_onesignal_default)
      setTitle(title)
      setText(content)
      setContentIntent(intent)
      number = ContextCompat.getColor(context,R.color.colorAccent)
    })
  }

  /**
   * The three cycle reminder types get VISIBILITY_SECRET, so they show nothing on a secure lock
   * screen. Every other type gets a default channel.
   */
  @TargetApi(Build.VERSION_CODES.O)
  fun createChannel(hayaaChannel: NotificationType): NotificationChannel {
    return when (hayaaChannel) {
      NotificationType.MenstruationStart,
      NotificationType.MenstruationEnd,
      NotificationType.OvulationRemind -> buildChannel(hayaaChannel.name, hayaaChannel.titleResId).also {
        it.lockscreenVisibility = Notification.VISIBILITY_SECRET
      }
      else -> buildChannel(hayaaChannel.name, hayaaChannel.titleResId)
    }
  }

  /**
   * Every channel gets the given importance, a badge, lights and vibration, and does not bypass Do
   * Not Disturb. The system keeps these settings once a channel id exists, so edits here do not
   * reach channels that were already created.
   */
  @TargetApi(Build.VERSION_CODES.O)
  private fun buildChannel(id: String, titleResourceId: Int, importance: Int = NotificationManager.IMPORTANCE_DEFAULT): NotificationChannel {
    return NotificationChannel(id, getStringRes(titleResourceId), importance).apply {
      setShowBadge(true)
      enableLights(true)
      setBypassDnd(false)
      enableVibration(true)
    }
  }
}
