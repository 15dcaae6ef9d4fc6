package unnamed

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.zenmeza.common.data.model.Article
import java.lang.reflect.Type

/**
 * An article's kind is written as its key; "app_common_content_" stands for every kind that
 * starts with it. An unknown kind reads as null.
 */
class ArticleTypeAdapter : JsonSerializer<Article.ArticleType>, JsonDeserializer<Article.ArticleType> {

    override fun serialize(src: Article.ArticleType?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        src?.let { JsonPrimitive(it.key) } ?: JsonNull.INSTANCE

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): Article.ArticleType? {
        val key = json?.takeIf { it.isJsonPrimitive }?.asString ?: return null
        return Article.ArticleType.values().firstOrNull { it.key == key }
            ?: Article.ArticleType.values().firstOrNull { it.key.endsWith("_") && key.startsWith(it.key) }
    }
}
