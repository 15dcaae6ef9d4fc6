/*
 * Gives global access to App.app and its appComponent under several function names, typealiases
 * and top-level declarations; every getter reads App.app on each call, and clearCache hands its
 * arguments to App.app.logout.
 */
package unnamed

import android.app.Application
import com.zenmeza.period.base.App

object AppHelper {
    val application: Application
        get() = App.app

    val appComponent: AppComponent
        get() = App.app.appComponent

    // The same two as functions, the form most callers use.
    @JvmName("appComponentOf")
    fun getAppComponent() = appComponent

    fun component() = appComponent

    fun getInstance() = appComponent

    /**
     * JvmName is needed because the application property already compiles to a JVM getter named
     * getApplication.
     */
    @JvmName("applicationOf")
    fun getApplication() = application

    fun get() = application

    /**
     * 清除应用缓存
     */
    fun clearCache(
        isForceClear: Boolean = false,
        clearCacheKey: ArrayList<String> = arrayListOf(
            "cache_key_forum_attention_tag",
            "cache_key_forum_attention_tag"
        )
    ){
        App.app.logout(isForceClear, clearCacheKey)
    }
}

/** The names callers know AppHelper by, and its members as top-level names. */
typealias AppSession = AppHelper
typealias AppInstance = AppHelper
typealias AppInjector = AppHelper

val appComponent: AppComponent get() = AppHelper.appComponent

@JvmName("appComponentOf")
fun getAppComponent(): AppComponent = AppHelper.appComponent

val application: Application get() = AppHelper.application

/**
 * Passes only the force flag, so the default key list is always used.
 */
fun clearCache(isForceClear: Boolean = false) = AppHelper.clearCache(isForceClear)
