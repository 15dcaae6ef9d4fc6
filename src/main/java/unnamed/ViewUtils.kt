/*
 * Small View and TextView helpers; the JvmName annotation lets Java call them as static methods of
 * a ViewUtils class.
 */
@file:JvmName("ViewUtils")

package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

/** Redraws the view; callable from any thread. */
fun refresh(view: View) = view.postInvalidate()

fun ViewGroup.inflateView(@LayoutRes layoutId: Int): View {
    // The parent is passed with attachToRoot false, so the layout's root params are resolved
    // against this ViewGroup without the view being added to it.
    return LayoutInflater.from(context).inflate(layoutId, this, false)
}

/**
 * Set drawable on top of TextView
 */
fun TextView.setTopDrawable(@DrawableRes resId: Int) {
    val drawable = safeCall { ContextCompat.getDrawable(context, resId) }
    if (drawable != null) {
        // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set first.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

        setCompoundDrawables(null, drawable, null, null)
    }
}
