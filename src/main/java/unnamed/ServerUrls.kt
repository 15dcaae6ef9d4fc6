/*
 * Chooses the API base URL. When AppConfig.useProductionServer is set it uses a fixed production
 * address. Otherwise it reads a URL from default shared preferences, falling back to a staging
 * default, and parses it inside safeCall.
 */
package unnamed

import android.content.Context
import android.preference.PreferenceManager
import okhttp3.HttpUrl

object ServerUrls {
    fun getApiUrl(context: Context): HttpUrl =
        if (AppConfig.useProductionServer) {
            HttpUrl.parse("https://api.cycleapp.example/")!!
        } else {
            safeCall {
                val sp = PreferenceManager.getDefaultSharedPreferences(context)
                val urlString = sp.getString("temp_server_url", "http://apistage.cycleapp.example/")
                HttpUrl.parse(urlString)
            }!!
        }

    /**
     * Reads the test_rec_server_url key rather than getApiUrl's key, and its production branch
     * returns the parse result without asserting non-null.
     */
    fun getApiUrlOrDefault(context: Context): HttpUrl? =
        if (AppConfig.useProductionServer) {
            HttpUrl.parse("https://api.cycleapp.example/")
        } else {
            safeCall {
                val sp = PreferenceManager.getDefaultSharedPreferences(context)
                val urlString = sp.getString("test_rec_server_url", "http://apistage.cycleapp.example/")
                HttpUrl.parse(urlString)
            }!!
        }
}
