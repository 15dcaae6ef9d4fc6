package com.zenmeza.beautytouch.ui.forum

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

// Replaces the view's default inset handling and passes the insets through unchanged.
internal object IgnoreInsetsListener : OnApplyWindowInsetsListener {
    /**
     * Returned unconsumed, so child views still receive the insets.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return insets
    }
}
