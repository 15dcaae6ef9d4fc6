/*
 * Keeps the app language code in default shared preferences and builds a Context set to that
 * language. setLanguage stores a code and then wraps the context. applyCurrentLanguage wraps it
 * with the stored code. Callers must use the returned Context, because from JELLY_BEAN_MR1 on,
 * wrapping creates a new configuration context and leaves the given one unchanged.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.preference.PreferenceManager
import java.util.Locale

object LocaleHelper {
    /** Java callers that reach it as a companion (LocaleHelper.Companion.getLocale). */
    @JvmField
    val Companion = this

    @SuppressLint("ApplySharedPref")
    private fun persistLanguage(c: Context, language: String) {
        // commit writes synchronously, so a getLanguage call right after this returns the new
        // code.
        PreferenceManager.getDefaultSharedPreferences(c)
                .edit()
                .putString("language_key", language)
                .commit()
    }

    // the method is used to set the language at runtime
    fun setLanguage(c: Context, language: String): Context {
        persistLanguage(c, language)
        return wrapWithLanguage(c, language)
    }

    // the method is used to update the language of the context to the saved one
    fun applyCurrentLanguage(c: Context): Context {
        val language = getLanguage(c)
        return wrapWithLanguage(c, language)
    }

    fun wrapWithLanguage(context: Context, language: String): Context {
        val locale = Locale(language)
        // On N and later, the process-wide default locale is changed as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale.setDefault(locale)
        }
        var ctx = context
        val res: Resources = ctx.resources
        val config = Configuration(res.configuration)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale)
            ctx = ctx.createConfigurationContext(config)
        } else {
            // Below JELLY_BEAN_MR1, the shared Resources are updated in place and the original
            // context is returned.
            config.locale = locale
            res.updateConfiguration(config, res.displayMetrics)
        }
        return ctx
    }

    fun getLanguage(c: Context): String {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(c)
        // When no code is stored, a language_setting of 2 (or no language_setting at all) gives
        // "ar", and any other int gives "en". The default is never null, so the !! below holds
        // whenever the key is absent.
        val language = sharedPreferences.getString("language_key",
                if (sharedPreferences.getInt("language_setting", 2) == 2) {
                    "ar"
                } else {
                    "en"
                })
        return language!!
    }

    fun getLocale(res: Resources): Locale {
        val config = res.configuration
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) config.locales[0] else config.locale
    }
}
