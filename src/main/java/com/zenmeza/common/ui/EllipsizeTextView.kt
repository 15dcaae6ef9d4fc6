/*
 * Text view whose click handling can be suppressed by a link flag and can briefly flash a pressed
 * background. Each touch event first clears linkHit, then defers to the normal handling. When
 * performClick runs with linkHit true, it reports the click as handled without calling super, so
 * click listeners are skipped. Otherwise, if showPressBg is set, the background turns color_ee for
 * 150 ms and is then reset to transparent, not to the earlier background.
 */
package com.zenmeza.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatTextView

import com.meltatec.hayaa.R

class EllipsizeTextView : AppCompatTextView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    var showPressBg: Boolean = false

    var linkHit: Boolean = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Cleared before super runs, so a flag from an earlier gesture never carries over.
        linkHit = false
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        return if (linkHit) {
            true
        } else {
            if (showPressBg) {
                setBackgroundResource(R.color.color_ee)
                postDelayed({
                    setBackgroundResource(R.color.transparent)
                }, 150)
            }
            super.performClick()
        }
    }
}
