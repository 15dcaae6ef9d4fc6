/*
 * Turns a subclass's items into RecyclerView rows and adds a trailing loading row that drives
 * paging. The subclass supplies content, counts and view holders, while this class maps positions
 * to view types and creates and binds the loading, header, footer and empty rows. A status field
 * moves between Idle, Loading, Error, Complete and Hide; only Idle attaches a scroll listener that
 * asks the host for more data near the end, and each status change rebinds the last row so its
 * look and click behaviour follow.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.meltatec.hayaa.R
import java.lang.ref.WeakReference

/**
 * Base adapter which adds a loading footer to the RecyclerView items. It is also responsible for notifying the
 * host if it needs to load more data and informing the user about the error state.
 */
abstract class LoadMoreAdapter<T, VH : RecyclerView.ViewHolder>() :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var loadingText: String? = null
    private val TYPE_HEADER = -1
    private val TYPE_FOOTER = -2
    private val TYPE_EMPTY = -3
    /**
     * Held weakly and set only while attached, so the adapter does not keep a detached
     * RecyclerView alive; listener changes are skipped while it is null.
     */
    private var recyclerViewRef: WeakReference<RecyclerView>? = null
    var loadMoreListener: (() -> Unit)? = null
    /**
     * A layout resource id that also serves as the loading row's view type; the other built-in
     * types are negative, and types from getContentItemType must avoid all of these values.
     */
    private var loadingLayoutRes = R.layout.layout_loading
    /**
     * Starts at Complete, so no automatic loading happens until setIdle is called.
     */
    private var status = LoadState.Complete
    private val scrollListener = LoadMoreScrollListener()

    abstract fun getItem(position: Int): T

    abstract fun getContentCount(): Int

    open fun getExtraCount(): Int {
        return 0
    }

    open fun isShowHeader() = true

    protected fun getHeaderCount(): Int {
        return if (isShowHeader()) 1 else 0
    }

    protected fun getFooterCount(): Int {
        return if (isShowFooter()) 1 else 0
    }

    open fun isShowFooter() = false

    /** Runs action on the main thread after the current work. */
    fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    fun hideFooter() {
        updateStatus(LoadState.Hide, false)
    }

    fun setLoadComplete() {
        // Forced so the loading row rebinds even when the status is already Complete.
        updateStatus(LoadState.Complete, true)
    }

    fun setLoadError() {
        updateStatus(LoadState.Error, false)
    }

    fun setIdle() {
        updateStatus(LoadState.Idle, false)
    }

    abstract fun hasMore(): Boolean

    abstract fun isShowEmpty(): Boolean

    /**
     * When no rows exist beyond the extras, one slot follows them if more data or an empty view is
     * wanted, otherwise the header count; with content it is content plus header, and the footer
     * count is added last. Example: 10 content rows, 0 extras, header shown, footer hidden gives
     * 11, the eleventh being the loading row.
     */
    override fun getItemCount(): Int {
        val itemCount = if (getContentCount() - getExtraCount() == 0) {
            getExtraCount() + if (hasMore() || isShowEmpty()) 1 else getHeaderCount()
        } else (getContentCount() + getHeaderCount())
        return getFooterCount() + itemCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == loadingLayoutRes) {
            if (holder is LoadMoreViewHolder) {
                with(holder) {
                    updateStatus(status, loadingText)
                    // Error and Idle rows become tappable: a tap switches to Loading and asks the
                    // host to load, giving a manual retry.
                    if (status == LoadState.Error || status == LoadState.Idle) {
                        itemView.setOnClickListener {
                            updateStatus(LoadState.Loading, false)
                            loadMoreListener?.invoke()
                        }
                    } else {
                        itemView.setOnClickListener(null)
                    }
                }
            }
        } else if (viewType == TYPE_HEADER) {
            onBindHeaderView(holder)
        } else if (viewType == TYPE_FOOTER) {
            onBindFooterViewHolder(holder)
        } else if (viewType == TYPE_EMPTY) {
            onBindEmptyViewHolder(holder)
        } else {
            onBindContentViewHolder(holder, getItem(position - getFooterCount()), position)
        }
    }

    protected abstract fun onBindContentViewHolder(
        holder: RecyclerView.ViewHolder,
        item: T?,
        position: Int
    )

    abstract fun onBindEmptyViewHolder(holder: RecyclerView.ViewHolder)

    abstract fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder)

    open fun onBindHeaderView(holder: RecyclerView.ViewHolder) {
        throw IllegalStateException("Must override onBindHeaderView when set show header")
    }

    abstract fun getContentItemType(position: Int): Int

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        if (position < getFooterCount()) return TYPE_HEADER
        val currentPosition = position - getFooterCount()
        // Positions below the extra count are content. With no rows beyond the extras, the slot
        // right after them is TYPE_FOOTER when more data exists, else TYPE_EMPTY when an empty
        // view is wanted, else the loading row. With content, positions below the content count
        // are content and the rest are the loading row; in the 11-row example, position 10 is the
        // loading row.
        return if (currentPosition < getExtraCount()) getContentItemType(currentPosition) else if (getContentCount() - getExtraCount() == 0) when {
            hasMore() && currentPosition == getExtraCount() -> TYPE_FOOTER
            isShowEmpty() && currentPosition == getExtraCount() -> TYPE_EMPTY
            else -> loadingLayoutRes
        } else if (currentPosition < getContentCount()) getContentItemType(
            currentPosition
        ) else {
            loadingLayoutRes
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerViewRef = WeakReference(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerViewRef = null
    }

    /**
     * Skips repeats unless forced; Idle registers the scroll listener, any other state removes it,
     * and notifying the last position rebinds the last row. With no RecyclerView attached the
     * listener step does nothing, and a later setIdle will not retry it because the status is
     * unchanged.
     */
    private fun updateStatus(newStatus: LoadState, force: Boolean) {
        if (status != newStatus || force) {
            status = newStatus
            when (status) {
                LoadState.Idle -> registerScrollListener()
                LoadState.Error, LoadState.Loading, LoadState.Complete, LoadState.Hide -> unregisterScrollListener()
            }
            notifyItemChanged(itemCount - 1)
        }
    }

    private fun registerScrollListener() {
        val recyclerView = getRecyclerView()
        recyclerView?.run {
            // Removing first keeps a repeated Idle from adding the same listener twice.
            removeOnScrollListener(scrollListener)
            addOnScrollListener(scrollListener)
        }
    }

    private fun unregisterScrollListener() {
        getRecyclerView()?.removeOnScrollListener(scrollListener)
    }

    private fun getRecyclerView() = recyclerViewRef?.get()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = if (viewType == loadingLayoutRes) {
        val holder = LoadMoreViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(loadingLayoutRes, parent, false)
        )
        (recyclerViewRef?.get()?.layoutManager as? StaggeredGridLayoutManager)
            ?.run {
                // In a staggered grid the loading row spans every column, with full width and
                // wrapped height.
                holder.itemView.layoutParams = StaggeredGridLayoutManager.LayoutParams(-1, -2)
                (holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan =
                    true
            }
        holder
    } else if (viewType == TYPE_HEADER) {
        onCreateHeaderViewHolder(parent)
    } else if (viewType == TYPE_FOOTER) {
        onCreateFooterViewHolder(parent)
    } else if (viewType == TYPE_EMPTY) {
        onCreateEmptyViewHolder(parent)
    } else {
        onCreateContentViewHolder(parent, viewType)
    }

    protected abstract fun onCreateContentViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder

    abstract fun onCreateFooterViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    open fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        throw IllegalStateException("Must override onCreateHeaderViewHolder when set show header")
    }

    abstract fun onCreateEmptyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    private inner class LoadMoreScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Acts only while Idle and only when content scrolls toward the end, that is, when dy
            // is above zero.
            if (status != LoadState.Idle) return

            if (dy > 0) {
                checkLoadMore(recyclerView)
            }
        }
    }

    private fun checkLoadMore(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager != null) {
            if (layoutManager is LinearLayoutManager) {
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val childCount = recyclerView.layoutManager?.childCount ?: 0
                val count = (recyclerView.layoutManager?.itemCount ?: 0)
                // Triggers when visible child count plus last visible position reaches the item
                // count: 5 children with last position 16 in 20 items gives 21, which loads.
                // Status is set to Loading at once so later scroll events return early, and the
                // notification is posted because RecyclerView rejects adapter changes inside a
                // scroll callback; the posted update is forced since status already equals
                // Loading.
                if (childCount + lastVisibleItemPosition >= count) {
                    status = LoadState.Loading
                    Handler().post {
                        updateStatus(LoadState.Loading, true)
                        loadMoreListener?.invoke()
                    }
                }
            }

            if (layoutManager is StaggeredGridLayoutManager) {
                val ints = layoutManager.findLastVisibleItemPositions(null)
                val childCount = recyclerView.layoutManager?.childCount ?: 0
                val count = (recyclerView.layoutManager?.itemCount ?: 0)
                // Uses only the first span's last visible position.
                if (childCount + ints[0] >= count) {
                    status = LoadState.Loading
                    Handler().post {
                        updateStatus(LoadState.Loading, true)
                        loadMoreListener?.invoke()
                    }
                }
            }
        }
    }
}
