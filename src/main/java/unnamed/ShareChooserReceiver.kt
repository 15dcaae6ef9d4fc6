package unnamed

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * Told by the system share chooser which app was picked (ShareHelper's chooser); reports it.
 */
class ShareChooserReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val component = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
        Analytics.track(context, AnalyticsEvent.system_share, "share_to" to component?.packageName)
    }
}
