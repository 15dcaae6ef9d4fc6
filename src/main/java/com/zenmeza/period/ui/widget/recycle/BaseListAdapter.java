/*
 * Backs the content rows with one owned list that getItems exposes for direct changes;
 * AutoLoadAdapter counts this list as its content and hands each content bind here. Changing the
 * list notifies nothing by itself, so callers must follow up with a notify, as PageLoader does
 * through setStatus.
 */
package com.zenmeza.period.ui.widget.recycle;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, V extends AutoLoadAdapter.ContentViewHolder> extends AutoLoadAdapter {
    private final List<T> items = new ArrayList<>();

    @Override
    public View createContentView(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public int getContentCount() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public void bindContentViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        int index;
        // Subtracting the header row maps adapter position to list index; an index past the end
        // binds a null item.
        if (getHeader() != null) {
            index = i - 1;
        } else {
            index = i;
        }

        bindItem((V) viewHolder, index < items.size() ? items.get(index) : null, i);
    }


    public abstract void bindItem(V holder, T item, int position);

    public void setCallback(Callback2 callback) {
    }

    public abstract View createItemView(ViewGroup parent, int viewType);

    public interface Callback2 {
    }
}
