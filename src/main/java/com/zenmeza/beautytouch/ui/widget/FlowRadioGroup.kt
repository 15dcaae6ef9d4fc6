/*
 * Lays children out in wrapping rows. onMeasure adds up row widths and heights to size the group
 * when a dimension is not EXACTLY. onLayout places each visible child and starts a new row when
 * the child would cross the padding. Placement runs leftward from the right edge when isRtl is
 * false, and rightward from the left edge when it is true. Spacing between children and rows comes
 * from the two setters and is read on the next measure and layout.
 */
package com.zenmeza.beautytouch.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import kotlin.math.max
import unnamed.AppHelper
import unnamed.LocaleUtils

class FlowRadioGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {
    private var horizontalSpacing: Float = 0f
    private var verticalSpacing: Float = 0f
    /**
     * In the layout editor the injection and locale lookup are skipped and isRtl is false, so
     * previews place children from the right.
     */
    private val isRtl: Boolean = if (isInEditMode) false else {
        AppHelper.appComponent.inject(this)
        LocaleUtils.isNotArabicLocale(context)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var childTotalWidth = 0
        var childTotalHeight = 0
        var childLineWidth = 0
        var childLineHeight = 0
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                val childWidth = child.measuredWidth
                var childHeight = child.measuredHeight
                // Wraps when the child no longer fits in the width left after padding. Example:
                // content width 100, three children 40 wide and 20 tall, spacings 10 and 5. The
                // row grows to 50, then to 100. The third child wraps and the total height becomes
                // 25. As the last child it adds 20, giving 45, with width 100.
                if (childLineWidth + childWidth > parentWidth - paddingLeft - paddingRight) {
                    childTotalWidth = max(childTotalWidth, childLineWidth)
                    // The new row starts with this child plus trailing spacing, so measured widths
                    // include one spacing past each row's last child.
                    childLineWidth = (childWidth + horizontalSpacing).toInt()
                    childTotalHeight += (childLineHeight + verticalSpacing).toInt()
                } else {
                    childLineWidth += (childWidth + horizontalSpacing).toInt()
                    childHeight = max(childLineHeight, childHeight)
                }
                // The last row's height is only added here, on the loop's final child.
                if (i == childCount - 1) {
                    childTotalWidth = max(childLineWidth, childTotalWidth)
                    childTotalHeight += childHeight
                }
                childLineHeight = childHeight
            }
        }
        // EXACTLY keeps the parent's size; any other mode uses the summed content plus padding.
        setMeasuredDimension(
            if (widthMode == MeasureSpec.EXACTLY) parentWidth else childTotalWidth + paddingLeft + paddingRight,
            if (heightMode == MeasureSpec.EXACTLY) parentHeight else childTotalHeight + paddingTop + paddingBottom
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val parentWidth = r - l
        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        val paddingRight = paddingRight
        val childRightEdge = parentWidth - paddingRight
        var childLeftEdge = paddingLeft
        var childTopEdge = paddingTop
        var childRightEdge2 = childRightEdge
        var childHeightMax = 0

        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != GONE) {
                val childWidth = child.measuredWidth
                val childHeight = child.measuredHeight
                if (!isRtl) {
                    // 水平方向摆放
                    if (childRightEdge2 - childWidth - paddingLeft < 0) {
                        childTopEdge += (verticalSpacing + childHeightMax).toInt()
                        childRightEdge2 = childRightEdge
                        childHeightMax = childHeight
                    }
                    child.layout(
                        childRightEdge2 - childWidth,
                        childTopEdge,
                        childRightEdge2,
                        childTopEdge + childHeight
                    )
                    childRightEdge2 -= (childWidth + horizontalSpacing).toInt()
                } else {
                    if (childLeftEdge + childWidth + paddingRight > parentWidth) {
                        childTopEdge += (verticalSpacing + childHeightMax).toInt()
                        childLeftEdge = paddingLeft
                        childHeightMax = childHeight
                    }
                    child.layout(
                        childLeftEdge,
                        childTopEdge,
                        childLeftEdge + childWidth,
                        childTopEdge + childHeight
                    )
                    childLeftEdge += (childWidth + horizontalSpacing).toInt()
                }
                // Tracks the tallest child of the current row for the next wrap offset.
                childHeightMax = max(childHeight, childHeightMax)
            }
        }
    }

    fun setHorizontalSpacing(spacing: Float) {
        horizontalSpacing = spacing
    }

    fun setVerticalSpacing(spacing: Float) {
        verticalSpacing = spacing
    }
}
