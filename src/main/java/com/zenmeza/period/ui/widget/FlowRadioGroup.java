/*
 * Flow layout that places children left to right and wraps to a new row when the next child would
 * not fit. In right-to-left mode it fills each row from the right edge. onMeasure adds up rows to
 * size the group, and onLayout repeats the same wrap test to place the children, so the two agree
 * on where rows break. Spacings start at 0 and are read on the next measure and layout pass after
 * their setters are called.
 */
package com.zenmeza.period.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenmeza.period.base.App;

public class FlowRadioGroup extends ViewGroup {

    private float horizontalSpacing;
    private float verticalSpacing;

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int dx = getPaddingLeft();
        int cy = getPaddingTop();
        int rightBoundary = width - getPaddingRight();
        int rowCH = 0;
        // Right edge for the next child when laying out right to left.
        int cxInvert = rightBoundary;

        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                // RTL 布局顺序不同
                if (App.getApplicationInstance().isLeftToRight()) {
                    // Same as onMeasure's test, since dx is the left padding plus the row's widths
                    // and spacings so far.
                    if (dx + w + getPaddingRight() > width) {
                        dx = getPaddingLeft();
                        cy += rowCH + verticalSpacing;
                        // The new row's height starts from this child and grows through the max
                        // below.
                        rowCH = h;
                    }
                    child.layout(dx, cy, dx + w, cy + h);
                    // The compound assignment truncates the float sum back to int.
                    dx += w + horizontalSpacing;
                } else {
                    if (cxInvert - w - getPaddingLeft() < 0) {
                        cxInvert = rightBoundary;
                        cy += rowCH + verticalSpacing;
                        rowCH = h;
                    }
                    child.layout(cxInvert - w, cy, cxInvert, cy + h);
                    cxInvert -= w + horizontalSpacing;
                }
                rowCH = Math.max(h, rowCH);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int count = getChildCount();

        int widthResult = 0;
        int heightResult = 0;
        int rowSumWidth = 0;
        int rowSumHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // measureChild subtracts this group's padding from the parent specs before
                // measuring.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // The row width carries a spacing after every child. Example: with a 200 px
                // content width, 100 px children and 10 px spacing, the first row is 110, and the
                // second child makes 210 > 200, so it wraps.
                if (rowSumWidth + childWidth > selfWidth - getPaddingLeft() - getPaddingRight()) {
                    //换行
                    widthResult = Math.max(widthResult, rowSumWidth);
                    // The new row starts with this child and its trailing spacing.
                    rowSumWidth = (int) (childWidth + horizontalSpacing);

                    // Adding the finished row's height and one vertical spacing. The row that is
                    // still open is only counted after the loop.
                    heightResult += rowSumHeight + verticalSpacing;
                    rowSumHeight = childHeight;

                } else {
                    rowSumWidth += childWidth + horizontalSpacing;
                    rowSumHeight = Math.max(rowSumHeight, childHeight);
                }
            }
        }
        // the last line
        widthResult = Math.max(rowSumWidth, widthResult);
        heightResult += rowSumHeight;

        // Outside EXACTLY mode the size is content plus padding and is not clipped to an AT_MOST
        // limit.
        if (widthMeasureMode != MeasureSpec.EXACTLY) {
            selfWidth = widthResult + getPaddingLeft() + getPaddingRight();
        }

        if (heightMeasureMode != MeasureSpec.EXACTLY) {
            selfHeight = heightResult + getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(selfWidth, selfHeight);
    }

    public void setHorizontalSpacing(float value) {
        this.horizontalSpacing = value;
    }

    public void setVerticalSpacing(float value) {
        verticalSpacing = value;
    }
}
