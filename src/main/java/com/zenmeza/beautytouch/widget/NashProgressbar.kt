/*
 * A ContentLoadingProgressBar that tints its indeterminate drawable with the accent colour. The
 * tint is applied from either constructor.
 */
package com.zenmeza.beautytouch.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import com.meltatec.hayaa.R

class NashProgressbar : ContentLoadingProgressBar {
    constructor(context: Context) : super(context) {
        applyIndeterminateTint()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyIndeterminateTint()
    }

    private fun applyIndeterminateTint() {
        // MULTIPLY blends the accent colour with each pixel of the drawable, so transparent areas
        // stay transparent.
        indeterminateDrawable.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent),
                PorterDuff.Mode.MULTIPLY)
    }
}
