package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R

/**
 * A list of items of any class, each shown by the view type getItemViewType gives for it. The
 * data items (of class clazz, mostly) are shown in order; an extra item provider may put another
 * item (an ad slot, a KOL row) at a list position, and the data then continues after it.
 * Items with an id (setIdExtractor) are kept once.
 */
abstract class ClassBasedAdapter<T>(private val clazz: Class<T>) : EmptyStateAdapter<Any?>() {

    /** The data items, without the extra ones. */
    val items: UniqueIdList<Any> = UniqueIdList.create()

    /** The shown items: the data with the extra items put in (see refreshCache). */
    private val shown = mutableListOf<Any>()

    private var extraItems: ItemAccessor? = null

    /** The items added by the last setData, which notifyTopChanged puts first. */
    private var lastAdded: List<Any> = emptyList()

    private var loadMoreEnabled = false

    /** The page last loaded (set by the paging subclass and by the list screen). */
    var currentPage = 0

    /** Gives the item at a list position that is not data, or null. */
    var itemAccessor: ItemAccessor?
        get() = extraItems
        set(value) {
            value?.let { setExtraItemProvider(it) }
        }

    open fun setExtraItemProvider(extraItemProvider: ItemAccessor) {
        extraItems = extraItemProvider
        notifyItemsChanged()
    }

    fun setIdExtractor(extractor: (Any?) -> String?) {
        items.setIdGetter(extractor)
    }

    /** The view type of an item; each subclass handles its own items and passes the rest up. */
    open fun getItemViewType(item: Any?): Int =
        throw IllegalStateException("item ${item?.javaClass} not handled (list of ${clazz.simpleName})")

    open fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        throw IllegalStateException("view type $viewType not handled")

    open fun bindItem(holder: RecyclerView.ViewHolder, item: Any?, position: Int) {}

    open fun getLoadingIconRes(): Int = R.drawable.ic_loading_forum

    override val loadingIcon: Int
        get() = getLoadingIconRes()

    open fun isLoadMoreEnabled(): Boolean = loadMoreEnabled

    fun setLoadMoreEnabled(enabled: Boolean) {
        loadMoreEnabled = enabled
    }

    /** listener gets the page to load when the list reaches its end or its error row is tapped. */
    fun setRetryListener(listener: (Int) -> Unit) {
        loadMoreListener = {
            if (isLoadMoreEnabled()) listener(currentPage + 1)
        }
    }

    fun setData(data: List<*>) {
        val added = data.filterNotNull()
        items.addAll(added)
        lastAdded = added
        notifyItemsChanged()
    }

    fun clearData() {
        clearItems()
        notifyItemsChanged()
    }

    fun clearItems() {
        items.clear()
        refreshCache()
    }

    /** Takes out the data items that match; with notify the list is shown again at once. */
    fun applyToItems(notify: Boolean, predicate: (Any) -> Boolean) {
        items.removeAll(items.filter(predicate))
        refreshCache()
        if (notify) notifyDataSetChanged()
    }

    fun removeIf(predicate: (Any) -> Boolean) = applyToItems(true, predicate)

    /** Puts one data item first (a newly collected one) and shows the list again. */
    fun addItem(item: Any) {
        items.add(0, item)
        notifyItemsChanged()
    }

    fun findItem(predicate: (Any) -> Boolean): Any? = items.firstOrNull(predicate)

    /** Puts the items of the last setData (the top list) before the others. */
    fun notifyTopChanged() {
        val top = items.filter { item -> lastAdded.any { it === item } }
        items.removeAll(top)
        items.addAll(0, top)
        notifyItemsChanged()
    }

    /** Works out the shown items again from the data and the extra provider. */
    fun refreshCache() {
        shown.clear()
        var data = 0
        while (data < items.size) {
            val extra = extraItems?.getItem(shown.size)
            if (extra != null) {
                shown.add(extra)
            } else {
                shown.add(items[data++])
            }
        }
    }

    fun notifyItemsChanged() {
        refreshCache()
        notifyDataSetChanged()
    }

    override fun getContentCount(): Int = shown.size

    override fun getItem(position: Int): Any? = shown.getOrNull(position)

    override fun getContentItemType(position: Int): Int = getItemViewType(getItem(position))

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createItemViewHolder(parent, viewType)

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, item: Any?, position: Int) =
        bindItem(holder, item, position)
}
