/*
 * Reads the active network from ConnectivityManager to report whether the device is connected,
 * whether it is on Wi-Fi, and the network type name.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

object NetworkUtils {

    /**
     * Returns null when the device has no active network.
     */
    fun getActiveNetworkInfo(context: Context): NetworkInfo? {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.getActiveNetworkInfo()
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val netInfo: NetworkInfo? = getActiveNetworkInfo(context)
        // True only when an active network exists and it is in the connected state.
        return netInfo != null && netInfo.isConnected
    }

    /** The active network's type name, e.g. "WIFI" or "MOBILE"; "NONE" without a network. */
    fun getNetworkType(context: Context): String = getActiveNetworkInfo(context)?.typeName ?: "NONE"

    /**
     * A connected mobile network returns false; only a connected Wi-Fi network returns true.
     */
    fun isWifiConnected(context: Context): Boolean {
        val netInfo: NetworkInfo? = getActiveNetworkInfo(context)
        return netInfo != null && netInfo.isConnected &&
                netInfo.type == ConnectivityManager.TYPE_WIFI
    }
}
