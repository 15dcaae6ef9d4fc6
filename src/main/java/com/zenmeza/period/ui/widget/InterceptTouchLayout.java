/*
 * FrameLayout that can take every touch event away from its children. While intercept is true,
 * onInterceptTouchEvent claims all events, so children get a cancel for any gesture in progress
 * and then nothing more, and the events go to this layout's own onTouchEvent.
 */
package com.zenmeza.period.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class InterceptTouchLayout extends FrameLayout {
    private boolean intercept = false;

    public InterceptTouchLayout(@NonNull Context context) {
        super(context);
    }

    public InterceptTouchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept || super.onInterceptTouchEvent(ev);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }
}
