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
        /** Load images on mobile data; unset until the user answers. */
        val autoLoadImage = MutableLiveData<Boolean>()
        val imageNoneWifi get() = autoLoadImage
        val liveData get() = autoLoadImage
        val imageCache = ImageCache()
    }

    @get:JvmName("appConfig")
    val appConfig = Config()

    fun getAppConfig() = appConfig
}
