package unnamed

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.time.LocalDate

/**
 * The server's dates are "yyyy-MM-dd" strings; a longer timestamp is read by its date part.
 * Anything unreadable becomes null.
 */
class ServerDateAdapter : JsonSerializer<LocalDate>, JsonDeserializer<LocalDate> {

    override fun serialize(src: LocalDate?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        src?.let { JsonPrimitive(it.toString()) } ?: JsonNull.INSTANCE

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): LocalDate? =
        (json as? JsonPrimitive)?.takeIf { it.isString }?.asString?.takeIf { it.length >= 10 }?.let {
            safeCall { LocalDate.parse(it.substring(0, 10)) }
        }
}
