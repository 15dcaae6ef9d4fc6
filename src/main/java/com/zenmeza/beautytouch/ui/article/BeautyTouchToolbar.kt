/*
 * A FrameLayout that inflates the article toolbar layout and exposes its back icon, more icon,
 * divider, title and confirm text through properties and setters. Clicks on the back, more and
 * confirm views are wired once in init and forwarded to whichever nullable callback is assigned
 * when the click happens, so callbacks can be set or replaced after construction.
 */
package com.zenmeza.beautytouch.ui.article

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.meltatec.hayaa.R
import unnamed.ViewIds
import unnamed.setThrottledClickListener
import unnamed.bindVisibility

class BeautyTouchToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * A click does nothing while this is null.
     */
    var back: (() -> Unit)? = null
    var menuClickCallback: ((View) -> Unit)? = null
    var menuConfirmCallback: ((View) -> Unit)? = null

    init {
        inflate(context, R.layout.layout_article_toolbar, this)
        // The lambda reads the callback property on each click rather than capturing its value, so
        // later assignments take effect.
        findViewById<ImageView>(ViewIds.ivToolbarBack).setThrottledClickListener {
            back?.invoke()
        }
        findViewById<ImageView>(ViewIds.ivToolbarMore).setThrottledClickListener {
            menuClickCallback?.invoke(it)
        }
        findViewById<TextView>(ViewIds.tvConfirm).setThrottledClickListener {
            menuConfirmCallback?.invoke(it)
        }
    }

    var title: CharSequence?
        get() = findViewById<TextView>(ViewIds.tvToolbarTitle).text
        set(value) {
            findViewById<TextView>(ViewIds.tvToolbarTitle).text = value
        }

    fun setBackImageRes(resId: Int) =
        findViewById<ImageView>(ViewIds.ivToolbarBack).setImageResource(resId)

    fun setMoreOptionImageRes(resId: Int) =
        findViewById<ImageView>(ViewIds.ivToolbarMore).setImageResource(resId)

    /**
     * A property initializer does not run the setter, so until the first assignment the view's
     * visibility comes from the layout, not from this default.
     */
    var ivToolbarMoreIsVisible: Boolean = false
        set(value) {
            field = value
            findViewById<ImageView>(ViewIds.ivToolbarMore).bindVisibility { value }
        }

    var ivToolbarDividerIsVisible: Boolean = true
        set(value) {
            field = value
            findViewById<ImageView>(ViewIds.ivToolbarDivider).bindVisibility { value }
        }

    var tvConfirmIsVisible: Boolean = false
        set(value) {
            field = value
            findViewById<TextView>(ViewIds.tvConfirm).bindVisibility { value }
        }

    /**
     * There is no backing field, so reads always return the view's current text.
     */
    var tvConfirmText: CharSequence?
        get() = findViewById<TextView>(ViewIds.tvConfirm).text
        set(value) {
            findViewById<TextView>(ViewIds.tvConfirm).text = value
        }

    var tvConfirmEnable: Boolean
        get() = findViewById<TextView>(ViewIds.tvConfirm).isEnabled
        set(value) {
            findViewById<TextView>(ViewIds.tvConfirm).isEnabled = value
        }
}
