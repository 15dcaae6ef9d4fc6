package unnamed;

import android.app.Application;

/**
 * Settings of the ad SDKs for this run. The SDKs here are stand-ins that serve no ads, so only the
 * debug switch is kept.
 */
public class AdSdkConfig {
    public static boolean testMode = false;

    public static void init(Application application, boolean debugMode) {
        testMode = debugMode;
    }
}
