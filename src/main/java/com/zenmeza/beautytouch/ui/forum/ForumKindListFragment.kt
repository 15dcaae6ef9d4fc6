/*
 * Shows the posts of one forum category, chosen by the "kind" tag and "type" string that
 * newInstance stores in the arguments and onCreate reads back. Pages come from ForumApi's hot list
 * for "hot_topic" and from the regular post list otherwise. For "new_topic", posts queued in
 * ForumPostQueueManager for the tag are put at the front of page 1. The fragment registers itself
 * on RxBus in onViewReady, after the base class has built the adapter, and unregisters in
 * onDestroyView. While registered, it reacts to CreateForumPostEvent by replacing or inserting
 * posts.
 */
package com.zenmeza.beautytouch.ui.forum

import android.os.Bundle
import android.view.View
import androidx.annotation.Nullable
import androidx.recyclerview.widget.RecyclerView
import com.zenmeza.beautytouch.data.ForumApi
import com.zenmeza.beautytouch.ui.forum.sync.ForumPostQueueManager
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.ListResult
import com.zenmeza.common.ui.CreateForumPostEvent
import java.util.HashMap
import javax.inject.Inject
import retrofit2.Response
import com.hwangjr.rxbus.RxBus
import unnamed.EventTracker
import io.reactivex.Observable
import unnamed.PostCellTag
import com.hwangjr.rxbus.annotation.Subscribe
import unnamed.UserHelper
import unnamed.ViewIds.rvList
import unnamed.contentVisitor
import kotlin.text.isBlank

/**
 * 論壇分類
 */
class ForumKindListFragment : ForumListFragment() {
    private var kind: PostCellTag? = null
    private var type: String? = null

    @Inject internal lateinit var forumApi: ForumApi
    @Inject internal lateinit var dataProvider: UserHelper
    @Inject internal lateinit var forumPostQueueManager: ForumPostQueueManager

    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(@Nullable savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no "type" argument, requestPage falls through to the regular post list.
        type = arguments?.getString("type")
        kind = arguments?.getParcelable("kind")
    }

    override fun onDestroyView() {
        RxBus.get().unregister(this)
        super.onDestroyView()

        // Drops cached view references so a recreated view is not served the destroyed one's
        // children.
        clearCache()
    }

    override fun onViewCreated(view: View, @Nullable savedInstanceState: Bundle?) {
        // This runs before the base setup, and the base onViewCreated calls the same visit again
        // after its own super call.
        contentVisitor.visit(this)

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onViewReady(view: View, @Nullable savedInstanceState: Bundle?) {
        // Registering here means CreateForumPostEvent only arrives once the adapter exists and the
        // first refresh has started.
        RxBus.get().register(this)
    }

    /**
     * The base class calls this right after issuing the request, not when the response arrives.
     * Page 1 logs a category click and later pages log an exposure. Nothing is logged without a
     * tagId.
     */
    override fun onPageRequested(page: Int) {
        kind?.tagId?.let {
            if (page == 1) {
                EventTracker.logCategoryClick(it)
            } else {
                EventTracker.logCategoryExpose(it)
            }
        }
    }

    override val initialPosts: List<ForumPost>?
        get() {
            // No seeded posts, so the list stays empty until the first page returns.
            return null
        }

    override fun createAdapter(pageSize: Int): ForumPostAdapter {
        return ForumPostAdapter(false, "kind")
    }

    override fun clearCache() {
        viewCache?.clear()
    }

    override val pendingPosts: List<ForumPost>
        get() {
            var pendingPosts: List<ForumPost>? = null
            // Pending posts come only for "new_topic" with a tagId. Every other case yields an
            // empty list, never null, because the base class prepends the result to page 1.
            if (type == "new_topic" && kind?.tagId != null) {
                pendingPosts = forumPostQueueManager.getPostsByCellId(kind?.tagId!!)
            }

            if (pendingPosts == null) {
                pendingPosts = emptyList()
            }
            return pendingPosts
        }

    override fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            // Before the view exists or after it is destroyed, the lookup returns null without
            // caching anything.
            if (getView() == null) {
                return null
            }
            view = getView()!!.findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    override fun requestPage(page: Int, pageSize: Int): Observable<Response<ListResult<ForumPost>>>? {
        var observable: Observable<Response<ListResult<ForumPost>>>? = null
        // The page size sent is 20 whatever pageSize holds. With no tagId, observable stays null
        // and no request is made.
        when (type) {
            "hot_topic" -> kind?.tagId?.apply { observable = forumApi.getPostsHotList(page, 20, this) }
            else -> kind?.tagId?.apply { observable = forumApi.getPosts(page, 20, this) }
        }
        return observable
    }

    /**
     * This list keeps no local copy of fetched pages.
     */
    override fun cachePosts(cache: List<ForumPost>) {}

    override fun getScreenName(): String {
        return "ForumKindList"
    }

    /**
     * 處理發表貼文的EventBus事件
     * 已上傳時替換列表中相同UUID的貼文，否則更新列表並捲動到最上方
     * @param event 發表貼文事件
     */
    @Subscribe
    fun onCreatePost(event: CreateForumPostEvent) {
        // Only a "new_topic" list whose non-blank tagId equals the post's cellPostKindId reacts to
        // the event.
        if (type == "new_topic" && kind != null && kind?.tagId != null && !kind?.tagId!!.isBlank() &&
            event.forumPost.cellPostKindId == kind?.tagId) {

            if (event.isUploaded) {
                // The type check is needed because the adapter can hold items that are not
                // ForumPost, such as ads.
                adapter?.updateMatching({
                    this is ForumPost && this.preventRepeatUUid == event.forumPost.preventRepeatUUid
                }, event.forumPost)
            } else {
                updatePost(event.forumPost)

                (findCachedView(rvList) as RecyclerView).scrollToPosition(0)
            }
        }
    }

    /**
     * Returning true makes the base onViewCreated attach native ads to the adapter.
     */
    override fun usesNativeAds(): Boolean {
        return true
    }

    companion object {
        /**
         * Both arguments must be set here, because onCreate reads them back from the Bundle.
         */
        fun newInstance(kind: PostCellTag, type: String): ForumKindListFragment {
            val args = Bundle()
            args.putParcelable("kind", kind)
            args.putString("type", type)
            val fragment = ForumKindListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
