/*
 * Shows the saved search terms read from the disk cache, lets the user delete one entry or clear
 * them all after confirming, and passes a tapped entry to searchHistoryClick. Construction injects
 * the cache, inflates the layout and waits 200 ms before setupViews wires the list and calls
 * loadHistory. Every change to the in-memory list is written back under the same cache key, and
 * updateVisibility switches between the history section and the empty section.
 */
package com.zenmeza.beautytouch.ui.search

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_search_history_layout.view.*
import unnamed.AppHelper
import unnamed.DiskCache
import unnamed.ResourceUtils
import unnamed.alertBuilderWithMessage
import unnamed.bindGone
import unnamed.bindVisibility
import unnamed.showConfirmDialog
import unnamed.setThrottledClickListener

class SearchHistoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {

        AppHelper.getAppComponent().inject(this)
        inflate(context, R.layout.view_search_history_layout, this)

        // Until this runs, historyAdapter is null, so an earlier loadHistory call fills
        // historyList but cannot hand it to the adapter.
        postDelayed({ setupViews() }, 200)
    }

    @Inject
    lateinit var cacheManager: DiskCache

    private var historyAdapter: SearchHistoryAdapter? = null
    private var historyList: MutableList<String>? = null
    var searchHistoryClick: ((String) -> Unit)? = null

    private fun setupViews() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        rvHistory.layoutManager = linearLayoutManager
        historyAdapter = SearchHistoryAdapter()
        rvHistory.adapter = historyAdapter
        // position indexes historyList, which the adapter shares, so the removal shows after the
        // refresh and the shortened list then replaces the cached one.
        historyAdapter?.onDeleteClick = { position ->
            historyList?.let {
                it.removeAt(position)
                historyAdapter?.notifyDataSetChanged()
                updateVisibility(!it.isEmpty())
                cacheManager.putList("cache_key_search_article", it)
            }
        }
        historyAdapter?.onItemClick = {
            searchHistoryClick?.invoke(it)
        }
        ivDelHistory.setThrottledClickListener {
            context?.let {
                it.alertBuilderWithMessage(ResourceUtils.getStringRes(R.string.clear_history_tip))
                    ?.showConfirmDialog(okAction = {
                        historyList?.let {
                            // The list object is cleared in place, so the adapter and the cache
                            // both end up with an empty list.
                            it.clear()
                            historyAdapter?.notifyDataSetChanged()
                            updateVisibility(!it.isEmpty())
                            cacheManager.putList("cache_key_search_article", it)
                        }
                    })
            }
        }
        loadHistory()
    }

    fun loadHistory() {
        tvHistory.setText(R.string.search_history)
        val list: List<String>? = cacheManager.getList(
            "cache_key_search_article",
            String::class.java
        )
        updateVisibility(list != null && list.isEmpty().not())
        // A null or empty cached list leaves historyList and the adapter items unchanged; only the
        // visibility is updated.
        if (list != null && list.firstOrNull() != null) {
            historyList = list.toMutableList()
            historyAdapter?.items = historyList
        }
    }

    private fun updateVisibility(visible: Boolean) {
        layoutHistory.bindVisibility { visible }
        layoutEmpty.bindGone { visible }
    }
}
