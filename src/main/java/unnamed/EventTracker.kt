/*
 * Entry points for article analytics. trackAction passes its fields to sendEvent by name, and
 * reportDislike gathers a disLike event in an EventBuilder and calls send. The two category
 * methods accept an id and return without doing anything.
 */
package unnamed

import com.zenmeza.common.data.model.Article
import java.text.SimpleDateFormat
import java.util.Locale

object EventTracker {

    private val sdf: SimpleDateFormat by lazy { SimpleDateFormat("yyyyMMddhhmmss", Locale.CHINA) }

    fun trackAction(
        action: String,
        docId: String,
        docType: String,
        page: String? = null,
        extra: String? = null, extra1: String? = null,
        extra2: String? = null, extra3: String? = null,
        recommendId: String? = null, searchId: String? = null
    ) {
        sendEvent(
            action,
            docId = docId,
            docType = docType,
            page = page,
            extra2 = extra2,
            extra = extra,
            extra1 = extra1,
            extra3 = extra3
        )
    }

    fun logCategoryClick(catgId: String) {
    }

    @JvmStatic
    fun logCategoryExpose(catgId: String) {
    }

    /**
     * docType comes from article.kind?.key. When kind or its key is null, putParam leaves docType
     * out, and null reasons or keywords are skipped the same way.
     */
    fun reportDislike(article: Article, reasons: String?, keywords: String?) {
        EventBuilder("disLike")
            .setDocId(article.id)
            .setDocType(article.kind?.key)
            .putParam("reasons", reasons)
            .putParam("keywords", keywords)
            .send()
    }

    // Events are not reported; the parameters are accepted and ignored.
    private fun sendEvent(
        action: String,
        label: String? = null,
        docId: String? = null,
        docType: String? = null,
        tag: String? = null,
        page: String? = null,
        extra2: String? = null,
        extra: String? = null,
        extra1: String? = null,
        extra3: String? = null
    ) {
    }

    private class EventBuilder(action: String) {
        /**
         * LinkedHashMap keeps insertion order, so app and action always come first.
         */
        private val params: MutableMap<String, String> = LinkedHashMap()

        init {
            params["app"] = "4"
            params["action"] = action
        }

        fun setDocId(docId: String?): EventBuilder {
            return putParam("docId", docId)
        }

        fun setDocType(docType: String?): EventBuilder {
            return putParam("docType", docType)
        }

        /**
         * A null value leaves the key unset. Setting an existing key replaces its value but keeps
         * the key's first position.
         */
        fun putParam(k: String, v: String?): EventBuilder {
            v?.let {
                params[k] = v
            }
            return this
        }

        // Collected parameters are not sent anywhere.
        fun send() {
        }
    }
}
