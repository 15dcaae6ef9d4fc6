/*
 * A ScrollView that feeds every touch it receives to a GestureDetector and calls scrollCallback
 * whenever that detector recognises a scroll gesture.
 */
package com.zenmeza.beautytouch.ui.forum

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ScrollView

class CreateCommonForumScrollView : ScrollView {

    var scrollCallback: (() -> Unit)? =null

    private val gestureDetector = GestureDetector(context, ScrollGestureListener())

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The touch listener returns the detector's own result, so touches the detector does not
     * handle still reach the ScrollView's normal touch handling.
     */
    init {
        // 添加 onTouchEvent 事件处理
        setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
    }

    private inner class ScrollGestureListener : GestureDetector.SimpleOnGestureListener() {
       // 重写 onScroll 方法，监听滚动事件
        override fun onScroll (
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float
      ): Boolean {
            // onScroll fires on each move step of a drag, so the callback can run many times
            // during one gesture.
            scrollCallback?.invoke()
            // Returning false means the detector does not report scroll moves as handled, which
            // leaves the ScrollView free to scroll.
            return false
        }
    }
}
