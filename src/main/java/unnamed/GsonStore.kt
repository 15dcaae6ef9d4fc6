/*
 * Stores objects as JSON strings through two abstract string accessors that subclasses back with
 * real storage, using Gson in both directions.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

abstract class GsonStore(private val gson: Gson) {
    abstract fun getString(key: String): String?

    abstract fun putString2(key: String, value: String)

    /**
     * Returns null when the key has no string; Gson errors on malformed JSON are not caught here,
     * unlike in getList.
     */
    fun <T> getObject(key: String, type: Class<T>): T? {
        val s = this.getString(key)
        return if (s != null) gson.fromJson(s, type) else null
    }

    fun <T> putObject(key: String, value: T) {
        val json = safeCall { gson.toJson(value) }
        // Nothing is written when safeCall yields no JSON.
        if (json != null) putString2(key, json)
    }

    fun <T> getObjectByType(key: String, type: Type): T? {
        val s = this.getString(key)
        return if (s != null) gson.fromJson(s, type) else null
    }


    fun <T> putList(key: String, data: List<T>) {
        val dataString: String = gson.toJson(data)
        putString2(key, dataString)
    }

    fun <T> getList(key: String, type: Class<T>): List<T>? {
        val s = this.getString(key)
        return if (s != null) {
            safeCall<List<T>> {
                // A bare Class carries no element type, so the ArrayList<T> type is built at
                // runtime for Gson.
                val d = TypeToken.getParameterized(ArrayList::class.java, type).type
                gson.fromJson(s, d)
            }
        } else null
    }
}
