/*
 * Wraps a PageLoader as the adapter's Callback2, an interface without methods.
 */
package com.zenmeza.period.ui.widget.recycle;

public final class PageLoaderCallback implements BaseListAdapter.Callback2 {
    private final PageLoader loader;

    public PageLoaderCallback(PageLoader loader) {
        this.loader = loader;
    }
}
