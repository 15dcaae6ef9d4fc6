/*
 * Inflates an icon-plus-text layout and configures it once from the IconTextButton styled
 * attributes: text, hint, text size and color, padding, single-line mode, container gravity and a
 * square icon. setText shows nothing for a "0" value when a hint exists, so the hint appears
 * instead of a zero count.
 */
package com.zenmeza.beautytouch.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.meltatec.hayaa.R
import kotlinx.android.synthetic.main.layout_icon_text_button.view.*
import unnamed.dpToPx
import unnamed.AndroidUtilsKt.dpToPx

class IconTextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var hasHint: Boolean = false

    init {
        View.inflate(context, R.layout.layout_icon_text_button, this)


        val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IconTextButton)
        // Indices refer to positions in R.styleable.IconTextButton and must follow its attribute
        // order. The icon defaults to 20dp square.
        val hPadding = typedArray.getDimensionPixelSize(5, 0)
        val iconSize = typedArray.getDimensionPixelSize(0, dpToPx(context, 20f).toInt())
        val text = typedArray.getString(8)
        val hint = typedArray.getString(3)
        val icon = typedArray.getResourceId(2, -1)
        // -1 marks that no size was given; only positive sizes replace the layout's text size.
        val textSize = typedArray.getDimensionPixelSize(7, -1)
        val textColor = typedArray.getColor(1, -1)
        val hasTextColor = typedArray.hasValue(1)
        // 1 aligns the container to start, 2 to end, and any other value centers it.
        val gravity = typedArray.getInt(4, 0)
        val singleLine = typedArray.getBoolean(6, false)
        typedArray.recycle()

        if (textSize > 0) {
            tvIconText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }

        // Without a color attribute the layout's text color is kept
        if (hasTextColor) {
            tvIconText.setTextColor(textColor)
        }

        // Set from the hint attribute; setHasHint can replace it later.
        hasHint = !TextUtils.isEmpty(hint)

        // The same horizontal padding on both sides and no vertical padding.
        tvIconText.setPadding(hPadding, 0, hPadding, 0)
        tvIconText.text = text
        tvIconText.hint = hint
        tvIconText.setSingleLine(singleLine)
        (containerLayout.layoutParams as FrameLayout.LayoutParams).gravity = when (gravity) {
            1 -> Gravity.START
            2 -> Gravity.END
            else -> Gravity.CENTER
        }

        ivIcon.layoutParams.apply {
            width = iconSize
            height = iconSize
        }
        // -1 means no icon attribute was given, so the icon view's drawable is left unchanged.
        if (icon != -1) {
            ContextCompat.getDrawable(context, icon)?.let {
                ivIcon.setImageDrawable(it)
            }
        }
    }

    fun getText(): CharSequence = tvIconText.text

    fun setHasHint(hasHint: Boolean) {
        this.hasHint = hasHint
    }

    fun setText(text: CharSequence) {
        // With a hint "Like", setText("0") clears the text so "Like" shows, and setText("1") shows
        // 1. Without a hint, "0" is shown.
        if (text == "0" && hasHint) {
            tvIconText.text = null
        } else {
            tvIconText.text = text
        }
    }
}
