/*
 * Keeps string values in a private SharedPreferences file named "app_persistence_data" for
 * GsonStore; getString returns null for a missing key, and writes go through apply.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

class AppPreferences2(context: Application,
                      gson: Gson) : GsonStore(gson) {
    private val prefs: SharedPreferences = context.getSharedPreferences("app_persistence_data", Context.MODE_PRIVATE)

    override fun putString2(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    override fun getString(key: String): String? {
        return prefs.getString(key, null)
    }

    @SuppressLint("ApplySharedPref")
    fun clearAll() {
        // commit writes synchronously and blocks until done, so the wipe is already on disk when
        // clearAll returns, unlike apply in putString2.
        prefs.edit().clear().commit()
    }
}
