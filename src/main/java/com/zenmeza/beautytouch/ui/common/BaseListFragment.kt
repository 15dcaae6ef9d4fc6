/*
 * Shows a post's comments in a pull-to-refresh list with paging, an optional hot-comments section
 * and a bottom comment bar, leaving fetching, adapter creation and post binding to subclasses.
 * After the view exists, initViews builds the adapter, starts a first load, then asks the subclass
 * for the post and reloads once it arrives. Each page-1 load runs a hot-comments request and a
 * regular comments request side by side, and the two loaded flags together decide whether the
 * empty view's action is enabled. A bus handler is registered in initViews and unregistered in
 * onDestroyView; while registered, it patches the adapter's list in place when comments are
 * deleted or sent.
 */
package com.zenmeza.beautytouch.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.forum.ForumListAdapter
import com.zenmeza.beautytouch.ui.widget.CommentInputHelper
import com.zenmeza.beautytouch.ui.widget.CommentInputHelper.CommentType
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.IPost
import com.zenmeza.common.data.model.ListResult
import com.zenmeza.common.ui.DeleteCommentEvent
import com.zenmeza.common.ui.SendCommentSuccessEvent
import com.zenmeza.framework.http.subscribeNoContext
import kotlinx.android.synthetic.main.fragment_article_comments.*
import retrofit2.Response
import unnamed.AnalyticsEvent
import unnamed.BaseFragment
import unnamed.BaseReply
import unnamed.Comment
import unnamed.CommentHeader
import unnamed.ReadMoreComment
import com.zenmeza.framework.http.bindLifecycle
import io.reactivex.Observable
import unnamed.showToast
import unnamed.track

abstract class BaseListFragment<T : IPost> : BaseFragment() {
    /**
     * Created once per fragment and handed to createAdapter.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()
    /**
     * Assigned only in initCommentList, so it stays null until the view has been created.
     */
    var adapter: CommentAdapter? = null
        private set

