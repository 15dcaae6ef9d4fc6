/*
 * Converts dp to pixels, truncating: 10 dp at density 2.75 gives 27.
 */
@file:JvmName("DisplayUtils")

package unnamed

import android.content.Context
import android.content.res.Resources

fun Context.dpToPx(dp: Int): Int {
    val r: Resources = resources
    return (dp * r.displayMetrics.density).toInt()
}
