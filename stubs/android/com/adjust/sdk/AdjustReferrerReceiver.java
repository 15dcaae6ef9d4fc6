// Stand-in for com.adjust.sdk.AdjustReferrerReceiver (Adjust SDK, not on Maven Central): takes the install referrer broadcast and sends nothing.
package com.adjust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdjustReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
