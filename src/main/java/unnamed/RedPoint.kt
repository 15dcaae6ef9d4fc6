package unnamed

import android.content.SharedPreferences
import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * One red dot: a flag and an unread count, kept in the preferences under its key. A parent shows
 * its children's state too, and a change anywhere reaches the liveData of the point and its parents.
 */
class RedPoint private constructor(
    private val prefs: SharedPreferences,
    private val defaultFlag: Boolean,
    private val key: String,
    private val children: List<RedPoint>
) {
    private val parents = mutableListOf<RedPoint>()

    val liveData = MutableLiveData(this)

    var unReadCount: Int
        get() = prefs.getInt(key + "_count", 0)
        set(value) {
            prefs.edit().putInt(key + "_count", maxOf(value, 0)).apply()
            changed()
        }

    val totalUnReadCount: Int
        get() = unReadCount + children.sumOf { it.totalUnReadCount }

    fun isFlagSet(): Boolean = prefs.getBoolean(key + "_flag", defaultFlag)

    fun setFlag(flag: Boolean) {
        prefs.edit().putBoolean(key + "_flag", flag).apply()
        changed()
    }

    /** The flag as a property: set when something new arrived. */
    var hasNew: Boolean
        get() = isFlagSet()
        set(value) = setFlag(value)

    fun markAsRead() = clear()

    fun hasFlagInChildren(): Boolean = isFlagSet() || children.any { it.hasFlagInChildren() }

    fun decrement() {
        unReadCount -= 1
    }

    /** Seen: no dot and no unread count. */
    fun clear() {
        prefs.edit().putBoolean(key + "_flag", false).putInt(key + "_count", 0).apply()
        changed()
    }

    private fun changed() {
        if (Looper.myLooper() == Looper.getMainLooper()) liveData.value = this else liveData.postValue(this)
        parents.forEach { it.changed() }
    }

    companion object {
        fun create(prefs: SharedPreferences, defaultFlag: Boolean, key: String, vararg children: RedPoint): RedPoint =
            RedPoint(prefs, defaultFlag, key, children.toList()).also { point ->
                children.forEach { it.parents.add(point) }
            }
    }
}
