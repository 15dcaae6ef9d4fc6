/*
 * Offers one check, that LocaleHelper's language is not "ar", as extension function, extension
 * property and static Java method.
 */
package unnamed

import android.content.Context

fun Context.isNotArabicLocale(): Boolean {
    return LocaleHelper.getLanguage(this) != "ar"
}

val Context.isNotArabicLocale: Boolean
    @JvmName("getIsNotArabicLocale") get() = isNotArabicLocale()

object LocaleUtils {
    @JvmStatic
    fun isNotArabicLocale(context: Context): Boolean = context.isNotArabicLocale()
}
