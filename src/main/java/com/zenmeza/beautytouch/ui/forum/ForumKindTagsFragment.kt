/*
 * Shows forum kinds in one list and the tags of the selected kind in another. When the view is
 * created, it wires up both adapters, shows any cached kinds at once, and then fetches kinds from
 * the api; the result is cached and the selection resets to the first kind. Picking a kind swaps
 * the tag list. Picking a tag either posts the tag's content on the bus and closes the screen,
 * when the screen was opened with "create_forum", or opens the tag's list URL. api and
 * cacheManager are filled by the injection in onCreate, which must run before onViewCreated uses
 * them.
 */
package com.zenmeza.beautytouch.ui.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.common.ui.SelectForumTagEvent
import com.zenmeza.framework.http.subscribeNoContext
import unnamed.PostCellTag
import unnamed.AppNavigator
import unnamed.AppCacheManager
import com.hwangjr.rxbus.RxBus
import unnamed.AppEnvironment
import unnamed.AppInjector
import unnamed.BaseTitleBarFragment
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.showToast
import unnamed.AndroidUtilsKt.showToast
import java.util.HashMap

class ForumKindTagsFragment : BaseTitleBarFragment() {

    /**
     * lateinit: it is set by the injection in onCreate, and reading it before then throws.
     */
    lateinit var cacheManager: AppCacheManager

    private var kindAdapter: ForumKindAdapter? = null
    private var tagAdapter: ForumTagAdapter? = null

    /**
     * The kind whose tags are shown. Each loaded list resets it to its first kind, and a kind
     * click replaces it.
     */
    private var selectedKind: PostCellTag? = null
    lateinit var api: Api

    /**
     * Read from arguments in onCreate; "create_forum" makes a tag click return the tag instead of
     * navigating.
     */
    private var from: String? = null

    private fun loadForumKinds() {
        api.getCellForumTags().subscribeNoContext({ result ->
            val data = result.data.data
            // A null payload leaves both the cache and the lists unchanged.
            if (data != null) {
                // Caching the fresh list lets the next opening show kinds before the network
                // answers.
                cacheManager.putList(
                        "cache_key_forum_cell_tags",
                        data
                )
                // An empty list leaves no kind selected, so the tag list is set to null.
                selectedKind = data.firstOrNull()
                kindAdapter?.setItems(data)
                updateTagList()
            }
        })
    }

    private fun updateTagList() {
        // The debug toast appears only outside production builds.
        if (!AppEnvironment.isProduction) {
            context?.run {
                showToast("kind : ${selectedKind?.tagName}  tags size : ${selectedKind?.tags?.size}")
            }
        }
        // A null kind, or a kind without tags, passes null to the tag adapter.
        tagAdapter?.tags = selectedKind?.tags
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppInjector.component().inject(this)
        from = arguments?.getString("from")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.all_forum_title)
        kindAdapter = ForumKindAdapter()
        (findCachedView(R.id.rvForumKinds) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@ForumKindTagsFragment.context)
            adapter = kindAdapter
        }

        tagAdapter = ForumTagAdapter()
        (findCachedView(R.id.rvForumTags) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@ForumKindTagsFragment.context)
            adapter = tagAdapter
        }

        // The index is ignored; data may be null if the kind list changed after the row was bound.
        kindAdapter?.setOnItemClick { _, data ->
            AnalyticsTracker.track(context, AnalyticsEvent.forum_kind_click)
            selectedKind = data
            updateTagList()
        }

        tagAdapter?.onItemClick = {
            AnalyticsTracker.track(context, AnalyticsEvent.forum_tag_click, "type" to "kind")
            if (from == "create_forum") {
                // Hands the chosen tag's content to whatever subscribes to
                // "event_select_forum_tag", then closes this screen.
                RxBus.get().post(
                        "event_select_forum_tag",
                        SelectForumTagEvent(it?.content)
                )
                finish()
            } else {
                // A tag without a list URL does nothing. The label lets the inner block reach the
                // URL while this refers to the context.
                it?.listRedirectUrl?.run url@{
                    context?.run {
                        AppNavigator.openUrl(this, this@url)
                    }
                }
            }
        }

        // Cached kinds appear immediately; the network result from loadForumKinds then replaces
        // them and resets the selection again.
        cacheManager.getList("cache_key_forum_cell_tags", PostCellTag::class.java)?.run {
            kindAdapter?.setItems(this)
            selectedKind = firstOrNull()
            updateTagList()
        }
        loadForumKinds()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_cell_forum_tags_layout, container, false)
    }

    override fun getScreenName(): String {
        return "CellForumKindTags"
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so they are dropped before a new view is
        // created.
        clearCache()
    }

    /**
     * Maps a view id to the view found for it. It is created lazily and emptied in onDestroyView.
     */
    private var viewCache: HashMap<Int, View>? = null

    // Looks up views of the fragment's root by id, caching each result
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            // With no view yet, it returns null and caches nothing, so a later call tries again.
            val rootView = getView() ?: return null
            view = rootView.findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    override fun clearCache() {
        viewCache?.clear()
    }

    companion object {

        /**
         * Stores from in the fragment arguments, where onCreate reads it back.
         */
        fun newInstance(from: String? = null): ForumKindTagsFragment {
            val args = Bundle()
            args.putString("from", from)
            val fragment = ForumKindTagsFragment()
            fragment.arguments = args
            return fragment
        }

    }
}
