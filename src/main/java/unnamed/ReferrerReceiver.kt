package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Tracks the referrer of the install broadcast, as HomeFragment tracks the Play referrer. */
class ReferrerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val referrer = intent.getStringExtra("referrer") ?: return
        Analytics.track(context, AnalyticsEvent.install_referrer, "call_back_data" to referrer)
    }
}
