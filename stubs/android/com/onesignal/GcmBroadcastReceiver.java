// Stand-in for com.onesignal.GcmBroadcastReceiver (OneSignal 3.x, see OneSignal.java): the SDK's receiver of a push; as the SDK
// does, it starts the app's service declared with the action com.onesignal.NotificationExtender, found through the package manager.
package com.onesignal;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class GcmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent extender = new Intent("com.onesignal.NotificationExtender").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(extender, 0);
        if (services.isEmpty()) return;
        extender.setComponent(new ComponentName(context, services.get(0).serviceInfo.name));
        context.startService(extender.putExtras(intent));
    }
}
