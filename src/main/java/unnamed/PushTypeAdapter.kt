package unnamed

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.zenmeza.common.data.model.PushData
import java.lang.reflect.Type

/**
 * An unknown push_type reads as null instead of failing the whole push.
 */
class PushTypeAdapter : JsonDeserializer<PushData.PushType> {

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): PushData.PushType? {
        val name = json?.takeIf { it.isJsonPrimitive }?.asString ?: return null
        return PushData.PushType.values().firstOrNull { it.name == name }
    }
}
