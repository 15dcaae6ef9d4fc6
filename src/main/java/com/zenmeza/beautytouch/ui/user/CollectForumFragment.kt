/*
 * Lists the forum posts the user has collected. It starts from a disk cache under a fixed key,
 * then loads pages from the forum API at the page size the base class passes. Collect and
 * uncollect events from the RxBus add or remove posts in place. contentVisitor.visit runs before
 * super.onViewCreated, so whatever it sets up is ready before the base class builds the list. Bus
 * registration happens in onViewReady and is undone in onDestroyView.
 */
package com.zenmeza.beautytouch.ui.user

import android.os.Bundle
import android.view.View
import com.zenmeza.beautytouch.data.ForumApi
import com.zenmeza.beautytouch.ui.forum.ForumListFragment
import com.zenmeza.beautytouch.ui.forum.ForumPostAdapter
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.ListResult
import com.zenmeza.common.ui.CollectForumEvent
import io.reactivex.Observable
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import retrofit2.Response
import unnamed.DiskCache
import unnamed.EventTracker
import unnamed.contentVisitor

class CollectForumFragment : ForumListFragment() {
    /**
     * Neither lateinit field is assigned in this class; reading one before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var forumApi: ForumApi
    lateinit var cacheManager: DiskCache

    override fun onDestroyView() {
        super.onDestroyView()

        RxBus.get().unregister(this)
    }

    @Subscribe
    fun onForumPostCollect(collectForumEvent: CollectForumEvent) {
        if (collectForumEvent.isCollect) {
            addPost(collectForumEvent.forumPost)
        } else {
            // Matching is by id only, so every post with that id is removed.
            removePostsMatching { post -> post.id == collectForumEvent.forumPost.id }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        contentVisitor.visit(this)

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        RxBus.get().register(this)
    }

    override fun requestPage(page: Int, pageSize: Int): Observable<Response<ListResult<ForumPost>>> {
        return forumApi.getUserCollectPostList(page, pageSize)
    }

    override fun onPageRequested(page: Int) {
        if (page == 1) {
            EventTracker.logCategoryClick("0")
        } else {
            EventTracker.logCategoryExpose("0")
        }
    }

    override val initialPosts: List<ForumPost>
        get() = cacheManager.getList(CACHE_KEY, ForumPost::class.java) ?: emptyList()

    override val pendingPosts: List<ForumPost>
        get() = emptyList()

    override fun cachePosts(cache: List<ForumPost>) {
        cacheManager.putList(CACHE_KEY, cache)
    }

    override fun createAdapter(topicId: Int): ForumPostAdapter {
        // topicId is ignored, and every adapter gets the same arguments.
        return ForumPostAdapter(true, "other")
    }

    override fun getScreenName(): String = "CollectForum"

    companion object {
        /**
         * initialPosts reads this key and cachePosts writes it, so the cache holds the last list
         * passed to cachePosts.
         */
        private const val CACHE_KEY = "cache_key_my_collect_forum"
    }
}
