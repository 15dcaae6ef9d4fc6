/*
 * Shows one forum post with its hot and regular comments by supplying the hooks of
 * BaseListFragment, with the post id and optional post taken from the arguments written by
 * newInstance. loadPost delivers the post from the arguments at once and again after
 * getForumPostDetail returns, while loadComments sends pages of 20 comments to the adapter.
 * bindPost then wires the bottom bar's share and favourite actions and the title bar. RxBus
 * handlers, registered in onViewCreated and unregistered in onDestroyView, keep the collect state,
 * comment counts and follow state in step with changes made elsewhere. A scroll listener fades the
 * title bar in as the list scrolls.
 */
package com.zenmeza.beautytouch.ui.forum

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.ForumApi
import com.zenmeza.beautytouch.ui.common.BaseListFragment
import com.zenmeza.beautytouch.ui.common.CommentAdapter
import com.zenmeza.beautytouch.ui.widget.CommentInputHelper
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.ListResult
import com.zenmeza.common.data.model.PostUser
import com.zenmeza.common.ui.CollectForumEvent
import com.zenmeza.common.ui.DeleteCommentEvent
import com.zenmeza.common.ui.SendCommentSuccessEvent
import com.zenmeza.common.ui.login.loginFragmentSuccess
import com.zenmeza.framework.http.subscribeNoContext
import com.zenmeza.framework.http.subscribeWithContext
import kotlinx.android.synthetic.main.fragment_forum_detail.*
import retrofit2.Response
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppSession
import unnamed.ArticleDetailPage
import unnamed.BaseReply
import unnamed.CommentHeader
import unnamed.Comment
import unnamed.EventTracker
import io.reactivex.Observable
import unnamed.ReadMoreComment
import com.hwangjr.rxbus.RxBus
import unnamed.ShareView
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.zenmeza.framework.http.bindLifecycle
import unnamed.dpToPx
import unnamed.getAppComponent
import unnamed.getStatusBarHeight
import unnamed.AndroidUtilsKt.getStatusBarHeight
import unnamed.load as loadWithParams
import unnamed.safeCall
import unnamed.setAlphaWhen
import unnamed.bindVisibility
import unnamed.showToast
import unnamed.showToastRes

class ForumDetailFragment : BaseListFragment<ForumPost>() {

    /**
     * Never assigned in this class, so it must be set before any load or click handler runs, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var forumApi: ForumApi

    /**
     * Null until onCreate reads the "id" argument, and loadComments does nothing while it is null.
     */
    override fun targetId(): String? = postId

    override fun commentType(): CommentInputHelper.CommentType = CommentInputHelper.CommentType.posts

    override fun createAdapter(pool: RecyclerView.RecycledViewPool, initialLoadKey: Int): CommentAdapter {
        // The post id is read when the adapter is built, so it is null if no post came in the
        // arguments.
        return ForumListAdapter(this.omNativeAdsArticleDetailManager, initialLoadKey, pool, this.post?.id)
    }

    override fun fetchComments(targetId: String, page: Int, pageSize: Int): Observable<Response<ListResult<Comment>>> {
        return this.forumApi.getForumPostComments(targetId, page, pageSize)
    }

    override fun fetchHotComments(targetId: String, page: Int, pageSize: Int): Observable<Response<ListResult<Comment>>>? {
        return this.forumApi.getForumPostHotComments(targetId, page, pageSize)
    }

    override fun loadPost(id: String, callback: (ForumPost?, dontNeedCommentRefresh: Boolean) -> Unit) {
        // When a post came in the arguments, the callback runs twice: once now with that post, and
        // once more when the detail request succeeds.
        this.post?.let { callback(it, false) }
        this.forumApi.getForumPostDetail(id, "")
            .bindLifecycle(this)
            .subscribeNoContext({
                (adapter as? ForumListAdapter)?.setPostUser(it.data.data?.user)
                callback(it.data.data, false)
                // Runs after the callback because updateFollowState reads post.
                updateFollowState()
            }, {
                // A post shown from the arguments stays.
                if (this.post == null) callback(null, false)
            })
    }

