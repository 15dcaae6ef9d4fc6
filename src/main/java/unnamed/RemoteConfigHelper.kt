/*
 * Reads app settings from Firebase Remote Config, with local fallbacks. Call configure first to
 * set developer mode and the default values. fetchConfig then downloads and activates server
 * values, and the getters read the active values at any time. Many reads are wrapped in safeCall,
 * whose null result falls back to a hard-coded default. The JSON-backed getters fall back to a
 * default object when the string is blank or cannot be parsed.
 */
package unnamed

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.reflect.TypeToken
import com.meltatec.appupdate.bean.AppUpdateBean
import java.lang.reflect.Type

object RemoteConfigHelper {

    fun getBadRequestTime(): Long {
        // Falls back to 4 * 1000 = 4000 when safeCall gives null.
        return safeCall { FirebaseRemoteConfig.getInstance().getLong("bad_request_time_threshold") }
            ?: 4 * 1000L
    }

    /**
     * banner轮播广告间隔时间配置
     */
    fun getBannerDelayTime(): Int {
        // The Long value is truncated to Int. The fallback is 5000.
        return safeCall { (FirebaseRemoteConfig.getInstance().getLong("banner_delay_time").toInt()) }
            ?: 5000

    }

    /**
     * 获取广告配置
     */
    fun getAdvertisingConfig(): AdConfig {
        val string = FirebaseRemoteConfig.getInstance().getString("advertising_config")
        // A blank string or a failed Gson parse both lead to a freshly built AdConfig.
        if (!string.isNullOrBlank()) {
            val map = safeCall {
                AppSession.getAppComponent().gson.fromJson(
                    string,
                    AdConfig::class.java
                )
            }
            if (map != null) {
                return map
            }
        }
        return AdConfig()
    }

    /**
     * 获取回历配置
     */
    fun getHijrahConfig(): Set<HijrahAdjust> {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val hijrahConfig = remoteConfig.getString("hijrah_config")
        Log.logVerbose("FirebaseRemoteConfigUtils", "hijrah_config: $hijrahConfig")
        // The expected format is entries split by ";", each "year/month:day". For example,
        // "1440/9:29;1441/2:30" gives HijrahAdjust(1440, 9, 29) and HijrahAdjust(1441, 2, 30).
        // There is no safeCall here, so a malformed entry throws.
        return if (hijrahConfig.isNotEmpty()) {
            hijrahConfig.split(";").map {
                val split = it.split(":")
                val date = split[0]
                val day = split[1].toInt()
                val dateSplit = date.split("/")
                val year = dateSplit[0].toInt()
                val month = dateSplit[1].toInt()
                HijrahAdjust(year, month, day)
            }.toSet()
        } else {
            emptySet()
        }
    }

    /**
     * 是否显示kol
     */
    fun isShowKol(): Boolean {
        // The elvis operator binds tighter than >=, so this reads as (value ?: 1) >= 1. A failed
        // read counts as shown, 0 gives false and 2 gives true.
        return safeCall { FirebaseRemoteConfig.getInstance().getLong("is_show_kol") }?.toInt()
            ?: 1 >= 1
    }

    /**
     * 自定义广告配置
     */
    fun getCustomAdConfig(): ArrayList<AdData>? {
        val string = FirebaseRemoteConfig.getInstance().getString("custom_ad_config")
        try {
            // The result is the parsed list, or null when the string is blank, the parse fails or
            // an exception is thrown.
            if (string != null && string.isNotBlank()) {
                val type: Type = object : TypeToken<ArrayList<AdData?>?>() {}.type
                val data = safeCall<ArrayList<AdData>> {
                    AppSession.getAppComponent().gson.fromJson<Any>(
                        string,
                        type
                    ) as ArrayList<AdData>
                }
                if (data != null) {
                    return data
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 是否需要开屏广告页
     */
    fun isSplashPageAd(): Boolean {
        // Only a value of exactly 1 turns this on, so 0, 2 or any other value gives false.
        return FirebaseRemoteConfig.getInstance().getLong("splash_page_ad_config") == 1L
    }

    /**
     * 首页是否显示 facebook 广告
     */
    fun isFacebookAdHome(): Boolean {
        return FirebaseRemoteConfig.getInstance().getLong("facebook_ad_home_config") == 1L
    }

    /**
     * facebook home 广告，载入时间限制
     */
    fun getFacebookAdLoadTime(): Long {
        // Falls back to 7000 when safeCall gives null.
        return safeCall { FirebaseRemoteConfig.getInstance().getLong("facebook_ad_load_time_config") }
            ?: 7000L
    }

    fun getSelectionsPosition(): Int {
        return safeCall { FirebaseRemoteConfig.getInstance().getLong("selections_position").toInt() }
            ?: 1
    }

    fun getUpdateConfig(): AppUpdateBean {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val updateBeanStr = remoteConfig.getString("update_config")
        Log.logVerbose("FirebaseRemoteConfigUtils", "update_config: $updateBeanStr")
        // The result is the parsed bean, or a default AppUpdateBean when the string is blank or
        // the parse fails.
        if (updateBeanStr?.isNotBlank() == true) {
            val data = safeCall {
                AppSession.getAppComponent().gson.fromJson(
                    updateBeanStr,
                    AppUpdateBean::class.java
                )
            }
            if (data != null) {
                return data
            }
        }

        return AppUpdateBean()
    }

    /**
     * Must run before fetchConfig, which reads the developer-mode flag set here. defaultResId is
     * the resource that holds the default values the getters return before any fetch.
     */
    fun configure(isDebugMode: Boolean, defaultResId: Int) {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(isDebugMode)
            .build()
        remoteConfig.setConfigSettings(configSettings)

        remoteConfig.setDefaults(defaultResId)
    }

    fun fetchConfig(callback: ((FirebaseRemoteConfig) -> Unit)? = null) {
        FirebaseRemoteConfig.getInstance().apply {
            val configSettings = info.configSettings
            // The argument is the cache expiration in seconds. 0 in developer mode fetches every
            // time, and otherwise a cached result up to 3600 seconds old is reused.
            val task = when (configSettings.isDeveloperModeEnabled) {
                true -> fetch(0)
                else -> fetch(3600)
            }
            task.addOnCompleteListener {
                if (it.isSuccessful) {
                    // activateFetched makes the fetched values visible to the getters. The
                    // callback runs only on success, and a failed fetch calls nothing.
                    activateFetched()
                    callback?.invoke(this)
                    Log.logVerbose("FirebaseRemoteConfigUtils", "fetch success")
                }
            }
        }
    }
}
