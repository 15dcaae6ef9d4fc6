/*
 * Gson deserializer that builds a TagBean from a tag sent either as a JSON object or as a bare
 * string. Any other shape, including JSON null or a missing value, yields null.
 */
package unnamed

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.zenmeza.common.data.model.TagBean
import java.lang.reflect.Type

/**
 * A tag comes as an object {title, redirect_to} or as its bare title.
 */
class TagAdapter : JsonDeserializer<TagBean> {

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): TagBean? =
        when (json) {
            is JsonObject -> TagBean().apply {
                // A missing key, or a value that is not a primitive (object, array or JSON null),
                // leaves the field null instead of throwing. A number primitive comes back as its
                // string form.
                title = json.get("title")?.takeIf { it.isJsonPrimitive }?.asString
                redirectUrl = json.get("redirect_to")?.takeIf { it.isJsonPrimitive }?.asString
            }
            is JsonPrimitive -> TagBean().apply { title = json.asString }
            else -> null
        }
}
