package com.zenmeza.period.base

import androidx.lifecycle.MutableLiveData

/**
 * The app's image-loading switches, as the screens and the web bridge read them. Kotlin callers
 * use `appConfig`, Java-style callers `getAppConfig()`.
 */
object AppConfigProvider {

    class ImageCache {
        var showPrompt: Boolean? = null
    }

    class Config {
        /** Load images also without Wi-Fi: kept in the app's preferences, off until the user turns it on. */
        val autoLoadImage = object : MutableLiveData<Boolean>(prefs().getBoolean("auto_load_image", false)) {
            override fun setValue(value: Boolean?) {
                super.setValue(value)
                prefs().edit().putBoolean("auto_load_image", value == true).apply()
            }
        }
        val imageNoneWifi get() = autoLoadImage
        val liveData get() = autoLoadImage
        val imageCache = ImageCache()
    }

    @get:JvmName("appConfig")
    lateinit var appConfig: Config
        private set

    /** At the app's start: the switch as the preferences keep it. */
    @JvmStatic fun start() { appConfig = Config() }

    fun getAppConfig() = appConfig

    private fun prefs() = App.getInstance().appConfig.preferences
}
