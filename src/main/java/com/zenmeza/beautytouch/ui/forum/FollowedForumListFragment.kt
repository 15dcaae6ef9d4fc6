/*
 * Shows a feed of posts from followed accounts, fetched with getIdolPostList, under a header
 * adapter that lists the user's followed tags. Both posts and tags are saved to a local store and
 * read back, so the list and header appear before any network reply arrives. Tags are reloaded
 * from the network on refresh and whenever liveDataContainer emits, but only for a logged-in user.
 * Follow-change events from RxBus only set a flag, and the actual refresh waits until the fragment
 * becomes visible.
 */
package com.zenmeza.beautytouch.ui.forum

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.hwangjr.rxbus.thread.EventThread
import com.zenmeza.beautytouch.data.ForumApi
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.PostUser
import com.zenmeza.framework.http.subscribeNoContext
import javax.inject.Inject
import unnamed.CacheApi
import unnamed.CurrentUserHolder
import com.hwangjr.rxbus.RxBus
import unnamed.EventTracker
import unnamed.ForumTagDetailData
import unnamed.GsonStore
import unnamed.contentVisitor
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag

class FollowedForumListFragment : ForumListFragment() {

    override fun getScreenName(): String = "ForumFollowedList"

    override fun usesNativeAds(): Boolean = true

    @Inject
    lateinit var forumApi: ForumApi

    @Inject
    lateinit var cacheManager: GsonStore

    @Inject
    lateinit var liveDataContainer: CacheApi

    private var needsRefresh = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        contentVisitor.visit(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        RxBus.get().register(this)
        (adapter as? FollowHeadAdapter)?.headerVisible = CurrentUserHolder.getInstance().isLoggedIn
        // Cached tags go into the header at once, before any network call; loadFollowedTags later
        // replaces them and overwrites this cache.
        val followTags = cacheManager.getList(cacheKeyAttentionTagList, ForumTagDetailData::class.java)
        (adapter as? FollowHeadAdapter)?.followList = followTags
        // Because the observer is bound to viewLifecycleOwner, it is dropped with the view, and
        // each emission triggers a tag reload only while logged in.
        liveDataContainer.liveData.observe(viewLifecycleOwner, Observer {
            if (CurrentUserHolder.getInstance().isLoggedIn) {
                loadFollowedTags()
            }
        })
    }

    /**
     * 加载关注的标签
     */
    private fun loadFollowedTags() {
        // Asks for page 1 with a size of 8, so the header gets at most the first eight followed
        // tags.
        forumApi.followedPostTags(1, 8)
                .subscribeNoContext {
                    val tags = it.data.data
                    cacheManager.putList(cacheKeyAttentionTagList, tags)
                    (adapter as? FollowHeadAdapter)?.followList = tags
                }
    }

    @Subscribe(tags = [Tag("event_user_follow_change")], thread = EventThread.MAIN_THREAD)
    fun onFollowStatusChange(postUser: PostUser) {
        // Several events before the next onVisible collapse into one refresh.
        needsRefresh = true
    }

    override fun onVisible() {
        super.onVisible()
        if (needsRefresh) {
            refresh()
            // Cleared after refreshing, so the refresh happens at most once per batch of events.
            needsRefresh = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewReady.
        RxBus.get().unregister(this)
    }

    override fun requestPage(page: Int, pageSize: Int) = forumApi.getIdolPostList(page, pageSize)

    override fun cachePosts(cache: List<ForumPost>) {
        cacheManager.putList(cacheKeyFollowed, cache)
    }

    override fun onPageRequested(page: Int) {
        // Page 1 logs a category click and later pages log an expose, both under category "0".
        if (page == 1) {
            EventTracker.logCategoryClick("0")
        } else {
            EventTracker.logCategoryExpose("0")
        }
    }

    /**
     * Reads back what cachePosts stored under the same key.
     */
    override val initialPosts get() = cacheManager.getList(cacheKeyFollowed, ForumPost::class.java)

    override val pendingPosts get() = emptyList<ForumPost>()

    override fun createAdapter(padding: Int) = FollowHeadAdapter()

    override fun refresh() {
        super.refresh()
        // A refresh reloads both posts and, for logged-in users, the tag header.
        if (CurrentUserHolder.getInstance().isLoggedIn) {
            loadFollowedTags()
        }
    }

    companion object {

        private const val cacheKeyFollowed = "followed_forum_list"

        private const val cacheKeyAttentionTagList = "cache_key_forum_attention_tag"
    }
}
