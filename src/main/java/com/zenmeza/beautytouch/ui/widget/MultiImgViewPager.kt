/*
 * A ViewPager whose touch interception logs any exception from the base implementation and returns
 * false instead, leaving the event to its children.
 */
package com.zenmeza.beautytouch.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import unnamed.logThrowable

class MultiImgViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: Exception) {
            e.logThrowable()
            false
        }
    }
}
