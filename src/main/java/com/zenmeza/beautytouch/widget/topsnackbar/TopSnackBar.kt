package com.zenmeza.beautytouch.widget.topsnackbar

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import unnamed.dpToPx

/**
 * A message bar shown at the top of [parent] (BaseActivity's snackbarContainer) and removed after
 * the duration: -1 short (1.5 s), any other value long (2.75 s).
 */
class TopSnackBar private constructor(private val parent: ViewGroup, @StringRes text: Int, private val duration: Int) {
    private val view = TextView(parent.context).apply {
        setText(text)
        gravity = Gravity.CENTER
        val padding = context.dpToPx(12)
        setPadding(padding, padding, padding, padding)
    }

    fun setBackgroundColor(color: Int) = view.setBackgroundColor(color)

    fun setTextColor(color: Int) = view.setTextColor(color)

    fun show() {
        parent.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        view.postDelayed({ parent.removeView(view) }, if (duration == -1) 1500L else 2750L)
    }

    companion object {
        @JvmStatic
        fun make(parent: ViewGroup, @StringRes text: Int, duration: Int) = TopSnackBar(parent, text, duration)
    }
}
