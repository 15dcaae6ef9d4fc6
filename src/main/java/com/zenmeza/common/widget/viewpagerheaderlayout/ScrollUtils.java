/*
 * Reports whether a view can scroll in a direction, using ViewCompat from API 14 on and a fallback
 * below it.
 */
package com.zenmeza.common.widget.viewpagerheaderlayout;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import androidx.core.view.ViewCompat;

/**
 * 滚动工具类，兼容老版本
 */
public class ScrollUtils {

    /**
     * 判断view是否可以向某方向进行滚动
     *
     * @param view 视图
     * @param direction 滚动方向
     * @return 如果view支持向目标方向滚动，返回true
     */
    public static boolean canScrollView(View view, int direction){
        // The pre-14 list check ignores direction: it returns true when the first visible item is
        // past index 0 or the first child sits above the top padding, and false for an empty list.
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                if (absListView.getChildCount() > 0) {
                    return absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                            .getTop() < absListView.getPaddingTop();
                } else {
                    return false;
                }
            } else {
                return ViewCompat.canScrollVertically(view, direction) || view.getScrollY() > 0;
            }
        }else{
            return ViewCompat.canScrollVertically(view, direction);
        }
    }
}
