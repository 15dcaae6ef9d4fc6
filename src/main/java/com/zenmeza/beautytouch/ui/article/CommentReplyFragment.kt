/*
 * Shows the replies under one comment: the parent comment, taken from the arguments or fetched by
 * commentId, with a paged reply list below it that api.getCommentReply fills 20 at a time.
 * onCreate reads the arguments and injects the APIs. onViewCreated registers on RxBus, builds the
 * CommentInputHelper and CommentAdapter2, and wires the bottom bar, and initData seeds the adapter
 * from the comment's own descendantComments. The fields comment, adapter and replyId are shared by
 * the loaders, the title and the RxBus handlers, which add or remove rows and keep
 * descendantCommentsCount and the toolbar title in step.
 */
package com.zenmeza.beautytouch.ui.article

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.data.ForumApi
import com.zenmeza.beautytouch.ui.common.BeautyContentBottomBar
import com.zenmeza.beautytouch.ui.common.CommentAdapter2
import com.zenmeza.beautytouch.ui.widget.CommentInputHelper
import com.zenmeza.beautytouch.ui.widget.CommentView
import com.zenmeza.common.data.model.ListResult
import com.zenmeza.common.ui.DeleteCommentEvent
import com.zenmeza.common.ui.SendCommentSuccessEvent
import com.zenmeza.framework.http.ResponseError
import com.zenmeza.framework.http.subscribeWithContext
import javax.inject.Inject
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.AppHelper
import unnamed.BaseListFragment
import unnamed.EmptyStateAdapter
import unnamed.BaseReply
import unnamed.Comment
import unnamed.ReplyTitle
import unnamed.ResourceUtils
import unnamed.AndroidUtilsKt
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import io.reactivex.Observable
import com.hwangjr.rxbus.RxBus
import retrofit2.Response

class CommentReplyFragment : BaseListFragment<ListResult<Comment>>() {

    companion object Factory {
        /**
         * Without a comment, initData fetches it by commentId. Without a replyId, no row is
         * highlighted.
         */
        fun newInstance(commentId: String, comment: Comment?, replyId: String?): CommentReplyFragment {
            return CommentReplyFragment().apply {
                arguments = Bundle().apply {
                    if (comment != null) {
                        putParcelable("comment", comment)
                    }
                    putString("comment_id", commentId)
                    if (replyId != null)
                        putString("replyId", replyId)
                }
            }
        }
    }

    @Inject
    lateinit var api: Api

    @Inject
    lateinit var forumApi: ForumApi

    private var comment: Comment? = null
    private var commentId: String? = null
    private var replyId: String? = null
    private var adapter: CommentAdapter2? = null

    private var commentInput: CommentInputHelper? = null


    private fun highlightReply() {
        // A null replyId means there is nothing to highlight; it is cleared after one highlight,
        // so later page loads don't flash the row again.
        val rId = replyId ?: return

        val datas = adapter?.dataView

        var position = -1

        // Every row is scanned and a later match overwrites an earlier one, so the last row with
        // that id wins.
        datas?.forEachIndexed { index, any ->
            if ((any as? Comment)?.id == rId) {
                position = index
            }
        }


        if (position > -1) {

            // the parent comment header occupies the first row
            position += if (comment != null)
                1
            else
                0

            val arv = view?.findViewById<RecyclerView>(R.id.rvArticleReplys)

            // Example: a reply at index 3 of dataView becomes row 4 when the parent comment is
            // known. findViewByPosition returns null for a row that is not laid out, and then
            // nothing changes and replyId stays set for the next call.
            val v = (arv?.layoutManager as? LinearLayoutManager)?.findViewByPosition(position)
            v?.setBackgroundResource(R.color.colorAccent20)
            v?.postDelayed({
                v.setBackgroundResource(R.drawable.selectable_white)
                replyId = null
            }, 300)
        }
    }

    private fun updateTitle() {
        // The test passes whenever the count is missing or not negative, so a null comment still
        // gets a title, built with 0.
        if ((comment?.descendantCommentsCount ?: 0) >= 0) {
            // view!! throws once the view is gone; the fetch callback in initData checks view
            // first, and the bus handlers run only while registered, between onViewCreated and
            // onDestroyView.
            view!!.findViewById<BeautyTouchToolbar>(R.id.toolbar).title =
                ResourceUtils.getString(R.string.descendant_comments_count,
                    comment?.descendantCommentsCount?.toString() ?: 0)
        }
    }

