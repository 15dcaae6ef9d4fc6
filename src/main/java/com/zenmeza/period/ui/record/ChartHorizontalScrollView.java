/*
 * Turns raw touches and scroll changes into a three-state signal. Moving a finger reports
 * TOUCH_SCROLL; scrolling with no finger down, as a fling does, reports FLING; and once no scroll
 * has happened for IDLE_DELAY milliseconds after the finger lifts, IDLE. A single delayed task
 * decides IDLE and is rescheduled on each scroll step, and the listener hears only real changes.
 */
package com.zenmeza.period.ui.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * The chart's scroller, which reports whether it is dragged, flinging or has come to rest (IDLE),
 * so LineChartView can snap to a day and select it.
 */
public class ChartHorizontalScrollView extends HorizontalScrollView {

    public enum ScrollState {
        IDLE, TOUCH_SCROLL, FLING
    }

    public interface ScrollViewListener {
        void onScrollStateChanged(ScrollState scrollState);
    }

    /** With no scroll for this long after the finger lifts, the view counts as at rest. */
    private static final long IDLE_DELAY = 80;

    private ScrollViewListener listener;
    private ScrollState state = ScrollState.IDLE;
    private boolean touching;
    /**
     * One reused task, so removeCallbacks can cancel the pending check before each new one is
     * posted.
     */
    private final Runnable idleCheck = () -> setState(ScrollState.IDLE);

    public ChartHorizontalScrollView(Context context) {
        super(context);
    }

    public ChartHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touching = true;
                removeCallbacks(idleCheck);
                setState(ScrollState.TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                removeCallbacks(idleCheck);
                // If no fling follows the lift, IDLE is reported 80 ms later; a fling's scroll
                // steps keep pushing it back.
                postDelayed(idleCheck, IDLE_DELAY);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scrolls while the finger is down belong to the drag, not a fling.
        if (touching) {
            return;
        }
        setState(ScrollState.FLING);
        removeCallbacks(idleCheck);
        postDelayed(idleCheck, IDLE_DELAY);
    }

    private void setState(ScrollState newState) {
        // Repeated states are dropped, so the listener hears TOUCH_SCROLL once per drag.
        if (state == newState) {
            return;
        }
        state = newState;
        if (listener != null) {
            listener.onScrollStateChanged(newState);
        }
    }
}
