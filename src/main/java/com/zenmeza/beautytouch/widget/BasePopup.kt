/*
 * Shows a focusable, wrap-content popup pinned near an anchor view, and subclasses supply its
 * content through createContentView. The constructor builds the view, measures it and computes the
 * screen position once. After that, show() places the window at that position and dismiss() closes
 * it only while it is showing. Because the position is fixed at construction, moving the anchor
 * later has no effect unless a new instance is made.
 */
package com.zenmeza.beautytouch.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import unnamed.getScreenSize
import unnamed.isNotArabicLocale

abstract class BasePopup(
    val context: Context,
    private val anchor: View,
    params: Bundle
) {
    private var popupWindow: PopupWindow? = null
    private var dismissListener: PopupWindow.OnDismissListener? = null
    private var offset: IntArray = IntArray(2)
    /**
     * createContentView runs here, before any subclass property initializers, so an implementation
     * must not depend on subclass state while building the view.
     */
    init {
        val contentView = createContentView(params)
        popupWindow = PopupWindow(contentView,
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        popupWindow?.setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        offset = calculateOffset(anchor, contentView)
        // The "xOff" extra shifts the computed x: it is subtracted when isNotArabicLocale is true
        // and added otherwise, e.g. a base x of 680 with xOff 20 gives 660 or 700.
        val offsetX = params.getInt("xOff", 0)
        if (contentView.context.isNotArabicLocale) {
            offset[0] -= offsetX
        } else {
            offset[0] += offsetX
        }
        popupWindow?.setOnDismissListener {
            dismissListener?.onDismiss()
        }
    }

    fun show() {
        popupWindow?.showAtLocation(
            anchor,
            Gravity.START or Gravity.TOP,
            offset[0],
            offset[1],
        )
    }

    protected abstract fun createContentView(params: Bundle): View

    /**
     * Chooses above or below by comparing the room under the anchor with its top y. For example, a
     * screen 2000 high with the anchor at y 1500 and 100 high leaves 400 below, which is less than
     * 1500, so y becomes 1500 minus the popup height. x is screenWidth - popupWidth when
     * isNotArabicLocale is true, else 0.
     */
    private fun calculateOffset(anchorView: View, contentView: View): IntArray {
        val screenSize = context.getScreenSize()
        val offsets = IntArray(2)
        val anchorLocation = IntArray(2)
        anchorView.getLocationOnScreen(anchorLocation)
        val anchorHeight = anchorView.height
        val screenWidth = screenSize[0]
        val screenHeight = screenSize[1]
        // 测量 contentView 的高度和宽度
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupHeight = contentView.measuredHeight
        val popupWidth = contentView.measuredWidth
        // 判断是显示在 anchorView 的下方还是上方
        offsets[1] = if (screenHeight - anchorLocation[1] - anchorHeight < anchorLocation[1]) {
            // 显示在 anchorView 的上方
            anchorLocation[1] - popupHeight
        } else {
            // 显示在 anchorView 的下方
            anchorLocation[1] + anchorHeight
        }

        // 判断是显示在 anchorView 的左侧还是右侧
        offsets[0] = if (anchorView.context.isNotArabicLocale) {
            // 显示在 anchorView 的右侧
            screenWidth - popupWidth
        } else {
            // 显示在 anchorView 的左侧
            0
        }
        return offsets
    }

    fun dismiss() {
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
    }
}
