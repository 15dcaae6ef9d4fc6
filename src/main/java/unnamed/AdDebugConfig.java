package unnamed;

import android.util.Log;

/**
 * The ad library's debug switch, set by AdManager.init; log writes only while it is on.
 */
public class AdDebugConfig {
    public static boolean debugMode = false;

    public static void log(String message) {
        if (debugMode) {
            Log.d("OmAds", message);
        }
    }

    public static void logError(String message) {
        if (debugMode) {
            Log.e("OmAds", message);
        }
    }
}
