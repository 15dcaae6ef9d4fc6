/*
 * Bounded pool that holds at most three views and hands them out in the order they were recycled.
 */
package com.zenmeza.period.ui.widget.calender;

import android.view.View;

import java.util.LinkedList;

import unnamed.Logger2;

public class RecycledViewPool<T extends View> implements ViewPool<T> {

    private static final String TAG = "b";

    private final LinkedList<T> pool = new LinkedList<>();

    public void recycle(T instance) {
        // contains compares with equals, which for views means identity, so the same instance is
        // never stored twice.
        if (pool.contains(instance)) {
            Logger2.logDebug(TAG, "duplicate, view is in pool: " + instance);
            return;
        }
        // Once three views are held, further recycled views are not kept.
        if (pool.size() < 3) {
            Logger2.logVerbose(TAG, "add view to  pool: " + instance);
            pool.add(instance);
        } else {
            Logger2.logWarning(TAG, "view pool is full");
        }
    }

    public T acquire() {
        // Returns null when the pool is empty; CachedPagerAdapter takes that as a cue to create a
        // new view.
        if (pool.size() > 0) {
            T view = pool.removeFirst();
            Logger2.logVerbose(TAG, "get view from pool: " + view);
            return view;
        }
        Logger2.logWarning(TAG, "get view failed, pool empty");
        return null;
    }
}
