/*
 * Lists forum tags and, on a click, either returns the chosen tag to the post-creation flow or
 * opens the tag's link. On view creation it shows cached cell tags at once and then requests fresh
 * ones. Each successful response overwrites the cache and rebuilds the list. buildTags filters the
 * tags by the cellPostKindId argument, and the from argument decides what a click does.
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
import javax.inject.Inject
import unnamed.Analytics
import unnamed.AnalyticsEvent
import com.hwangjr.rxbus.RxBus
import unnamed.AppHelper
import unnamed.BaseTitleBarFragment
import unnamed.ForumTagDetailData
import unnamed.GsonStore
import unnamed.PostCellTag
import unnamed.AppNavigator

class ForumTagsFragment : BaseTitleBarFragment() {
    companion object {
        fun newInstance(cellPostKindId: String? = null, from: String? = null): ForumTagsFragment {
            val args = Bundle()
            // Null values are stored as they are; onCreate reads them back with a null default.
            args.putString("cell_post_kind_id", cellPostKindId)
            args.putString("from", from)
            val fragment = ForumTagsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var cacheManager: GsonStore

    @Inject
    lateinit var api: Api

    private var adapter: ForumTagAdapter? = null
    private var tags: List<ForumTagDetailData>? = null
    private var from: String? = null
    private var cellPostKindId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper.getAppComponent().inject(this)
        from = arguments?.getString("from", null)
        cellPostKindId = arguments?.getString("cell_post_kind_id", null)
    }

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_tags_list_layout, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.all_forum_title)
        adapter = ForumTagAdapter().apply {
            // Every click is logged with type "kind", whichever branch follows.
            onItemClick = {
                Analytics.logEvent(context, AnalyticsEvent.forum_tag_click, Pair("type", "kind"))
                if (from == "create_forum") {
                    // In the create flow the tag's content is posted on RxBus under
                    // "event_select_forum_tag" and the screen closes; a null tag still sends an
                    // event with null content.
                    RxBus.get().post("event_select_forum_tag", SelectForumTagEvent(it?.content))
                    finish()
                } else {
                    // Elsewhere, a tag without a redirectUrl, or a fragment without a context,
                    // makes the click do nothing beyond the log.
                    it?.redirectUrl?.let { url ->
                        context?.let { AppNavigator.openUrl(it, url) }
                    }
                }
            }
        }
        view.findViewById<RecyclerView>(R.id.rvForumTags).apply {
            layoutManager = LinearLayoutManager(this@ForumTagsFragment.context)
            adapter = this@ForumTagsFragment.adapter
        }
        // Cached tags are shown first so the list is filled while the request runs; without a
        // cache, nothing shows until the request returns.
        cacheManager.getList("cache_key_forum_cell_tags", PostCellTag::class.java)?.let {
            buildTags(it)
            updateAdapter()
        }
        // Runs after the cache path so that fresh data replaces the cached tags.
        loadForumTags()
    }

    override fun getScreenName(): String {
        return "TagsList"
    }

    // With a kind id, show only that cell's tags; otherwise collect the tags of all non-recommended cells.
    private fun buildTags(list: List<PostCellTag>) {
        // An empty id counts as no id; an id that matches no cell leaves tags null.
        tags = if (cellPostKindId?.isNotEmpty() == true) {
            list.find { it.tagId == cellPostKindId }?.tags
        } else {
            val newTags = arrayListOf<ForumTagDetailData>()
            list.forEach {
                // Only cells whose isRecommend() is exactly false contribute, and a null tag list
                // adds nothing.
                if (it.isRecommend() == false) {
                    newTags.addAll(it.tags ?: emptyList())
                }
            }
            newTags
        }
    }

    private fun loadForumTags() {
        api.getCellForumTags()
            .subscribeNoContext({
                it.data.data?.let { postTags ->
                    cacheManager.putList("cache_key_forum_cell_tags", postTags)
                    buildTags(postTags)
                    updateAdapter()
                }
            })
    }

    private fun updateAdapter() {
        // Replaces the adapter's whole list; a null tags value is passed through as is.
        adapter?.tags = tags
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
