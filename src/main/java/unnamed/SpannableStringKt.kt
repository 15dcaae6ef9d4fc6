/*
 * Joins a SpannableString with more text into a new SpannableString, keeping spans from both
 * parts.
 */
package unnamed

import android.text.SpannableString
import android.text.TextUtils

fun SpannableString.concat(string: SpannableString?): SpannableString {
    // A null argument returns this same instance.
    if (string == null) return this
    return SpannableString(
        TextUtils.concat(this, string)
    )
}

fun SpannableString.concat(s: String): SpannableString {
    return SpannableString(
        TextUtils.concat(this, s)
    )
}
