/*
 * Builds a menu popup from labelled callbacks and shows it beside an anchor view. Items are
 * collected with chained addItem calls into an insertion-ordered map. show() inflates a fresh
 * container, adds one row per entry, measures it, and places a focusable window above or below the
 * anchor against one screen edge. Each show creates a new PopupWindow and replaces the stored
 * reference, which row clicks then dismiss.
 */
package com.zenmeza.beautytouch.widget

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.meltatec.hayaa.R
import unnamed.ViewIds
import unnamed.getScreenSize
import unnamed.isNotArabicLocale
import unnamed.setThrottledClickListener

class ItemMenuPopup {
    private var popupWindow: PopupWindow? = null
    /**
     * The map keeps rows in insertion order, and adding an existing label replaces its callback
     * while keeping its original position.
     */
    private val menuItems = mutableMapOf<String, () -> Unit>()
    fun addItem(item: String, clickCallBack: () -> Unit): ItemMenuPopup {
        menuItems[item] = clickCallBack
        return this
    }
    fun show(anchorView: View, offsetX: Int = 0, offsetY: Int = 0) {
        val context = anchorView.context
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.layout_menu_pop_container, null)
        // Clears any children the container layout declares, so only the rows added below appear.
        contentView.findViewById<LinearLayout>(ViewIds.layoutMenuContainer).removeAllViews()
        for ((key, value) in menuItems) {
            val itemView = LayoutInflater.from(context)
                .inflate(
                    R.layout.layout_menu_pop_item,
                    contentView.findViewById<LinearLayout>(ViewIds.layoutMenuContainer),
                    false
                )
            itemView.findViewById<TextView>(ViewIds.tvMenuPopItem).text = key
            contentView.findViewById<LinearLayout>(ViewIds.layoutMenuContainer).addView(itemView)
            // The row's callback runs before the popup closes.
            itemView.setThrottledClickListener {
                value()
                popupWindow?.dismiss()
            }
        }
        popupWindow = PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        // A non-null, empty background is set alongside focusable true so the window can be
        // dismissed by touching outside it.
        popupWindow?.setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        val (xOff, yOff) = calculatePosition(anchorView, contentView)
        // Caller offsets: offsetX is subtracted when isNotArabicLocale is true and added
        // otherwise, while offsetY is always added, e.g. xOff 680 with offsetX 20 gives 660 or
        // 700.
        val finalXOff = if (anchorView.context.isNotArabicLocale) {
            xOff - offsetX
        } else {
            xOff + offsetX
        }
        val finalYOff = yOff + offsetY
        popupWindow?.showAtLocation(anchorView, Gravity.START or Gravity.TOP, finalXOff, finalYOff)
    }
    /**
     * Places the popup below the anchor unless the space under it is smaller than the anchor's top
     * y, in which case the popup's bottom meets the anchor's top. x is screenWidth - popupWidth
     * when isNotArabicLocale is true, else 0.
     */
    private fun calculatePosition(anchorView: View, contentView: View): Pair<Int, Int> {
        val screenSize = anchorView.context.getScreenSize()
        val anchorLocation = IntArray(2)
        anchorView.getLocationOnScreen(anchorLocation)
        val anchorHeight = anchorView.height
        val screenWidth = screenSize[0]
        val screenHeight = screenSize[1]
        // Largest size a measure spec can carry, so the content wraps freely
        val measureSpec = View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
        contentView.measure(measureSpec, measureSpec)
        val popupHeight = contentView.measuredHeight
        val popupWidth = contentView.measuredWidth
        val yOff = if (screenHeight - anchorLocation[1] - anchorHeight < anchorLocation[1]) {
            anchorLocation[1] - popupHeight
        } else {
            anchorLocation[1] + anchorHeight
        }
        val xOff = if (anchorView.context.isNotArabicLocale) {
            screenWidth - popupWidth
        } else {
            0
        }
        return Pair(xOff, yOff)
    }
}
