/*
 * Adapter base that gathers pages of items into a UniqueIdList and switches the base adapter
 * between idle and load-complete states. setLoadMoreListener stores a callback and posts a request
 * for the next page. Callers hand each page back through setListResult or setPageData, which reset
 * or append the data and notify the adapter. Mutating methods lock on data, and currentPage tracks
 * the last page stored, so the next request asks for currentPage + 1.
 */
package unnamed

import com.zenmeza.common.data.model.ListResult

/**
 * Adapter holding a paged data list.
 */
abstract class PagedDataList<T>(
    private val pageSize: Int,
        r: ((T) -> String?)? = null
) : EmptyStateAdapter<T>() {

    /**
     * Index of current page number loaded
     */
    private var currentPage = 0

    /**
     * The listener to receive load more, set by [setLoadMoreListener].
     */
    var loadMoreListener2: ((Int) -> Unit)? = null
        private set

    private val data: UniqueIdList<T> =
            UniqueIdList.Factory.create()

    val dataView: UniqueIdList<T> get() = data

    init {
        // The optional r supplies each item's id to the unique-id list; without it the getter
        // returns null for every item.
        dataView.setIdGetter { r?.invoke(it) }
    }

    final override fun getContentCount() = data.count()

    final override fun getItem(position: Int): T = ListUtils2.get(data, position)

    fun setLoadMoreListener(r: ((Int) -> Unit)?) {
        loadMoreListener2 = r

        post {
            // The request for page currentPage + 1, which is page 1 on a fresh adapter, is queued
            // through post instead of running inline.
            loadMoreListener2?.invoke(currentPage + 1)
        }
    }

    fun setListResult(i: Int, result: ListResult<T>) {
        setPageData(i, result.data, result.hasMore)
    }

    /**
     * Set page data.
     * @param i - page number.
     * @param items - data to display.
     * @param hasMore - indicator that data list can be paged.
     * The method will auto detect.
     */
    fun setPageData(
        i: Int,
        items: List<T>,
        hasMore: Boolean?
    ) {
        synchronized(data) {
            // Page 1 restarts the list; any other page number appends.
            if (i == 1) {
                data.clear()
            }

            // With no flag from the server, a page at least pageSize - 5 long counts as having
            // more. For example, with a pageSize of 20, 15 or more items keeps paging, and 14 or
            // fewer marks the end.
            val hasMore = hasMore ?: (items.size >= pageSize - 5)

            // The count is taken before adding, so the inserted range starts at the old end and
            // spans exactly the new items.
            val dataCount = itemCount

            data.addAll(items)

            currentPage = i

            if (i == 1) {
                notifyDataSetChanged()
            } else {
                notifyItemRangeInserted(dataCount, itemCount - dataCount)
            }
            if (!hasMore) {
                setLoadComplete()
            } else {
                setIdle()
            }
        }
    }

    /**
     * Iterates without taking the data lock; pass true to refresh the whole list after the block
     * has changed items.
     */
    fun foreEachDataItem(notifyDataSetChanged: Boolean = false, block: (T) -> Unit ) {
        data.forEach { block(it) }
        if (notifyDataSetChanged) {
            notifyDataSetChanged()
        }
    }

    fun addItem(item: T)
    {
        synchronized(data) {
            data.add(item)
            // The position is the new last data index plus getFooterCount(), the same offset
            // updateDataItem uses.
            notifyItemInserted(ListUtils2.size(data) - 1 + getFooterCount())
        }
    }

    fun replaceData(i: Int, items: List<T>) {
        synchronized(data) {
            runSafely {
                // Unlike setPageData, this notifies a full data change and leaves the load state
                // untouched.
                currentPage = i
                data.clear()
                data.addAll(items)
                notifyDataSetChanged()
            }
        }
    }

    fun updateDataItem(isItem: (T) -> Boolean, updateBlock: (T) -> Unit, notifyChanged: Boolean) {
        synchronized(data) {
            // Only the first matching item is updated; when nothing matches, nothing happens.
            val index = data.indexOfFirst { isItem(it) }
            if (index >= 0) {
                ListUtils2.get(data, index)?.also {
                    updateBlock(it)
                    if (notifyChanged) {
                        // The adapter position is the data index shifted by getFooterCount().
                        notifyItemChanged(index + getFooterCount())
                    }
                }
            }
        }
    }
}
