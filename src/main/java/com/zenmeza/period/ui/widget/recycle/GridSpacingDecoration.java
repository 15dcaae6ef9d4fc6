package com.zenmeza.period.ui.widget.recycle;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmeza.period.base.App;

/**
 * Spaces a grid of spanCount columns. The first row has no top gap and the bottom offset is always
 * 0. When isLeftToRight is true, the outer-column offsets are mirrored, as the rtl comments say.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;

    private int spacing;
    /**
     * These flags carry state between calls, so a second-column item's offsets depend on the item
     * measured just before it.
     */
    private boolean rtlPending = false;
    private boolean ltrPending = false;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For example, width 1000, spacing 30 and 3 spans give (1000 - 60) / 3 = 313.
        // widthCorrection is then 1000 / 3 - 313 = 20.
        int itemWidth = (int) ((parent.getWidth() - (spacing * (spanCount - 1f))) / spanCount);
        int widthCorrection = parent.getWidth() / spanCount - itemWidth;
        // Uses layout position, not adapter position.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        // Items in the first spanCount positions sit flush with the top.
        if (position < spanCount) {
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }
        if (App.getApplicationInstance().isLeftToRight()) {
            if (position % spanCount == 0) {
                // rtl first item on the right column
                outRect.left = 0;
                outRect.right = widthCorrection;
                rtlPending = true;
            } else if ((position + 1) % spanCount == 0) {
                // rtl last item on the left column
                rtlPending = false;
                outRect.right = 0;
                outRect.left = widthCorrection;
            } else if (rtlPending) {
                // rtl second column
                rtlPending = false;
                outRect.left = spacing - widthCorrection;
                if ((position + 2) % spanCount == 0) {
                    outRect.right = spacing - widthCorrection;
                } else {
                    outRect.right = spacing / 2;
                }
            } else {
                // rtl remaining middle columns
                if ((position + 2) % spanCount == 0) {
                    rtlPending = false;
                    outRect.left = spacing / 2;
                    outRect.right = spacing - widthCorrection;
                } else {
                    rtlPending = false;
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }
            }
        } else {
            if (position % spanCount == 0) {
                // ltr first item on the left column
                outRect.left = widthCorrection;
                outRect.right = 0;
                ltrPending = true;
            } else if ((position + 1) % spanCount == 0) {
                // ltr last item on the right column
                ltrPending = false;
                outRect.right = widthCorrection;
                outRect.left = 0;
            } else if (ltrPending) {
                // ltr second column
                ltrPending = false;
                outRect.right = spacing - widthCorrection;
                if ((position + 2) % spanCount == 0) {
                    outRect.left = spacing - widthCorrection;
                } else {
                    outRect.left = spacing / 2;
                }
            } else {
                // ltr remaining middle columns
                if ((position + 2) % spanCount == 0) {
                    ltrPending = false;
                    outRect.right = spacing / 2;
                    outRect.left = spacing - widthCorrection;
                } else {
                    ltrPending = false;
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }
            }
        }
        // No gap below; vertical spacing comes only from the next row's top.
        outRect.bottom = 0;
    }
}
