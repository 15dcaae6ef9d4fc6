/*
 * Drives page-by-page loading of a list into a BaseListAdapter and keeps the list, empty view,
 * error view and pull-to-refresh spinner in step. attach must run first: it wires the
 * RecyclerView, adapter and listeners, and checkInitialized throws in the public entry points
 * until it has. Subclasses implement loadPage. Pull-to-refresh and retry taps request page 1, the
 * adapter's load-more row requests currentPage + 1, and the caller reports each result through
 * onDataLoaded or onLoadFailed. Items are deduplicated across pages through loadedItems, which
 * resets together with the list on page 1.
 */
package com.zenmeza.period.ui.widget.recycle;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.CrashReporter;
import unnamed.EventTracker;
import unnamed.Logger2;

public abstract class PageLoader<T, V extends AutoLoadAdapter.ContentViewHolder> implements SwipeRefreshLayout.OnRefreshListener {
    private static int maxCachedItems = 1000;
    private int startInset = 0;
    private int endInset = 0;
    private boolean showDivider = true;
    private BaseListAdapter<T, V> adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private View errorView;
    /**
     * Last page passed to onDataLoaded, counting from 1; onRefresh resets it to 0, so the next
     * request is page 1.
     */
    private int currentPage;
    /**
     * A returned page with at least this many items leaves paging open; fewer ends it.
     */
    private int pageSize = 20;
    private String tag;
    private LinearLayoutManager layoutManager;
    /**
     * Every item added since the last page-1 load; uniqueness follows T's equals and hashCode.
     */
    private Set<T> loadedItems = new HashSet<>();

    /**
     * Must start the fetch and end with onDataLoaded or onLoadFailed, which also stop the refresh
     * spinner.
     */
    public abstract void loadPage(int page, int pageSize);

    public PageLoader(final BaseActivity activity) {
        new WeakReference<>((activity));
    }

    /**
     * Throws until attach has stored the adapter, list and refresh layout.
     */
    private void checkInitialized() {
        if (adapter == null || recyclerView == null || refreshLayout == null) {
            throw new NullPointerException();
        }
    }

    @Override
    public void onRefresh() {
        // A swipe gesture already shows the spinner; a retry tap does not, so it is switched on
        // here.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        currentPage = 0;
        loadPage(currentPage + 1, pageSize);
    }

