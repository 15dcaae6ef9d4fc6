/*
 * Wraps two SharedPreferences. Every read and write here goes to the second constructor argument,
 * while the first is only exposed through persistencePreferences for callers to use directly.
 * Writes use apply, so a value is visible in memory at once and reaches disk later. Most methods
 * are aliases over a handful of typed getters and setters, and get and put pick the typed method
 * from the value's type.
 */
package unnamed

import android.content.SharedPreferences
import java.time.LocalTime

/** The same store; Kotlin callers name it so too. Java callers name AppPreferences. */
typealias PreferenceStore = AppPreferences
typealias SharePreferenceUtils = AppPreferences

/**
 * The app's settings store. Values go to "period_default"; [persistencePreferences] is the
 * "hayaa_persistence" file. Times of day are kept as "HH:mm" text.
 */
class AppPreferences(
    val persistencePreferences: SharedPreferences,
    private val preferences: SharedPreferences
) {
    fun getBoolean(tag: String, defValue: Boolean) = preferences.getBoolean(tag, defValue)
    fun setBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
    fun putBoolean(key: String, value: Boolean) = setBoolean(key, value)

    fun getString(key: String, defValue: String?): String? = preferences.getString(key, defValue)
    fun setString(key: String, value: String?) = preferences.edit().putString(key, value).apply()
    fun storeString(key: String, value: String?) = setString(key, value)
    fun setStringValue(key: String, value: String?) = setString(key, value)

    fun getInt(key: String, defValue: Int) = preferences.getInt(key, defValue)
    fun setInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()
    fun getLong(key: String, defValue: Long) = preferences.getLong(key, defValue)
    fun setLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()
    fun remove2(key: String) = preferences.edit().remove(key).apply()

    /**
     * Returns defValue when the key is missing or when safeCall yields null for text that
     * LocalTime can't parse; a stored "07:30" reads back as 07:30.
     */
    fun getLocalTime(key: String, defValue: LocalTime?): LocalTime? =
        preferences.getString(key, null)?.let { safeCall { LocalTime.parse(it) } } ?: defValue
    fun setLocalTime(key: String, time: LocalTime) = setString(key, time.toString())
    /**
     * The result is non-null because defValue is non-null and stands in both for a missing key and
     * for a null read.
     */
    fun getTimeOfDay(key: String, defValue: LocalTime): LocalTime = getLocalTime(key, defValue) ?: defValue

    /** get and put take the type from the value: text, switches, counts, times of day. */
    fun get(key: String, defValue: String?) = getString(key, defValue)
    fun get(key: String, defValue: Boolean) = getBoolean(key, defValue)
    fun get(key: String, defValue: Int) = getInt(key, defValue)
    fun get(key: String, defValue: LocalTime) = getTimeOfDay(key, defValue)

    /**
     * Kotlin's when takes the first matching type. Any other type, a Float for example, is stored
     * as its toString text and must be read back with getString. A null value writes a null
     * string, which SharedPreferences treats as removing the key.
     */
    fun put(key: String, value: Any?) = when (value) {
        is Boolean -> setBoolean(key, value)
        is Int -> setInt(key, value)
        is Long -> setLong(key, value)
        is LocalTime -> setLocalTime(key, value)
        else -> setString(key, value?.toString())
    }

    fun isRestore() = getBoolean("is_restore", false)
    fun setRestore(restore: Boolean) = setBoolean("is_restore", restore)

    /** Remembers the version this install first ran, once. */
    fun initUserAppVersion() {
        // Writes only when no value exists, so later runs keep what the first run stored.
        if (getString("user_app_version", null) == null) setString("user_app_version", "4.0.1")
    }

    fun recordFirstOpenTime() {
        // 0 marks the value as unset, so the current time is written on the first call and kept
        // afterwards.
        if (getLong("first_open_time", 0) == 0L) setLong("first_open_time", System.currentTimeMillis())
    }

    val fcmDeviceToken: String? get() = getString("fcm_device_token", null)
    fun savePushToken(token: String?) = setString("fcm_device_token", token)

    var appLatestVersion: String?
        get() = getString("app_latest_version", null)
        set(value) = setString("app_latest_version", value)

    fun getPassword() = getString("password", null)
    fun setPassword(json: String?) = setString("password", json)
    fun getActivityStopTime() = getLong("activity_stop_time", 0)
    fun setActivityStopTime(time: Long) = setLong("activity_stop_time", time)
    fun getCalorieRecord() = getString("calorie_record", null)
    fun setCalorieRecord(json: String?) = setString("calorie_record", json)

    fun isBmiShowed() = getBoolean("bmi_showed", false)
    fun setBmiShowed(showed: Boolean) = setBoolean("bmi_showed", showed)
    fun setWeightValue(weight: Float) = preferences.edit().putFloat("weight_value", weight).apply()

    /** The forum filters chosen in ForumFilterFragment: posts sent, and replies. */
    val sendTopicFilter: Int get() = getInt("send_topic_filter", 0)
    /**
     * Stores the selected position, which reads as 0 when none was saved; getSendForumFilter
     * returns the same value.
     */
    fun setSendTopicFilter(position: Int) = setInt("send_topic_filter", position)
    fun getSendForumFilter() = sendTopicFilter
    fun getReplyTopicFilter() = getInt("reply_topic_filter", 0)
    fun setReplyTopicFilter(position: Int) = setInt("reply_topic_filter", position)
    fun getReplyForumFilter() = getReplyTopicFilter()
}
