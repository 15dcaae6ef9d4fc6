/*
 * Looks up strings, string arrays and plurals through whatever Resources ResourcesProvider
 * currently supplies, and formats numbers as text. The top-level functions and the three
 * typealiases lead to this same object. Most lookups return an empty string or null when no
 * Resources is available, but getQuantityString does not check for this. The by-name lookups
 * resolve an identifier in the given Context's package and then read it through the current
 * Resources.
 */
package unnamed

import unnamed.Logger2 as Logger
import android.content.Context
import android.text.TextUtils
import com.meltatec.hayaa.R
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

typealias ResourceHelper = ResourceUtils
typealias AppResources = ResourceUtils
typealias ResUtils = ResourceUtils

fun getStringRes(resId: Int) = ResourceUtils.getStringRes(resId)

@JvmName("getStringResOf")
fun Int.getStringRes() = ResourceUtils.getStringRes(this)

fun getString2(resId: Int, vararg formatArgs: Any) = ResourceUtils.getString(resId, *formatArgs)

fun intToString(number: Int) = ResourceUtils.intToString(number)

@JvmName("intToStringOf")
fun Int.intToString() = ResourceUtils.intToString(this)

fun formatFloat(number: Float) = ResourceUtils.formatFloat(number)

object ResourceUtils {
    @JvmStatic
    fun getString2(resId: Int, vararg formatArgs: Any) = getString(resId, *formatArgs)

    @JvmStatic
    fun getString(resId: Int, vararg formatArgs: Any): String {
        // With no current Resources this returns an empty string instead of throwing.
        return if (ResourcesProvider.getCurrentResources() != null) {
            ResourcesProvider.getCurrentResources()!!.getString(resId, *formatArgs)
        } else {
            ""
        }
    }

    @JvmStatic
    fun getStringArray(id: Int): Array<String>? {
        return if (ResourcesProvider.getCurrentResources() != null) {
            ResourcesProvider.getCurrentResources()!!.getStringArray(id)
        } else {
            null
        }
    }

    @JvmStatic
    fun intToString(number: Int): String {
        return number.toString()
    }

    @JvmStatic
    fun getStringRes(resId: Int): String {
        return if (ResourcesProvider.getCurrentResources() != null) {
            ResourcesProvider.getCurrentResources()!!.getString(resId)
        } else {
            ""
        }
    }

    @JvmStatic
    fun getStringByName(context: Context, name: String): String? {
        if (!TextUtils.isEmpty(name)) {
            // getIdentifier returns 0 for an unknown name, and reading id 0 throws, so the catch
            // turns that into null. With no current Resources, though, the result is an empty
            // string.
            val identifier = context.resources.getIdentifier(name, "string", context.packageName)
            try {
                return getStringRes(identifier)
            } catch (e: Exception) {
                Logger.logInfo("cannot find string: $name")
                Logger.logThrowable(e)
            }
        }
        return null
    }

    @JvmStatic
    @JvmOverloads
    fun formatFloat(number: Float, pattern: String = "#.##"): String {
        // A whole value goes through integer_format, so 3.0 becomes 3. Otherwise 3.456f with
        // "#.##" becomes 3.46 under DecimalFormat's default HALF_EVEN rounding, using the default
        // locale's symbols.
        return if (number == number.toInt().toFloat()) {
            getString(R.string.integer_format, number.toInt())
        } else {
            DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.getDefault())).format(number.toDouble())
        }
    }

    @JvmStatic
    fun formatDouble(number: Double, pattern: String = "#.#", locale: Locale = Locale.ENGLISH): String {
        val decimalFormat = DecimalFormat(pattern, DecimalFormatSymbols.getInstance(locale))
        // FLOOR rounds toward negative infinity, so with "#.#" 2.99 gives 2.9 and -2.91 gives -3.
        // The English locale keeps '.' as the separator.
        decimalFormat.roundingMode = RoundingMode.FLOOR
        return decimalFormat.format(number)
    }

    @JvmStatic
    fun getQuantityString(stringRes: Int, number: Int): String {
        // The number both picks the plural form and fills the format argument, so a %d in the
        // plural text shows it.
        return ResourcesProvider.getCurrentResources()!!.getQuantityString(stringRes, number, number)
    }


    @JvmStatic
    fun getStringArrayByName(context: Context, name: String): Array<String>? {
        if (!TextUtils.isEmpty(name)) {
            val identifier = context.resources.getIdentifier(name, "array", context.packageName)
            try {
                return getStringArray(identifier)
            } catch (e: Exception) {
                Logger.logInfo("cannot find array: $name")
                Logger.logThrowable(e)
            }
        }
        return null
    }
}
