/*
 * Gson adapter that writes a LocalDateTime as its toString text and reads it back with
 * LocalDateTime.parse, falling back to an epoch value instead of failing.
 */
package unnamed

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

class LocalDateTimeAdapter : JsonSerializer<LocalDateTime>, JsonDeserializer<LocalDateTime> {

    override fun serialize(
        src: LocalDateTime?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonPrimitive((src ?: LocalDateTime.from(Instant.ofEpochMilli(0))).toString())
    }

    override fun deserialize(
        json: com.google.gson.JsonElement?,
        typeOfT: java.lang.reflect.Type,
        context: com.google.gson.JsonDeserializationContext
    ): LocalDateTime {
        // A JSON element that is not a string primitive, or a null result from safeCall around the
        // parse, yields 1970-01-01T00:00 at the UTC offset.
        return (json as? JsonPrimitive)?.takeIf { it.isString }?.asString?.let {
            safeCall { LocalDateTime.parse(it) }
        } ?: LocalDateTime.ofEpochSecond(0, 0, ZoneOffset.UTC)
    }
}
