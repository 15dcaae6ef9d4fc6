/*
 * ViewPager adapter that reuses page views. A destroyed page goes back into a small
 * RecycledViewPool, and instantiateItem takes a view from that pool before it falls back to
 * createView. Every page, new or reused, passes through bindView, so bindView must reset all of a
 * view's state for the given position.
 */
package com.zenmeza.period.ui.widget.calender;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import unnamed.Logger2;

public abstract class CachedPagerAdapter extends PagerAdapter {

    private final RecycledViewPool<View> viewPool = new RecycledViewPool<>();


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewPool.acquire();
        if (view == null) {
            Logger2.logVerbose("CachedPagerAdapter", "create view: " + position);
            view = createView(container);
        }
        bindView(view, position);
        container.addView(view);
        return view;
    }


    protected abstract View createView(ViewGroup container);

    protected abstract void bindView(View view, int position);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        View view = (View) object;
        container.removeView(view);
        // When the pool already holds three views, this one is not kept, and a later page creates
        // a new view.
        viewPool.recycle(view);
    }

}