    /**
     * Hides the empty and error views and shows the list again.
     */
    protected void showContent() {
        if (null != adapter) {
            // disable drops the load-more row, so a retry starts from a list without a stale error
            // row.
            adapter.setStatus(AutoLoadAdapter.LoadStatus.disable);
        }
        if (refreshLayout != null) {
            if (null != emptyView) {
                emptyView.setVisibility(View.GONE);
            }
            if (null != errorView) {
                errorView.setVisibility(View.GONE);
            }
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty list shows the empty view and hides the refresh layout holding the list; otherwise
     * the reverse. The error view is always hidden.
     */
    public void updateEmptyState() {
        checkInitialized();
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (null != errorView) {
            errorView.setVisibility(View.GONE);
        }
        if (adapter != null && refreshLayout != null) {
            if (emptyView != null) {
                emptyView.setVisibility(adapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
            }

            refreshLayout.setVisibility(adapter.getItems().isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    private void showErrorView(int code) {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (null != errorView) {
            errorView.setVisibility(View.GONE);
        }
        if (adapter != null && refreshLayout != null) {
            if (null != errorView) {
                // The error view replaces the list only when no items are loaded; with items
                // present, the list stays visible and its load-more row shows the error.
                errorView.setVisibility(adapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
            }

            refreshLayout.setVisibility(adapter.getItems().isEmpty() ? View.GONE : View.VISIBLE);
            if (errorView instanceof TextView) {
                TextView errorTxv = (TextView) errorView;
                int drawable = R.drawable.ic_no_data_no_net;
                int resEmptyMsg = R.string.no_net_click_load;
                final String statusCode = String.valueOf(code);
                // Tests the decimal text, so 500 and 503 count as server errors, as would 5 or 50;
                // 404 or 0 keep the no-network art.
                if (statusCode.startsWith("5")) {
                    drawable = R.drawable.ic_net_server_error;
                    resEmptyMsg = R.string.net_server_error;
                }

                Drawable nonetDra = ContextCompat.getDrawable(errorTxv.getContext(), drawable);
                nonetDra.setBounds(0, 0, nonetDra.getIntrinsicWidth(), nonetDra.getIntrinsicHeight());

                Drawable clickReloadDra = ContextCompat.getDrawable(errorTxv.getContext(), R.drawable.ic_no_net_click_reload);
                clickReloadDra.setBounds(0, 0, clickReloadDra.getIntrinsicWidth(), clickReloadDra.getIntrinsicHeight());

                // The status icon goes above the text and the reload icon below it.
                errorTxv.setCompoundDrawables(null, nonetDra, null, clickReloadDra);
                errorTxv.setText(resEmptyMsg);
            }
        }
    }

    /**
     * maxCachedItems is static, so this value is shared by every PageLoader.
     */
    public void setMaxCachedItems(int maxItems) {
        maxCachedItems = maxItems;
    }

    public final void attach(RecyclerView list, SwipeRefreshLayout refreshLayout, BaseListAdapter<T, V> adapter, View emptyView, View errorView) {
        this.emptyView = emptyView;
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
        this.recyclerView = list;
        this.errorView = errorView;
        // The layout manager is kept in a field because onDataLoaded scrolls it back to the top
        // after page 1.
        this.layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        list.setLayoutManager(this.layoutManager);
        if (showDivider) {
            list.addItemDecoration(new DividerDecoration(list.getContext(), RecyclerView.VERTICAL, startInset, endInset));
        }
        list.setAdapter(adapter);
        // The callback carries this loader into the adapter.
        adapter.setCallback(new PageLoaderCallback(this));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Tapping the error or empty view hides both, restores the list and starts a refresh from
        // page 1.
        if (null != errorView) {
            errorView.setOnClickListener(v -> {
                showContent();
                this.onRefresh();
            });
        }

        if (null != emptyView) {
            emptyView.setOnClickListener(v -> {
                showContent();
                this.onRefresh();
            });
        }

        // Called by the load-more row when it is bound while idle, and again when it is tapped
        // while in error.
        adapter.setLoadMoreListener(() -> {
            loadPage(currentPage + 1, pageSize);
            EventTracker.logCategoryExpose(tag);
        });

        // If the animator is null or not a SimpleItemAnimator, this statement throws; the error is
        // logged and reported, and attach still completes.
        try {
            ((SimpleItemAnimator) list.getItemAnimator()).setSupportsChangeAnimations(false);
        } catch (Exception e) {
            Logger2.logThrowable(e);
            CrashReporter.report(e);
        }
    }

    /**
     * Gets the underlying item list.
     */
    public List<T> getItems() {
        // The adapter's own list, not a copy, or null before attach.
        return adapter != null ? adapter.getItems() : null;
    }

    public final void onDataLoaded(int page, List<T> items, boolean allowCache) {
        checkInitialized();
        currentPage = page;
        // Page 1 means a fresh start, so both the list and the seen set are emptied.
        if (page == 1) {
            if (adapter != null) {
                adapter.getItems().clear();
            }
            loadedItems.clear();
        }
        if (adapter != null) {
            // Adding to the list notifies nothing; the setStatus call below runs
            // notifyDataSetChanged, which shows the new rows.
            adapter.getItems().addAll(filterDuplicates(items));
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // continue with loading more
        if (items.size() >= pageSize) {
            // Decided from the raw count before deduplication; with pageSize 20, 20 items on page
            // 2 leave status idle so the load-more row fetches page 3, while 7 items set complete.
            adapter.setStatus(AutoLoadAdapter.LoadStatus.idle);
        } else {
            if (page == 1 && items.size() == 0) {
                // An empty first page removes the load-more row entirely instead of showing the
                // end text.
                adapter.setStatus(AutoLoadAdapter.LoadStatus.disable);
            } else {
                adapter.setStatus(AutoLoadAdapter.LoadStatus.complete);
            }
        }
        // After the first page is loaded, scroll back to the top
        if (page == 1) {
            layoutManager.scrollToPosition(0);
        }

        // When false, the empty view and the list's visibility stay as they were.
        if (allowCache) {
            updateEmptyState();
        }
    }

    /**
     * Returns a new list of the items not seen before. Null or empty input gives an immutable empty list.
     */
    private List<T> filterDuplicates(List<T> items) {
        if (items == null || items.isEmpty()) {
            return Collections.emptyList();
        }
        List<T> uniqueList = new ArrayList<>();
        for (T newItem : items) {
            // Set.add returns false for an item already seen, which also drops repeats within the
            // same page.
            if (loadedItems.add(newItem)) {
                uniqueList.add(newItem);
            }
        }

        return uniqueList;
    }

    /**
     * Only with force does a failure change the adapter status and views; otherwise just the
     * spinner stops and status keeps its value, such as loading.
     */
    public final void onLoadFailed(int httpCode, int errCode, String error, boolean force) {
        checkInitialized();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (force) {
            if (adapter != null) {
                adapter.setStatus(AutoLoadAdapter.LoadStatus.error);
            }

            if (emptyView != null) {
                // The snackbar needs the activity, which is taken from the empty view's context
                // when that context is a BaseActivity.
                if (emptyView.getContext() instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) emptyView.getContext();
                    activity.showSnackbar(error);
                }

                emptyView.setVisibility(View.GONE);
            }

            // Only httpCode is used to choose the error art and message.
            showErrorView(httpCode);
        }
    }
}
