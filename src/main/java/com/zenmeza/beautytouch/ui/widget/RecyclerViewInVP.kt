/*
 * Keeps mostly horizontal drags inside this RecyclerView while letting an intercepting parent take
 * mostly vertical ones. It does this by setting requestDisallowInterceptTouchEvent on every touch
 * event before normal dispatch.
 */
package com.zenmeza.beautytouch.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class RecyclerViewInVP @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RecyclerView(context, attrs, defStyleAttr) {

    private var lastDownX: Float = 0f
    private var lastDownY: Float = 0f

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastDownX = ev.x
                    lastDownY = ev.y
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    // Distances are measured from the down point. Moving 30 px across and 10 px
                    // down keeps the parent out, while moving 5 across and 20 down lets it
                    // intercept; equal distances count as horizontal.
                    val disallow: Boolean = abs(lastDownX - ev.x) >= abs(lastDownY - ev.y)
                    parent.requestDisallowInterceptTouchEvent(disallow)
                }
                else -> parent.requestDisallowInterceptTouchEvent(false)
            }

        }
        return super.dispatchTouchEvent(ev)
    }

}
