// Stand-in for com.adjust.sdk.Util (Adjust SDK, not on Maven Central): there is no Google Play advertising id here.
package com.adjust.sdk;

import android.content.Context;

public class Util {
    public static String getPlayAdId(Context context) {
        return null;
    }
}
