/*
 * Gives an activity paging by delegating every call to an anonymous PageLoader, whose loadPage
 * forwards back to this class's abstract loadPage. A subclass calls attach once its views exist,
 * fetches data in loadPage and reports the result with onDataLoaded or onLoadFailed.
 */
package com.zenmeza.period.ui.widget.recycle;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenmeza.period.base.BaseToolbarActivity;

import java.util.List;

public abstract class PagedBase<T, V extends AutoLoadAdapter.ContentViewHolder> extends BaseToolbarActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created during construction with this activity; attach registers the loader itself, not this
     * activity, as the refresh listener.
     */
    private PageLoader<T, V> pageLoader = new PageLoader<T, V>(this) {
        @Override
        public void loadPage(int page, int pageSize) {
            PagedBase.this.loadPage(page, pageSize);
        }
    };

    public abstract void loadPage(int page, int pageSize);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the shared static limit back to 1000, its initial value.
        this.setMaxCachedItems(1000);
    }

    @Override
    public void onRefresh() {
        pageLoader.onRefresh();
    }

    public void setMaxCachedItems(int maxItems) {
        pageLoader.setMaxCachedItems(maxItems);
    }

    public List<T> getItems() {
        return pageLoader.getItems();
    }

    public final void attach(RecyclerView list, SwipeRefreshLayout refreshLayout, BaseListAdapter<T, V> adapter, View emptyView, View errorView) {
        pageLoader.attach(list, refreshLayout, adapter, emptyView, errorView);
    }

    /**
     * refreshEmpty arrives in PageLoader as allowCache and decides whether the empty view is
     * updated.
     */
    public final void onDataLoaded(int page, List<T> items, boolean refreshEmpty) {
        pageLoader.onDataLoaded(page, items, refreshEmpty);
    }

    /**
     * These arguments arrive in PageLoader under the same names.
     */
    public final void onLoadFailed(int httpCode, int errCode, String error, boolean force) {
        pageLoader.onLoadFailed(httpCode, errCode, error, force);
    }
}