    /**
     * Page 1 sends two independent requests, hot comments and all comments, and either response
     * may arrive first; later pages fetch only all comments.
     */
    override fun loadComments(page: Int) {
        targetId()?.let { targetId ->
            if (page == 1) {
                fetchHotComments(targetId, page, 20)
                    ?.bindLifecycle(this)
                    ?.subscribeNoContext({ response ->
                        updateEmptyActionEnabled(true)
                        response.data.data.let { comments ->
                            if (comments.isNotEmpty()) {
                                // Builds a header followed by at most five hot comments, then a
                                // read-more item when more exist. With 8 hot comments the list
                                // holds header, 5 comments and read-more, 7 items in all; with 3
                                // it holds header and 3. An empty response leaves the adapter's
                                // hot list unchanged.
                                val hotCommentsAndHeaders = mutableListOf<BaseReply>()
                                if (comments.isNotEmpty()) {
                                    val hotCommentBaseReply = CommentHeader(true, getString(R.string.hot_comment_label), 0)
                                    hotCommentsAndHeaders.add(hotCommentBaseReply)
                                    if (comments.size > 5) {
                                        hotCommentsAndHeaders.addAll(comments.subList(0, 5))
                                        hotCommentsAndHeaders.add(ReadMoreComment())
                                    } else {
                                        hotCommentsAndHeaders.addAll(comments)
                                    }
                                }
                                adapter?.setHotComments(hotCommentsAndHeaders)
                            }
                        }
                    }, {
                        // A failed hot request still enables the empty-state action, so the empty
                        // view is not left waiting on it.
                        updateEmptyActionEnabled(true)
                    })
            }
            fetchComments(targetId, page, 20)
                .bindLifecycle(this)
                .subscribeNoContext({ response ->
                    updateEmptyActionEnabled(all = true)
                    // Only the first page gets a header, built from the post's comment count or 0
                    // if the post is not loaded yet. When createAllCommentHeader returns null, the
                    // comments are added with no header.
                    if (page == 1) {
                        response.data.data.let { comments ->
                            if (comments.isNotEmpty()) {
                                val commentsAndHeaders = mutableListOf<BaseReply>()
                                if (response.data.data.isNotEmpty()) {
                                    createAllCommentHeader(post?.commentsCount ?: 0)?.let { header ->
                                        commentsAndHeaders.add(header)
                                    }
                                    commentsAndHeaders.addAll(response.data.data)
                                }
                                // An empty first page skips addComments, so the adapter keeps
                                // whatever it held before; later pages are passed on even when
                                // empty.
                                adapter?.addComments(page, commentsAndHeaders, response.data.hasMore)
                            }
                        }
                    } else {
                        adapter?.addComments(page, response.data.data, response.data.hasMore)
                    }
                    // The pull-to-refresh spinner stops only when the all-comments request
                    // finishes, successfully or not; the hot request does not stop it.
                    refreshCommentList.isRefreshing = false
                }, {
                    updateEmptyActionEnabled(all = true)
                    refreshCommentList.isRefreshing = false
                })
        }
    }

    override fun sourcePage(): String = "topic"

    override fun getScreenName(): String = "ForumDetail"

