/*
 * Makes a RelativeLayout whose width is fixed to one quarter of the display, so four cells fill a
 * screen row; concrete subclasses supply the type.
 */
package com.zenmeza.period.ui.record;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QuarterWidthRelativeLayout extends RelativeLayout {

    // Always measures at exactly a quarter of the screen width
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // A 1080-pixel display gives 270, with fractions truncated. The parent's width spec is
        // ignored, while the height spec passes through.
        final int qw = (int) ((this.getResources()
                .getDisplayMetrics().widthPixels) / 4f);
        final int sw = MeasureSpec.makeMeasureSpec(qw, MeasureSpec.EXACTLY);
        super.onMeasure(sw, heightMeasureSpec);
    }

    protected QuarterWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
