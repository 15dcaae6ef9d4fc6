/*
 * Reports which RecyclerView items have been on screen. trackExposure adds a scroll listener. That
 * listener reports on the first scroll callback and again each time scrolling returns to idle.
 * reportVisibleItems asks the layout manager for the visible position range, and reportItem checks
 * each position. A position is sent to the ad config only if its view is attached, shown and not
 * scrolled more than half out above the top. The pageName and scrollPending fields are shared by
 * every listener this tracker adds.
 */
package com.meltatec.adlibrary;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import unnamed.AdDebugConfig;

/**
 *  曝光上报
 */
public class ExposureTracker {

    /**
     * 首次滑动时是否尚未上报
     */
    private boolean scrollPending = true;

    /**
     * reportItem reads this field for every report, so each listener writes its own page name here
     * just before it reports.
     */
    private String pageName;

    public ExposureTracker(){

    }

    /**
     * Each listener reports its items under the page name passed when it was added. Each
     * accepted call adds another listener,
     * so calling twice on one list reports every item twice.
     */
    public void trackExposure(RecyclerView vRecycler,final String pageName) {
        this.pageName = pageName;
        // A null or non-visible list gets no listener at all, so it is not tracked even if it
        // becomes visible later.
        if (null == vRecycler || vRecycler.getVisibility() != View.VISIBLE){
            return;
        }
        vRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    ExposureTracker.this.pageName = pageName;
                    reportVisibleItems(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollPending belongs to the tracker, not the listener, so only the first
                // onScrolled call among all lists tracked by this instance reports here; after
                // that, reports come from idle states.
                if(scrollPending){
                    ExposureTracker.this.pageName = pageName;
                    reportVisibleItems(recyclerView);
                    scrollPending = false;
                }
            }
        });
    }

    private void reportVisibleItems(RecyclerView vRecycler) {
        if (null != vRecycler && vRecycler.getVisibility()==View.VISIBLE && vRecycler.isShown() && vRecycler.getGlobalVisibleRect(new Rect())) {
            try {
                // Any other layout manager leaves this at {0, 0}, so only position 0 is tried; a
                // null layout manager throws at findViewByPosition and is caught below.
                int[] range = new int[2];
                RecyclerView.LayoutManager glm = vRecycler.getLayoutManager();
                if (glm instanceof LinearLayoutManager) {
                    range = linearRange((LinearLayoutManager) glm);
                } else if (glm instanceof GridLayoutManager) {
                    range = gridRange((GridLayoutManager) glm);
                } else if (glm instanceof StaggeredGridLayoutManager) {
                    range = staggeredRange((StaggeredGridLayoutManager) glm);
                }
                if (range != null && range.length >= 2) {//范围数组有效

                    AdDebugConfig.log("屏幕内可见条目的起始位置："+range[0]+"---"+range[1] );
                    // The range is inclusive; positions with no attached view, such as -1 from an
                    // empty list, stop at the null check in reportItem.
                    for (int i = range[0]; i <= range[1]; i++) {//遍历所有 visible 条目
                        View v = glm.findViewByPosition(i);
                        reportItem(v,i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void reportItem(View v, int i) {
        AdDebugConfig.log("已经看过的广告 pageName:"+ pageName +" pos:"+i);
        if (null == v || v.getVisibility() != View.VISIBLE || !v.isShown() || !v.getGlobalVisibleRect(new Rect())){
            return;
        }
        AdDebugConfig.log("已经看过的广告 pageName:"+ pageName +" pos:"+i);
        int top = v.getTop();
        int height = v.getHeight()/2;
        // getTop is relative to the parent, so a negative top means the item is cut off above.
        // With height 200 the half is 100, so top -150 is skipped and top -80 is reported; items
        // cut off at the bottom pass this test.
        if (top < 0 && Math.abs(top) > height){
            return;
        }
        AdDebugConfig.log("已经看过的广告 pageName:"+ pageName +" pos:"+i);
        try {
            // A non-String tag throws ClassCastException, which is caught and logged below; a null
            // tag reports nothing.
            String pId = (String) v.getTag();
            AdDebugConfig.log("已经看过的广告 pageName:"+ pageName +" pos:"+i +"  广告Id: "+pId);
            if (pId != null){
                AdDebugConfig.log("已经看过的广告 pageName:"+ pageName +" pos:"+i +"  广告Id: "+pId);
                AdManager.getInstance().getAdConfig().markAdDisplayed(pageName,i,pId);
            }

        }catch (Exception e){
            AdDebugConfig.logError("error:"+e.getMessage());
        }
    }

    private int[] linearRange(LinearLayoutManager llm) {
        int[] range = new int[2];
        range[0] = llm.findFirstVisibleItemPosition();
        range[1] = llm.findLastVisibleItemPosition();
        return range;
    }


    private int[] gridRange(GridLayoutManager glm) {
        int[] range = new int[2];
        range[0] = glm.findFirstVisibleItemPosition();
        range[1] = glm.findLastVisibleItemPosition();
        return range;
    }

    private int[] staggeredRange(StaggeredGridLayoutManager sglm) {
        int[] firstPos = new int[sglm.getSpanCount()];
        int[] lastPos = new int[sglm.getSpanCount()];
        sglm.findFirstVisibleItemPositions(firstPos);
        sglm.findLastVisibleItemPositions(lastPos);
        return mergeRange(firstPos, lastPos);
    }

    /**
     * Takes the smallest first and largest last position over all spans; for example, firsts {4,
     * 3} and lasts {9, 10} give {3, 10}.
     */
    private int[] mergeRange(int[] firstPos, int[] lastPos) {
        int minFirst = firstPos[0];
        int maxLast = lastPos[0];
        for (int i = 1; i < firstPos.length; i++) {
            if (minFirst > firstPos[i]) {
                minFirst = firstPos[i];
            }
        }
        for (int i = 1; i < lastPos.length; i++) {
            if (maxLast < lastPos[i]) {
                maxLast = lastPos[i];
            }
        }
        return new int[]{minFirst, maxLast};
    }
}
