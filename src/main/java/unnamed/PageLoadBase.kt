package unnamed

import com.zenmeza.common.data.model.ListResult

abstract class PageLoadBase<T>(
    private val pageSize: Int,
    clazz: Class<T>
) : ClassBasedAdapter<T>(clazz) {

    /**
     * The listener to receive load more.
     */
    var pageLoadListener: ((Int) -> Unit)? = null
            set(value) {
                // Every assignment, including null, posts a request for the next page and an
                // onLoadMore call.
                field = value
                post {
                    pageLoadListener?.invoke(currentPage + 1)
                    onLoadMore()
                }
            }

    fun updateCurrentPage(i: Int) {
        currentPage = i
    }

    protected abstract fun onLoadMore()

    fun setListResult(i: Int, result: ListResult<*>) {
        setPageData(i, result.data, result.hasMore)
    }

    /**
     * Set page data.
     * @param i - page number.
     * @param data - data to display.
     * @param hasMore - indicator that data list can be paged.
     * The method will auto detect.
     */
    fun setPageData(i: Int, data: List<*>, hasMore: Boolean?) {
        // Page 1 clears earlier data first; later pages only add.
        if (i == 1) {
            clearData()
        }
        // With no server flag, at least pageSize - 5 items means more pages.
        val hasMore = hasMore ?: (data.size >= pageSize - 5)
        setData(data)

        currentPage = i

        if (!hasMore)
            setLoadComplete()
        else
            setIdle()
    }

}
