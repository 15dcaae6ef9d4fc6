package unnamed

import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * The id the server knows this installation by: ANDROID_ID, or a random one when the device gives
 * none; kept in preferences so it never changes.
 */
object DeviceUtils {
    fun getDeviceId(context: Context): String {
        val sp = context.getSharedPreferences("device_info", Context.MODE_PRIVATE)
        return sp.getString("device_unique_id", null)
            ?: (safeCall { Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) }
                ?.takeIf { it.isNotEmpty() } ?: UUID.randomUUID().toString())
                .also { sp.edit().putString("device_unique_id", it).apply() }
    }

    fun getDeviceUniqueId(context: Context) = getDeviceId(context)

    fun getUniqueId(context: Context) = getDeviceId(context)
}