    @Subscribe(tags = [Tag("event_delete_comment")
    ], thread = EventThread.MAIN_THREAD)
    /**
     * Reacts only to deletions under this thread's parent comment: the matching Comment row is
     * removed and the reply count drops by one.
     */
    fun onCommentDelete(event: DeleteCommentEvent) {
        if (event.contentId == comment?.id) {
            val k = adapter?.dataView?.find {
                it is Comment && it.id == event.commentId
            }
            adapter?.dataView?.remove(k)
            // When one row is left, such as the ReplyTitle that buildItems puts ahead of page 1,
            // the list is emptied rather than showing a title over no replies.
            if (adapter?.dataView?.size == 1) {
                adapter?.dataView?.clear()
            }
            comment?.descendantCommentsCount = comment!!.descendantCommentsCount - 1
            updateTitle()
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        comment = arguments?.getParcelable("comment")
        commentId = arguments?.getString("comment_id")
        replyId = arguments?.getString("replyId")
        // Injection happens here so api and forumApi are set before initData and onPageRequested
        // use them.
        AppHelper.getAppComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? = inflater.inflate(R.layout.layout_article_comment_reply, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so a recreated view registers again and
        // handlers fire only while a view exists.
        RxBus.get().unregister(this)
        commentInput?.dismissDialog()
    }

    @Subscribe
    fun onSendCommentSuccess(
        event: SendCommentSuccessEvent
    ) {
        // Only replies count. The parent id comes from event.postId, or else from the new
        // comment's parent; the row is added only when it belongs to this thread, though the title
        // is refreshed for any parent.
        if (event.type == CommentInputHelper.CommentType.reply) {
            val parentId = event.postId ?: event.comment.parent?.id
            if (parentId != null) {
                if (comment?.id == parentId) {
                    adapter?.addItem(event.comment)
                    // A comment from the arguments is the list's own object, which the list below counts.
                    if (arguments?.containsKey("comment") != true) {
                        comment?.descendantCommentsCount = comment!!.descendantCommentsCount + 1
                    }
                }
                updateTitle()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RxBus.get().register(this)
        activity?.let {
            commentInput = CommentInputHelper(it)
            commentInput?.attach(it)
        }
        view.findViewById<BeautyTouchToolbar>(R.id.toolbar).back = {
            goBack()
        }
        updateTitle()

        view.findViewById<BeautyContentBottomBar>(R.id.bottomBar).let {
            it.setShowComment(false)
            it.setShowFavourite(false)
            it.setShowShare(false)
        }

        commentInput?.bindViews(view.findViewById<CommentView>(R.id.commentView),
            view.findViewById<ImageView>(R.id.ivShadeBg),
            view.findViewById<BeautyContentBottomBar>(R.id.bottomBar))

        view.findViewById<BeautyContentBottomBar>(R.id.bottomBar).setInputCommentClickListener {
            // Nothing opens until the parent comment is known, whether from the arguments or from
            // the fetch in initData.
            comment?.let {
                AnalyticsTracker.track(context, AnalyticsEvent.comment_click,
                    Pair("type", "article"))
                commentInput?.replyTo(it, null, "article")
            }
        }
        // 20 is the same page size that onPageRequested asks the server for.
        adapter = CommentAdapter2(20)
        adapter?.onCommentClick = {
            view.findViewById<BeautyContentBottomBar>(R.id.bottomBar)?.postDelayed({
                commentId?.let { it1 -> commentInput?.replyToParent(it1, it) }
            }, 300)
        }
    }

    override fun onHidden() {
        commentInput?.hideCommentView()
        super.onHidden()
    }

    override fun attachNativeAds(): EmptyStateAdapter<*>? = adapter

    override fun getAdapter(): RecyclerView? = view?.findViewById(R.id.rvArticleReplys)

    override fun getInitialPosts(): SwipeRefreshLayout? = view?.findViewById(R.id.refreshReplyList)

    override fun onPageRequested(page: Int): Observable<Response<ListResult<Comment>>>? {
        val id = commentId ?: return null
        return api.getCommentReply(
            id,
            page,
            20
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // A passed-in comment goes to the adapter at once. Otherwise it is fetched, and the title
        // is redrawn only if the view still exists when the answer arrives.
        if (comment != null) {
            adapter?.currentComment = comment
        } else {
            commentId?.let { id ->
                forumApi.getCommentDetail(id)
                    .subscribeWithContext(context,
                        success = { result ->
                            comment = result.data.data
                            adapter?.currentComment = comment
                            if (view != null) updateTitle()
                        },
                        error = { err ->
                            context?.also { it1 ->
                                AndroidUtilsKt.showToast(it1,
                                    err.errorMessage)
                            }
                        })
            }
        }

        adapter?.setLoadMoreListener(this::loadPage)
        // The embedded replies are loaded as page 1 only when the comment was already present; a
        // comment fetched above arrives later and never runs this block.
        comment?.let {
            it.descendantComments?.let { list ->
                adapter?.replaceData(1, buildItems(list, 1))
                highlightReply()
            }
        }
    }

    override fun onDataLoaded(result: ListResult<Comment>?, page: Int) {
        // A null result leaves the list as it is; hasMore from the server tells the adapter
        // whether another page may follow.
        if (result != null) {
            adapter?.setPageData(page, buildItems(result.data, page), result.hasMore)
            highlightReply()
        }
    }

    /**
     * Page 1 with replies gets an "all reply" title row on top; other pages and empty lists don't.
     * Example: page 1 with 3 comments gives 4 items, and page 2 with 3 comments gives 3.
     */
    private fun buildItems(list: List<Comment>, page: Int): List<BaseReply> {
        return mutableListOf<BaseReply>().apply {
            if (list.isNotEmpty() && page == 1) {
                add(ReplyTitle(ResourceUtils.getString(R.string.all_reply)))
            }
            addAll(list)
        }.toList()
    }

    override fun showLoadError(err: ResponseError) {
        adapter?.setLoadError()
        context?.also { AndroidUtilsKt.showToast(it, err.errorMessage) }
    }

    override fun getScreenName(): String = "CommentReply"
}
