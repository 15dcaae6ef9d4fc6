package com.zenmeza.period.ui.period

import android.app.IntentService
import android.content.Context
import android.content.Intent
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.AndroidUtilsKt.getCacheFile
import unnamed.runSafely

/**
 * Fetches a splash-ad logo into the cache file the splash screen looks for (getCacheFile of its
 * url), so the ad can be shown on a later start.
 */
class HomeIntentService : IntentService("HomeIntentService") {

    override fun onHandleIntent(intent: Intent?) {
        val url = intent?.getStringExtra(EXTRA_URL) ?: return
        val file = getCacheFile(this, url) ?: return
        runSafely {
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    val part = java.io.File(file.path + ".part")
                    part.outputStream().use { body.byteStream().copyTo(it) }
                    part.renameTo(file)
                }
            }
        }
    }

    companion object {
        private const val EXTRA_URL = "url"

        fun startDownload(context: Context, url: String) {
            context.startService(Intent(context, HomeIntentService::class.java).putExtra(EXTRA_URL, url))
        }
    }
}
