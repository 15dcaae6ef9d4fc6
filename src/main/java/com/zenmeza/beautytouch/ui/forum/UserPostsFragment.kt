/*
 * Lists the posts created by one user, whose id comes from the id argument, through the paging
 * hooks of ForumListFragment. When that id is the signed-in user's, the list also gets queued
 * unsent posts, a per-item menu and a filter read from preferences; otherwise it pages another
 * user's posts. RxBus events, registered in onViewReady and unregistered in onDestroyView, insert
 * newly created posts, drop posts whose delete failed and reload page 1 after a filter change.
 * Nothing is read from or written to a post cache.
 */
package com.zenmeza.beautytouch.ui.forum

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.ui.forum.sync.ForumPostQueueManager
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.ListResult
import com.zenmeza.common.ui.CreateForumPostEvent
import com.zenmeza.common.ui.EmptyEvent
import io.reactivex.Observable
import javax.inject.Inject
import retrofit2.Response
import unnamed.AppNavigator
import com.hwangjr.rxbus.RxBus
import unnamed.EventTracker
import unnamed.SharePreferenceUtils
import unnamed.UserHelper
import unnamed.contentVisitor

class UserPostsFragment : ForumListFragment() {
    @Inject
    lateinit var sharePreferenceUtils: SharePreferenceUtils

    @Inject
    lateinit var api: Api

    @Inject
    lateinit var forumPostQueueManager: ForumPostQueueManager

    private var userId: String? = null

    private val postCache = ForumPostTimeFormatter()

    @Inject
    lateinit var userHelper: UserHelper

    companion object {
        /**
         * A null userId leaves arguments unset, so onCreate reads a null id.
         */
        fun newInstance(userId: String?): UserPostsFragment {
            return UserPostsFragment().apply {
                if (userId != null) {
                    arguments = Bundle().apply {
                        putString("id", userId)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = arguments?.getString("id")
    }

    /**
     * Matches only ForumPost items whose preventRepeatUUid equals the given uuid; any other item
     * gives false.
     */
    class PostUuidMatcher(private val uuid: String) : (Any?) -> Boolean {
        override fun invoke(candidate: Any?): Boolean {
            return candidate is ForumPost && candidate.preventRepeatUUid == uuid
        }
    }

    @Subscribe
    fun onCreatePost(event: CreateForumPostEvent) {
        // Only posts by the signed-in user are handled. An uploaded post takes the display time of
        // its matching list item through PostCreateTimeUpdater; a post not yet uploaded is added
        // and the list scrolls to the top to show it.
        if (event.forumPost.user?.id == userHelper.userId) {
            if (event.isUploaded) {
                adapter?.updateMatching(PostCreateTimeUpdater(event), event.forumPost)
            } else {
                updatePost(event.forumPost)
                requireView().findViewById<RecyclerView>(R.id.rvList).scrollToPosition(0)
            }
        }
    }

    override fun onDestroyView() {
        // Unregisters before the superclass tears down the view, mirroring the register call in
        // onViewReady.
        RxBus.get().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(tags = [Tag("event_user_delete_fail_forum_post")], thread = EventThread.MAIN_THREAD)
    fun onFailedForumPostDelete(uuid: String?) {
        // A null uuid is ignored; otherwise every item matching it is removed.
        if (uuid == null) {
            return
        }
        adapter?.removeIf(PostUuidMatcher(uuid))
    }

    @Subscribe(tags = [Tag("event_forum_filter")], thread = EventThread.MAIN_THREAD)
    fun onForumFilter(event: EmptyEvent) {
        // The filter applies only to the signed-in user's own list, where it shows the refresh
        // spinner and reloads from page 1.
        if (userId == userHelper.userId) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.srlList).isRefreshing = true
            loadPage(1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        contentVisitor.visit(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // The empty-state action opens the new-post screen through an app link.
        adapter?.onActionClick = {
            context?.let { context ->
                AppNavigator.openUrl(context, "hayaaonemena://posts/new")
            }
        }
        RxBus.get().register(this)
    }

    override fun onPageRequested(page: Int) {
        // Page 1 is logged as a click and later pages as an exposure, both with category 0.
        if (page == 1) {
            EventTracker.logCategoryClick("0")
        } else {
            EventTracker.logCategoryExpose("0")
        }
    }

    override fun getScreenName(): String = "SendForum"

    /**
     * Returning null here and ignoring cachePosts means this list always starts empty and fills
     * from the network.
     */
    override val initialPosts: List<ForumPost>? get() {
        return null
    }

    override fun cachePosts(cache: List<ForumPost>) {
        // do nothing
    }

    override fun createAdapter(type: Int): ForumPostAdapter {
        // The adapter type is ignored; the menu is shown only when viewing one's own posts.
        return SendForumEmptyState(showMenu = userId == userHelper.userId)
    }

    override val pendingPosts: List<ForumPost> get() {
        // Pending posts belong only to the signed-in user, so a blank id or another user's id
        // yields none.
        if (userId.isNullOrBlank() || userHelper.userId != userId) {
            return emptyList()
        }

        val posts = forumPostQueueManager.getPendingPosts()
        // Each pending post is flagged uploadFail, and also uploading while the queue runs; with
        // the queue stopped a post gets uploadFail true and keeps its uploading value.
        posts.forEach {
            if (forumPostQueueManager.running) {
                it.uploading = true
            }
            it.uploadFail = true
        }
        return posts
    }

    override fun transformPosts(posts: List<ForumPost>): List<ForumPost> {
        // Annotates the list in place and returns that same list.
        postCache.annotateCreateTime(posts)
        return posts
    }

    override fun requestPage(requestPage: Int, limit: Int): Observable<Response<ListResult<ForumPost>>> {
        if (requestPage == 1) {
            // Clearing on page 1 makes a fresh load start from a reset formatter rather than from
            // the last date of an earlier load.
            postCache.clearLastDate()
        }

        // TextUtils.equals is true when both ids are null. Page size is always 20 whatever limit
        // is passed. sendTopicFilter 0 means all posts, 1 means anonymous posts, and any other
        // value means posts under the real name.
        return if (TextUtils.equals(userId, userHelper.userId)) {
            when (sharePreferenceUtils.sendTopicFilter) {
                0 -> api.getMyUserCreatedPosts(requestPage, 20)
                1 -> api.getMyUserCreatedPosts(requestPage, 20, isAnonymous = true)
                else -> api.getMyUserCreatedPosts(requestPage, 20, isAnonymous = false)
            }
        } else {
            // Reached only when the ids differ; a null userId here emits an error instead of a request.
            userId?.let { this.api.getOtherUserCreatedPosts(requestPage, 20, it) }
                ?: Observable.error(IllegalStateException("No user id"))
        }
    }

    /**
     * A matcher with a side effect: on a ForumPost with the same preventRepeatUUid it copies that
     * item's formatCreatedAt and isShowCreateTime into the event's post and returns true; other
     * items return false.
     */
    class PostCreateTimeUpdater(private val event: CreateForumPostEvent) : (Any?) -> Boolean {
        override fun invoke(item: Any?): Boolean {
            if (item !is ForumPost) {
                return false
            }

            // apply runs on the Boolean and returns it unchanged.
            return (item.preventRepeatUUid == event.forumPost.preventRepeatUUid).apply {
                if (this) {
                    event.forumPost.formatCreatedAt = item.formatCreatedAt
                    event.forumPost.isShowCreateTime = item.isShowCreateTime
                }
            }
        }
    }
}
