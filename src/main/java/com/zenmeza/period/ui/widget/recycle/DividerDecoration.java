/*
 * Draws a divider drawable between consecutive visible children of a RecyclerView and reserves
 * room for it after every item. The drawable's intrinsic width serves as the divider thickness in
 * both orientations. HORIZONTAL lists get vertical lines to the right of each child, and VERTICAL
 * lists get horizontal lines under each child. The horizontal lines swap their insets when the app
 * is not left to right.
 */
package com.zenmeza.period.ui.widget.recycle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    /**
     * Set from the drawable's intrinsic width and used both as the drawn thickness and as the
     * offset reserved in getItemOffsets.
     */
    private int dividerSize = 0;
    private int orientation;
    private int startInset;
    private int endInset;

    public DividerDecoration(Context ctx, int orientation, int startInset, int endInset) {
        this.orientation = orientation;
        this.startInset = startInset;
        this.endInset = endInset;
        divider = ContextCompat.getDrawable(ctx, R.drawable.shape_list_decoration);
        dividerSize = divider.getIntrinsicWidth();
        // The field is already assigned above; this call adds the check, so an orientation other
        // than HORIZONTAL or VERTICAL makes the constructor throw.
        setOrientation(orientation);
    }

    /**
     * Here left and right hold the vertical span, and top and bottom hold x positions, matching
     * setBounds(left, top, right, bottom); a height of 500 with no padding and insets of 20 and 10
     * spans y 20 to 490.
     */
    private void drawVertical(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // draw line from top to bottom
        final int left = parent.getPaddingTop() + startInset;
        final int right = parent.getHeight() - parent.getPaddingBottom() - endInset;

        final int childCount = parent.getChildCount();
        // childCount - 1 leaves the last attached child without a line, though getItemOffsets
        // still reserves space after it; each line starts at the child's right edge plus its right
        // margin.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.
                    getLayoutParams();
            final int top = child.getRight() + params.rightMargin;
            final int bottom = top + dividerSize;
            divider.setBounds(top, left, bottom, right);
            divider.draw(c);
        }
    }

    /**
     * When isLeftToRight is true, the line spans paddingLeft + startInset to width - paddingRight -
     * endInset. Otherwise it spans endInset to width - paddingRight - startInset. For example,
     * width 1000, no padding, startInset 40 and endInset 10 give 40..990, or 10..960.
     */
    private void drawHorizontal(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, RecyclerView.State state) {
        // draw line from left to right
        int mRight;
        // Defaults to the mirrored start, which is kept when the app is not left to right.
        int mLeft = endInset;
        if (App.getApplicationInstance().isLeftToRight()) {
            mLeft = recyclerView.getPaddingLeft() + startInset;
        }
        int mLeft1 = recyclerView.getWidth() - recyclerView.getPaddingRight() - startInset;
        mRight = mLeft1;
        if (App.getApplicationInstance().isLeftToRight()) {
            mRight = recyclerView.getWidth() - recyclerView.getPaddingRight() - endInset;
        }
        int childCount = recyclerView.getChildCount();

        // As in drawVertical, the last attached child gets no line; each line starts below the
        // child's bottom margin and is dividerSize tall.
        for (int i = 0; i < childCount - 1; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerSize;
            divider.setBounds(mLeft, top, mRight, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * Sets the orientation for this divider.
     *
     * @param orientation {@link RecyclerView#HORIZONTAL} or {@link RecyclerView#VERTICAL}
     */
    public void setOrientation(int orientation) {
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * A HORIZONTAL list needs lines between columns, hence drawVertical.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.HORIZONTAL) {
            drawVertical(c, parent, state);
        } else {
            drawHorizontal(c, parent, state);
        }
    }

    /**
     * Every item, the last one included, is offset by dividerSize on its right or bottom edge, so
     * the line drawn after it does not overlap the next child.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //We can supply forced insets for each item view here in the Rect
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(0, 0, dividerSize, 0);
        } else {
            outRect.set(0, 0, 0, dividerSize);
        }
    }
}