    /**
     * Stays null until the loadPost callback delivers a post; if requiresPost() is true,
     * refreshData does nothing while it is null.
     */
    var post: T? = null
    protected var commentInputHelper: CommentInputHelper? = null
        private set
    /**
     * Kept so onDestroyView can unregister the exact instance that initViews registered.
     */
    private var commentEventHandler: CommentEventHandler? = null
    var commentsClickCallback: ((String) -> Unit)? = null
    /**
     * Each flag is set by one of the two page-1 requests, and updateEmptyActionEnabled needs both
     * to be true.
     */
    private var hotCommentsLoaded = false
    private var commentsLoaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_article_comments, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The helper is only created when an activity is attached; otherwise every later call on
        // it through ?. does nothing.
        activity?.let {
            commentInputHelper = CommentInputHelper(it)
            commentInputHelper?.attach(it)
        }
        initViews()
    }

    /**
     * Unregistering here stops bus events from changing the adapter after the view has been torn
     * down.
     */
    override fun onDestroyView() {
        commentEventHandler?.let {
            RxBus.get().unregister(it)
        }
        commentInputHelper?.dismissDialog()
        super.onDestroyView()
    }

    fun setMoreMenuCallback(callback: (anchorView: View) -> Unit) {
        // The toolbar comes from a synthetic view lookup, so this only works once the view exists.
        toolbar.ivToolbarMoreIsVisible = true
        toolbar.menuClickCallback = callback
    }

    fun setDividerVisible(isVisible: Boolean) {
        toolbar.ivToolbarDividerIsVisible = isVisible
    }

    override fun onInvisible() {
        commentInputHelper?.hideCommentView()
        super.onInvisible()
    }

    abstract fun bindPost(post: T)
    abstract fun sourcePage(): String?
    abstract fun targetId(): String?
    abstract fun commentType(): CommentType
    abstract fun loadPost(targetId: String, callback: (post: T?, notExist: Boolean) -> Unit)

    private fun initViews() {
        toolbar.back = {
            goBack()
        }
        bottomBar.setShowComment(false)
        bottomBar.setShowFavourite(false)
        bottomBar.setShowShare(false)
        refreshCommentList.setColorSchemeResources(R.color.colorAccent)
        refreshCommentList.setOnRefreshListener {
            loadComments(1)
        }
        initCommentList()
        // The first load runs before any post is known, so the "all comments" header count falls
        // back to 0 through post?.commentsCount ?: 0.
        refreshData()
        targetId()?.let {
            // The result is stored even when notExist is true, but binding and the second refresh
            // only happen when the post exists.
            loadPost(it) { post, notExist ->
                this@BaseListFragment.post = post
                if (!notExist) {
                    this.post?.let { loaded ->
                        bindPost(loaded)
                    }
                }
                if (this.post != null) {
                    (adapter as? ForumListAdapter)?.post = this.post as? ForumPost
                    adapter?.notifyDataSetChanged()
                }
                if (!notExist) {
                    // Reloads with the post present; for subclasses where requiresPost() is true,
                    // this is the first load that actually runs.
                    refreshData()
                }
            }
        }
        commentInputHelper?.bindViews(commentView, ivShadeBg, bottomBar)
        bottomBar.setInputCommentClickListener {
            track(context, AnalyticsEvent.comment_click, "type" to sourcePage())
            // The comment bar does nothing until a post with an id has been loaded.
            this.post?.id?.let { id ->
                commentInputHelper?.commentOn(commentType(), id, sourcePage())
            }
        }
        commentEventHandler = CommentEventHandler()
        commentEventHandler?.let {
            RxBus.get().register(it)
        }
    }

    private fun initCommentList() {
        // The page size of 20 matches the perPage of 20 that loadComments requests.
        adapter = createAdapter(recycledViewPool, 20)
        // Change animations are turned off, so the frequent notifyDataSetChanged calls redraw rows
        // without a fade.
        rvArticleComments.itemAnimator?.changeDuration = 0
        (rvArticleComments.itemAnimator as? SimpleItemAnimator)?.apply {
            setSupportsChangeAnimations(false)
        }
        val layoutManager = LinearLayoutManager(context)
        rvArticleComments.layoutManager = layoutManager
        rvArticleComments.adapter = adapter
        adapter?.setOnLoadMoreListener {
            loadComments(it)
        }
        adapter?.setMoreClickListener {
            post?.id?.let {
                commentsClickCallback?.invoke(it)
            }
        }
        adapter?.setOnReplyClickListener { comment ->
            commentView.postDelayed({
                post?.id?.let {
                    commentInputHelper?.replyTo(comment, targetId(), sourcePage())
                }
            }, 300L)
        }
        adapter?.setOnReplySubmit { id, comment ->
            commentInputHelper?.replyToParent(id, comment, targetId(), sourcePage())
        }
        adapter?.onEmptyClick = {
            refreshData()
        }
    }

    open fun refreshData() {
        if (requiresPost() && post == null) {
            return
        }
        adapter?.hideFooter()
        refreshCommentList.isRefreshing = true
        loadComments(1)
    }

    fun setTitle(title: CharSequence) {
        toolbar.title = title
    }

    abstract fun createAdapter(pool: RecyclerView.RecycledViewPool, pageSize: Int): CommentAdapter

    open fun createAllCommentHeader(totalNum: Int): CommentHeader? {
        return CommentHeader(isHeader = false, text = getString(R.string.all_comment_label), count = totalNum)
    }

    /**
     * A null argument leaves its flag as it was. For example, hot = true while all is still false
     * keeps the action disabled until the comments request finishes.
     */
    open fun updateEmptyActionEnabled(hot: Boolean? = null, all: Boolean? = null) {
        hot?.let {
            hotCommentsLoaded = it
        }
        all?.let {
            commentsLoaded = it
        }
        adapter?.isEmptyActionEnabled = hotCommentsLoaded && commentsLoaded
    }

    /**
     * Subclasses return true to hold back comment loading until loadPost supplies a post.
     */
    open fun requiresPost() = false

    /**
     * Page 1 also fires the hot-comments request, while later pages fetch only regular comments; a
     * null targetId() skips loading entirely.
     */
    open fun loadComments(page: Int) {
        targetId()?.let {
            if (page == 1) {
                val hotCommentsSource = fetchHotComments(it, page, 20)
                hotCommentsSource?.bindLifecycle(this)?.subscribeNoContext(success = { result ->
                    updateEmptyActionEnabled(hot = true)
                    val hotComments = result.data.data
                    val comments = mutableListOf<BaseReply>()
                    if (hotComments.isNotEmpty()) {
                        // The hot-comments header always carries a count of 0.
                        comments.add(CommentHeader(isHeader = true, text = getString(R.string.hot_comment_label), count = 0))
                        // At most five hot comments are shown, followed by a "read more" entry.
                        if (hotComments.size > 5) {
                            // For example, 8 hot comments produce a header, 5 comments and a
                            // read-more entry, which is 7 rows.
                            comments.addAll(hotComments.subList(0, 5))
                            comments.add(ReadMoreComment())
                        } else {
                            comments.addAll(hotComments)
                        }
                    }
                    adapter?.setHotComments(comments)
                }, error = {
                    updateEmptyActionEnabled(hot = true)
                })
            }
            // The error branch also marks comments as loaded, so the empty action is still enabled
            // after a failure.
            fetchComments(it, page, 20).bindLifecycle(this).subscribeNoContext(success = {
                updateEmptyActionEnabled(all = true)
                if (page == 1) {
                    val comments = mutableListOf<BaseReply>()
                    // An empty first page adds no header, so the adapter receives an empty list.
                    if (it.data.data.isNotEmpty()) {
                        // The header count comes from the post's total, not from the page size; if
                        // createAllCommentHeader returns null, no header is added.
                        val comment = createAllCommentHeader(post?.commentsCount ?: 0)
                        comment?.let {
                            comments.add(it)
                        }
                        comments.addAll(it.data.data)
                    }
                    adapter?.addComments(newPage = page, data = comments, hasMore = it.data.hasMore)
                } else {
                    // Later pages are appended as they arrive, with no header.
                    adapter?.addComments(newPage = page, data = it.data.data, hasMore = it.data.hasMore)
                }
                refreshCommentList.isRefreshing = false
            }, error = {
                updateEmptyActionEnabled(all = true)
                adapter?.setLoadError()
                context?.showToast(it.errorMessage)
                refreshCommentList.isRefreshing = false
            })
        }
    }

    abstract fun fetchComments(targetId: String, page: Int, perPage: Int): Observable<Response<ListResult<Comment>>>
    /**
     * Returning null leaves out the hot-comments section.
     */
    abstract fun fetchHotComments(targetId: String, page: Int, perPage: Int): Observable<Response<ListResult<Comment>>>?

    @Suppress("Unused")
    inner class CommentEventHandler {
        @Subscribe(
            tags = [Tag("event_delete_comment")],
            thread = EventThread.MAIN_THREAD
        )
        // Removes every Comment row whose id matches the deleted one.
        fun onCommentDelete(event: DeleteCommentEvent) {
            adapter?.removeComments {
                it is Comment && it.id == event.commentId
            }
        }

        @Subscribe
        fun onSendCommentSuccess(event: SendCommentSuccessEvent) {
            // Runs for both comments and replies, before the post check. If the last row is a
            // CommentHeader, its count rises by one (12 becomes 13); otherwise nothing changes.
            val lastHeader = adapter?.comments?.lastOrNull() as? CommentHeader
            lastHeader?.count = lastHeader?.count?.plus(1) ?: 1

            if (event.type != CommentType.reply) {
                // Ignores comments sent for a different post or when the current post has no id.
                if (post?.id.isNullOrBlank() || post?.id != event.postId) {
                    return
                }
                if (adapter?.comments.isNullOrEmpty()) {
                    // For example, with commentsCount 0 this builds a header showing 1, followed
                    // by the new comment, at the top of the list.
                    val count = (post?.commentsCount ?: 0) + 1
                    val comments = mutableListOf<BaseReply>()
                    createAllCommentHeader(count)?.let {
                        comments.add(it)
                    }
                    comments.add(event.comment)
                    adapter?.comments?.addAll(0, comments)
                    adapter?.notifyDataSetChanged()
                } else {
                    // The new comment goes right after the first row, so it appears ahead of older
                    // comments.
                    adapter?.comments?.add(1, event.comment)
                    adapter?.notifyDataSetChanged()
                }
            } else {
                // The event's postId is used first, and the parent comment's id only when that is
                // null.
                val replyTargetId = event.postId ?: event.comment.parent?.id
                if (replyTargetId == null) {
                    return
                }
                adapter?.forEachReply {
                    if (it is Comment && it.id == replyTargetId) {
                        if (it.descendantComments == null) {
                            it.descendantComments = ArrayList()
                        }
                        // At most two reply previews are kept, but the count always increases;
                        // with 2 previews and a count of 5, the result is still 2 previews and a
                        // count of 6.
                        if ((it.descendantComments?.size ?: 0) < 2) {
                            it.descendantComments?.add(event.comment)
                        }
                        it.descendantCommentsCount++
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        }
    }
}
