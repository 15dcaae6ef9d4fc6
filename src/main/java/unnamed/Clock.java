package unnamed;

import android.os.SystemClock;

/**
 * An abstraction for time operations.
 */
public interface Clock {
    /**
     * Returns current time in milliseconds since the UNIX epoch.
     */
    long wallTimeMillis();

    /**
     * Returns current time in milliseconds since boot, including time spent in sleep.
     */
    long elapsedRealtime();

    /**
     * Default implementation backed by the system clocks. elapsedRealtime keeps counting through
     * sleep and ignores wall-clock changes, so use it for intervals.
     */
    Clock SYSTEM = new Clock() {
        @Override
        public long wallTimeMillis() {
            return System.currentTimeMillis();
        }

        @Override
        public long elapsedRealtime() {
            return SystemClock.elapsedRealtime();
        }
    };
}
