/*
 * Decodes Base64 text as UTF-8 inside safeCall; EncodeUtils offers the same call as an object
 * method.
 */
package unnamed

import android.util.Base64
import java.nio.charset.Charset

fun String.decodeBase64(): String? {
    return safeCall {
        String(Base64.decode(this, Base64.DEFAULT), Charset.forName("UTF-8"))
    }
}

object EncodeUtils {
    fun decodeBase64(text: String) = text.decodeBase64()
}
