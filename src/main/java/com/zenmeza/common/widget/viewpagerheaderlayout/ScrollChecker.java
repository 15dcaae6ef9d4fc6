package com.zenmeza.common.widget.viewpagerheaderlayout;

/**
 * 滚动检查器
 */
public interface ScrollChecker {

    /**
     * 判断是否可以向某方向滚动
     *
     * @param direction 滚动方向
     * @return 返回true表示可以向direction的方向滚动
     */
    boolean canScroll(int direction);
}
