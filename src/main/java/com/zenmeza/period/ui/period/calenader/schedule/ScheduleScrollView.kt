/*
 * A ScrollView that keeps the public flag scrollToTop current on every scroll change, so callers
 * can ask whether the view is resting at its top.
 */
package com.zenmeza.period.ui.period.calenader.schedule

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class ScheduleScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    /**
     * Starts true because a newly laid out ScrollView has scrollY 0 before any scroll event.
     */
    var scrollToTop: Boolean = true
        get() {
            return field
        }
        set

    fun setScrollToBottom(scrollToBottom: Boolean) {
        // the bottom position is not tracked
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Only an offset of exactly zero counts as the top; any other offset clears the flag.
        if (scrollY == 0) {
            scrollToTop = true
        } else {
            val mAllVisibleHeight = scrollY + height - paddingTop - paddingBottom
            val child = getChildAt(0)
            if (mAllVisibleHeight == child.height) {
                scrollToTop = false
            } else {
                scrollToTop = false
            }
        }
    }
}
