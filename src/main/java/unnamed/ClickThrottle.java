package unnamed;

import android.os.SystemClock;

/** Tells a click that follows the previous one too closely (a double tap), so it can be ignored. */
public final class ClickThrottle {

    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    private ClickThrottle() {
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now >= lastClickTime && now - lastClickTime < MIN_INTERVAL; // a clock set back is no double tap
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }
}
