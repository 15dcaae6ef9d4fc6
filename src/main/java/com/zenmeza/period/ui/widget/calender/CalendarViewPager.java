/*
 * ViewPager whose page changes always animate for 400 ms along a decelerating curve. Both
 * constructors use reflection to replace ViewPager's private mScroller field with a SlowScroller.
 * If that field cannot be found or set, the stack trace is printed and the default scroller stays
 * in place.
 */
package com.zenmeza.period.ui.widget.calender;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class CalendarViewPager extends ViewPager {
    public CalendarViewPager(Context context) {
        super(context);
        injectScroller();
    }

    public CalendarViewPager(Context context,
                             AttributeSet attrs) {
        super(context, attrs);
        injectScroller();
    }

    private void injectScroller() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(this, new SlowScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class SlowScroller extends Scroller {

        public SlowScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is ignored, so every scroll started through startScroll takes
            // 400 ms.
            super.startScroll(startX, startY, dx, dy, 400);
        }


    }

}
