/*
 * Supplies Gson a factory that sends MensesTimeLines, MensesTimeLinesItem and their subclasses to
 * the adapters those types build themselves. Every other type gets null, so Gson goes on to its
 * other factories.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.zenmeza.period.data.model.MensesTimeLines
import com.zenmeza.period.data.model.MensesTimeLinesItem

/**
 * Hands Gson the adapters of the value types that bring their own jsonAdapter(Gson).
 */
object GsonTypeAdapters {
    @JvmStatic
    fun factory(): TypeAdapterFactory = object : TypeAdapterFactory {
        @Suppress("UNCHECKED_CAST")
        override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            val rawType = type.rawType
            // The MensesTimeLines check comes first, so a class assignable to both types takes
            // that adapter.
            return when {
                MensesTimeLines::class.java.isAssignableFrom(rawType) -> MensesTimeLines.jsonAdapter(gson)
                MensesTimeLinesItem::class.java.isAssignableFrom(rawType) -> MensesTimeLinesItem.jsonAdapter(gson)
                else -> null
            } as TypeAdapter<T>?
        }
    }
}