    private var postId: String? = null
    private var showCommentOnLaunch = false
    lateinit var omNativeAdsArticleDetailManager: ArticleDetailPage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getAppComponent().inject(this)
        // These keys must match those written in newInstance; a missing "isShowComment" falls back
        // to false.
        post = arguments?.getParcelable("post")
        postId = arguments?.getString("id")
        showCommentOnLaunch = arguments?.getBoolean("isShowComment", false) ?: false
    }

    override fun updateEmptyActionEnabled(hot: Boolean?, all: Boolean?) {
        super.updateEmptyActionEnabled(hot, all)
        // Each change to the empty-action state redraws the whole list.
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        // Removed before the view is torn down, since it is added again in each onViewCreated.
        rvArticleComments.removeOnScrollListener(scrollListener)
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so the fragment gets bus events only
        // while its view exists.
        RxBus.get().unregister(this)
    }

    override fun bindPost(post: ForumPost) {
        this.post = post
        bottomBar.setFavourite(post.isCollected)
        bindTitleBar()
        // The share sheet needs sharePageUrl, and the tracking and forumShare call need the post
        // id; forumShare also needs kind, and its result is ignored.
        bottomBar.setOnShareClickListener {
            activity?.let { activity ->
                Analytics.track(activity, AnalyticsEvent.share_topic)
                post.sharePageUrl?.let { url ->
                    ShareView.Builder.createWithExtras(activity, null, url, null, post.content, null, "forum_detail", ShareView.ShareContentType.Link).show()
                }
                post.id?.let { postId ->
                    EventTracker.trackAction("share", postId, "topic")
                    post.kind?.let { kind ->
                        forumApi.forumShare(postId, kind)
                            .bindLifecycle(this@ForumDetailFragment)
                            .subscribeNoContext({ })
                    }
                }
            }
        }
        bottomBar.setOnFavouriteClickListener {
            // Reads this.post rather than the bound parameter, so the toggle acts on the latest
            // collect state. The "is_collect" value sent to analytics is the state after the
            // toggle: true when the post is not yet collected.
            loginFragmentSuccess {
                this@ForumDetailFragment.post?.id?.let { postId ->
                    context?.let { context ->
                        Analytics.track(context, AnalyticsEvent.collect_topic,
                            Pair("is_collect", (this@ForumDetailFragment.post?.isCollected != true).toString()))
                    }
                    // The local flag is not flipped here. The CollectForumEvent posted on success
                    // comes back to onForumPostCollect, which updates post and the favourite icon.
                    if (this@ForumDetailFragment.post?.isCollected == true) {
                        forumApi.unCollectPost(postId)
                            .subscribeWithContext(context, {
                                this@ForumDetailFragment.post?.let { post ->
                                    RxBus.get().post(CollectForumEvent(false, post))
                                }
                                context?.showToastRes(R.string.uncollect_success)
                            }, {
                                context?.showToast(it.errorMessage)
                            })
                    } else {
                        forumApi.collectPost(postId)
                            .subscribeWithContext(context, {
                                this@ForumDetailFragment.post?.let { post ->
                                    RxBus.get().post(CollectForumEvent(true, post))
                                }
                                context?.showToastRes(R.string.collect_success)
                            }, {
                                context?.showToast(it.errorMessage)
                            })
                        // Tracked when the collect request is sent, before its result is known.
                        EventTracker.trackAction("collect", postId, "topic")
                    }
                }
            }
        }
        commentsClickCallback = { targetId ->
            start(ForumHotCommentFragment.newInstance(targetId, post))
        }
    }

    private fun bindTitleBar() {
        // The avatar shows only when the post has a user with a non-empty avatar URL.
        ivTitleUserAvatar.bindVisibility { post != null && post?.user != null && !post?.user?.avatarUrl().isNullOrEmpty() }
        ivTitleUserAvatar.loadWithParams {
            url = post?.user?.avatarUrl()
            widthDp = 38
            heightDp = 38
            maxBitmapSizeDp = 38
        }
        tvToolbarTitle.text = post?.user?.name
        // The title starts hidden; updateTitleAlpha fades it in as the user scrolls.
        layoutTitle.alpha = 0f
    }

    @Subscribe
    fun onForumPostCollect(collectForumEvent: CollectForumEvent) {
        // Matches on postId from the arguments, not on post.id, so a post opened without an "id"
        // argument never matches.
        if (collectForumEvent.forumPost.id == postId) {
            post?.isCollected = collectForumEvent.isCollect
            bottomBar.setFavourite(collectForumEvent.isCollect)
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("event_forum_detail_comment_click")])
    fun onForumPostCommentClick(post: ForumPost?) {
        post?.id?.let { postId ->
            if (this.postId == postId) {
                // Opens comment input only when the click came from this post.
                commentInputHelper?.commentOn(commentType(), postId, "topic")
            }
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("event_user_delete_forum_post")])
    fun onForumPostDelete(postId: String?) {
        postId ?: return
        if (postId == this.postId) {
            // Closes the screen when this post is deleted elsewhere.
            finish()
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("event_delete_comment")])
    fun onCommentDelete(event: DeleteCommentEvent) {
        // Sets the adapter post's count to one less than this.post's count, or to 0 when this.post
        // is null: a count of 10 becomes 9.
        if (event.contentId == post?.id) {
            (adapter as? ForumListAdapter)?.post?.let { post ->
                post.commentsCount = this.post?.let { it.commentsCount - 1 } ?: 0
            }
            adapter?.notifyDataSetChanged()
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("event_user_follow_change")])
    fun followUserChange(postUser: PostUser?) {
        postUser?.let { user ->
            if (user.id == post?.user?.id) {
                if (adapter is ForumListAdapter) {
                    (adapter as? ForumListAdapter)?.setPostUser(postUser)
                }
                titleFollowView.bindUser(postUser)
            }
        }
    }

    @Subscribe
    fun onSendCommentSuccess(event: SendCommentSuccessEvent) {
        // Sets the adapter post's count to one more than this.post's count, so 0 or an unloaded
        // post gives 1.
        if (event.postId == post?.id) {
            (adapter as? ForumListAdapter)?.post?.let { post ->
                post.commentsCount = 1 + (this.post?.commentsCount ?: 0)
            }
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.topic_detail_title))
        // The more menu does nothing until a post is loaded.
        setMoreMenuCallback { view ->
            post?.let { post -> post.showForumMenu(view) }
        }
        context?.let { Analytics.track(it, AnalyticsEvent.topic_detail) }
        bottomBar.setShowFavourite(true)
        bottomBar.setShowShare(true)
        RxBus.get().register(this)
        // The 500 ms delay runs after the view is laid out; it opens comment input with postId
        // from the arguments, so it does nothing when that id is absent.
        if (showCommentOnLaunch) {
            bottomBar?.postDelayed({
                postId?.let { postId ->
                    commentInputHelper?.commentOn(commentType(), postId, "topic")
                }
            }, 500)
        }
        context?.let { context ->
            titleThreshold = getStatusBarHeight(context) + context.dpToPx(56f).toInt()
        }
        rvArticleComments.addOnScrollListener(scrollListener)
    }

    /**
     * Reused on every scroll event to hold the first child's screen position.
     */
    private val location = IntArray(2)

    private var titleThreshold = 0

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            updateTitleAlpha()
        }
    }

    // Fades the title bar in while the first item scrolls under it
    private fun updateTitleAlpha() {
        safeCall {
            val firstVisibleItem = rvArticleComments.getChildAt(0)
            when {
                (rvArticleComments.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0 -> {
                    layoutTitle.alpha = 1f
                    extraLayout.alpha = 1f
                }
                // While the first item is still visible, alpha grows with how far its top has
                // risen above titleThreshold, minus a 12 dp margin, over a 34 dp span. At density
                // 3 with titleThreshold 240 and the item's top at y = 150: (240 - 150 - 36) / 102
                // ≈ 0.53.
                firstVisibleItem != null -> {
                    firstVisibleItem.getLocationOnScreen(location)
                    val collapsedHeight = titleThreshold - location[1]
                    val alphaRange = collapsedHeight - firstVisibleItem.context.dpToPx(12f)
                    val alphaValue = alphaRange / firstVisibleItem.context.dpToPx(34f)
                    layoutTitle.alpha = alphaValue
                    extraLayout.alpha = alphaValue
                }
            }
        }
    }

    // No follow button on the current user's own posts
    private fun updateFollowState() {
        // Returns before touching extraLayout, so its alpha is left as it was.
        if (AppSession.appComponent.getRequestHelper().userId == post?.user?.id) return
        post?.user?.let { user ->
            titleFollowView.bindUser(user = user)
        }
        // Hidden first, then setAlphaWhen is given the author's followedByMe state as its
        // condition.
        extraLayout.alpha = 0f
        extraLayout.setAlphaWhen { post?.user?.followedByMe == true }
    }

    companion object {
        /**
         * The id is always stored, but the post only when non-null; without it, onCreate leaves
         * post null and the screen waits for getForumPostDetail.
         */
        fun newInstance(id: String, post: ForumPost?, isShowComment: Boolean): ForumDetailFragment {
            val fragment = ForumDetailFragment()
            fragment.arguments = Bundle().apply {
                putString("id", id)
                putBoolean("isShowComment", isShowComment)
                post?.let { putParcelable("post", it) }
            }
            return fragment
        }
    }

}
