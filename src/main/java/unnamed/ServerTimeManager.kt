/*
 * Estimates server time in seconds from the device clock minus a stored offset, which is cached in
 * memory and persisted in preferences.
 */
package unnamed

object ServerTimeManager {
    private var cachedDiff: Long? = null

    @Suppress("unused")
    fun getServerTime() : Long {
        if (cachedDiff == null) {
            // The first read loads the offset from preferences and uses 0 if it was never set.
            cachedDiff = AppHelper.getAppComponent().preferences.getLong("server_time_diff", 0)
        }
        return System.currentTimeMillis() / 1000 - (cachedDiff ?: 0)
    }

    fun setServerTime(serverTime: Long) {
        // Example: device 1000 and server 990 give delta 10, so getServerTime later returns now
        // minus 10.
        val delta = System.currentTimeMillis()/1000 - serverTime
        // Preferences are rewritten only when the offset changes.
        if (cachedDiff == null || delta != cachedDiff) {
            cachedDiff = delta
            AppHelper.getAppComponent().preferences.edit().putLong("server_time_diff", delta).apply()
        }
    }
}
