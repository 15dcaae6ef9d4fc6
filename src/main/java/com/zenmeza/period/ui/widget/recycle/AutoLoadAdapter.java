/*
 * Provides a RecyclerView adapter whose rows are an optional header, the content rows supplied by
 * subclasses, an optional footer and, unless status is disable, one trailing load-more row. Row
 * kinds are told apart by view type: 0 is load-more, 1 is header and 2 is footer, and content
 * types are shifted up by 3 so they never collide with these. The load-more row drives paging:
 * binding it while status is idle calls the OnLoadMoreListener and flips status to loading.
 * Whoever loads the page reports back through setStatus, whose notifyDataSetChanged rebinds every
 * row.
 */
package com.zenmeza.period.ui.widget.recycle;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.meltatec.hayaa.R;

public abstract class AutoLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as disable, so no load-more row is counted or shown until a status is set;
     * onBindViewHolder may move it from idle to loading.
     */
    public LoadStatus status = LoadStatus.disable;
    private View header;
    private View footer;

    /**
     * notifyDataSetChanged rebinds all rows, so setting idle while the load-more row is on screen
     * makes its next bind request another page.
     */
    public void setStatus(LoadStatus status) {
        this.status = status;
        notifyDataSetChanged();
    }

    private OnLoadMoreListener loadMoreListener;
    /**
     * Null or empty makes the complete state show the no_more string instead.
     */
    private String completeText = null;

    /**
     * Example with a header, a footer and 5 content items: position 0 is the header (1), 1 to 5
     * are content, 6 is the footer (2) and 7 is the load-more row (0). With a header,
     * getContentItemViewType receives the adapter position, which is one more than the content
     * index.
     */
    @Override
    public int getItemViewType(int position) {
        if (header == null) {
            if (footer == null) {
                if (position >= getContentCount()) {
                    return 0;
                } else {
                    return getContentItemViewType(position) + 3;
                }
            } else {
                if (position >= getContentCount()) {
                    // Without a header, the footer sits right after the last content row, at index
                    // getContentCount().
                    if (position == getContentCount()) {
                        return 2;
                    } else {
                        return 0;
                    }
                } else {
                    return getContentItemViewType(position) + 3;
                }
            }
        } else {
            if (position == 0) {
                return 1;
            } else {
                if (footer == null) {
                    if (position > getContentCount()) {
                        return 0;
                    } else {
                        return getContentItemViewType(position) + 3;
                    }
                } else {
                    if (position > getContentCount()) {
                        if (position == getContentCount() + 1) {
                            return 2;
                        } else {
                            return 0;
                        }
                    } else {
                        return getContentItemViewType(position) + 3;
                    }
                }
            }
        }
    }

    public View getHeader() {
        return header;
    }

    /**
     * -1 means no override; any other value is applied as the load-more row's background when that
     * row is created.
     */
    private int footerBackgroundRes = -1;

    /**
     * Subclasses return their own types from 0 up; getItemViewType adds 3 to them.
     */
    public int getContentItemViewType(int position) {
        return 0;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Header and footer rows (types 1 and 2) need no binding because they wrap views that already
     * exist; content rows get the raw adapter position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        int viewType = getItemViewType(i);
        if (viewType == 0) {
            if (viewHolder instanceof LoadMoreViewHolder) {
                LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) viewHolder;
                // With idle, this first call fires onLoadMore; the second call, made after the
                // switch, redraws the row as loading.
                loadMoreHolder.bindState(status, loadMoreListener, completeText);
                // binding an idle footer triggers the next page load, so it switches to loading
                if (status == LoadStatus.idle) {
                    // Assigned directly rather than through setStatus, so no notifyDataSetChanged
                    // is issued from inside a bind.
                    status = LoadStatus.loading;
                }
                loadMoreHolder.bindState(status, loadMoreListener, completeText);
            }
            return;
        }
        if (viewType != 1 && viewType != 2) {
            bindContentViewHolder(viewHolder, i);
        }
    }

    public abstract int getContentCount();

    /**
     * Content count plus one for each of header, footer and the load-more row, the last only when
     * status is not disable; 5 items with no header or footer and status idle give 6.
     */
    @Override
    public int getItemCount() {

        int count = 0;

        if (header != null) {
            count = count + 1;
        }
        if (footer != null) {
            count = count + 1;
        }
        if (status != LoadStatus.disable) {
            count = count + 1;
        }

        return getContentCount() + count;

    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Ids equal positions, so an id follows the slot rather than the item in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Types 1 and 2 wrap the stored header or footer view rather than inflating a new one; any
     * other type above 0 is content.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.pending_large, viewGroup, false);
            if (footerBackgroundRes != -1) {
                view.setBackgroundResource(footerBackgroundRes);
            }
            return new LoadMoreViewHolder(view);
        } else if (i == 1) {
            return new HeaderViewHolder(header);
        } else if (i == 2) {
            return new FooterViewHolder(footer);
        }
        return createContentViewHolder(createContentView(viewGroup, i), i);
    }

    /**
     * Receives the view from createContentView and the shifted view type, which is 3 or more.
     */
    public abstract ContentViewHolder createContentViewHolder(View view, int i);

    public abstract View createContentView(ViewGroup parent, int viewType);

    /**
     * The position counts the header row when one is present.
     */
    public abstract void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int i);

    /**
     * ButterKnife.bind finds the binding class for this holder, which fills these three fields.
     */
    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        ProgressBar mProgressBar1;
        TextView mText1;
        View mContent;

        LoadMoreViewHolder(View itemview) {
            super(itemview);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each case sets or clears the click listener, so a recycled row never keeps the retry
         * handler from an earlier error.
         */
        void bindState(LoadStatus status, final OnLoadMoreListener loadMoreListener, String completeText) {
            switch (status) {
                case idle:
                    mProgressBar1.setVisibility(View.VISIBLE);
                    mText1.setText(R.string.health_knowledge_loading);
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    mContent.setOnClickListener(null);
                    break;
                case loading:
                    mProgressBar1.setVisibility(View.VISIBLE);
                    mText1.setText(R.string.health_knowledge_loading);
                    mContent.setOnClickListener(null);
                    break;
                case error:
                    mProgressBar1.setVisibility(View.GONE);
                    mText1.setText(R.string.click_load_more);
                    // Only in error does tapping the row retry by calling the listener again;
                    // status stays error until someone calls setStatus.
                    mContent.setOnClickListener(v -> {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    });
                    break;
                case disable:
                    mProgressBar1.setVisibility(View.GONE);
                    mText1.setText(null);
                    mContent.setOnClickListener(null);
                    break;
                case complete:
                    mProgressBar1.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(completeText)) {
                        mText1.setText(R.string.no_more);
                    } else {
                        mText1.setText(completeText);
                    }
                    mContent.setOnClickListener(null);
                    break;
            }
        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public ContentViewHolder(View view) {
            super(view);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * idle means more pages may follow and the next bind loads one; loading means a load is in
     * progress; error offers tap-to-retry; complete shows the end text; disable removes the row
     * from getItemCount.
     */
    public enum LoadStatus {
        idle,
        loading,
        error,
        disable,
        complete
    }
}
