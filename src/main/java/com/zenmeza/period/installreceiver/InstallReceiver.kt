/*
 * Passes every received broadcast first to Adjust's referrer receiver and then to
 * ReferrerReceiver, each a fresh instance given the same context and intent.
 */
package com.zenmeza.period.installreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.adjust.sdk.AdjustReferrerReceiver
import unnamed.ReferrerReceiver

class InstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        AdjustReferrerReceiver()
            .onReceive(context, intent)

        ReferrerReceiver()
            .onReceive(context, intent)
    }
}
