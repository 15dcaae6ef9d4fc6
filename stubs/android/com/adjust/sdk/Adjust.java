// Stand-in for com.adjust.sdk.Adjust (Adjust attribution SDK, not on Maven Central): tracks and sends nothing.
package com.adjust.sdk;

import android.content.Context;

public class Adjust {
    public static void setPushToken(String token, Context context) {
    }
}
