package unnamed;

import android.app.Application;

/**
 * Starts the ad SDKs. The SDKs here are stand-ins that serve no ads and need no start, so the
 * loaders stay waiting for AdManager's visible and consent flags.
 */
public class AdSdkHelper {
    public static void init(Application application) {
        AdDebugConfig.log("ad sdk init: " + application.getPackageName());
    }
}
