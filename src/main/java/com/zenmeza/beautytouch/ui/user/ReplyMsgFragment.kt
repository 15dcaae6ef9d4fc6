package com.zenmeza.beautytouch.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.data.ForumApi
import com.zenmeza.beautytouch.ui.article.BeautyTouchToolbar
import com.zenmeza.beautytouch.widget.MessageOptionPopup
import com.zenmeza.common.data.model.ListResult
import com.zenmeza.framework.http.ResponseError
import retrofit2.Response
import unnamed.ForumNavigator
import unnamed.PagedDataList
import unnamed.BaseListFragment
import unnamed.RedPointStore
import unnamed.UserHelper
import unnamed.DiskCache
import unnamed.Comment
import unnamed.ViewIds
import unnamed.AppHelper
import io.reactivex.Observable
import unnamed.alertBuilderWithMessage
import unnamed.dpToPx
import unnamed.showConfirmDialog
import unnamed.showToast
import unnamed.showToastRes
import java.util.HashMap
import javax.inject.Inject

/**
 * Lists reply messages of the "comment" kind, caching them under "message_list" and keeping the
 * newComment unread count in step.
 */
class ReplyMsgFragment : BaseListFragment<ListResult<Comment>>() {
    @Inject
    lateinit var api: Api

    @Inject
    lateinit var forumApiService: ForumApi

    @Inject
    lateinit var cacheManager: DiskCache

    @Inject
    lateinit var userHelper: UserHelper

    @Inject
    lateinit var newReadPointManager: RedPointStore

    @Inject
    lateinit var messageHelper: MessageRepository

    private var pagedAdapter: ReplyMsgAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before onViewCreated, which reads the injected fields.
        AppHelper.getAppComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_msg_list_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    // Raises the stored unread count when the list holds more unread messages than it says
    private fun updateNewReadPoint() {
        val currentPagedAdapter = pagedAdapter ?: return
        currentPagedAdapter.dataView.isNotEmpty()
        val pagedData = currentPagedAdapter.dataView
        var actualUnreadCount = 0
        pagedData.forEach { msg ->
            if (!msg.isReaded) {
                actualUnreadCount++
            }
        }
        val currentRedPointCount = newReadPointManager.newComment.unReadCount
        // The stored count is only ever raised, never lowered. With 3 unread in the list and 1
        // stored it becomes 3, but a stored 5 stays 5.
        if (actualUnreadCount > currentRedPointCount) {
            newReadPointManager.newComment.unReadCount = actualUnreadCount
        }
    }

    private fun showMoreMenu() {
        val currentContext = context ?: return
        MessageOptionPopup.create(
            currentContext,
            (findViewCached(ViewIds.toolbar) as BeautyTouchToolbar)
                .findViewById<View>(ViewIds.ivToolbarMore) as ImageView,
            currentContext.dpToPx(10f).toInt()
        ).apply {
            listener = object : MessageOptionPopup.MessageOptionListener {
                override fun onDelete() {
                    // Asks for confirmation first; on failure only a message from the server is
                    // shown.
                    currentContext.alertBuilderWithMessage(getString(R.string.set_all_msg_del_tip))
                        .showConfirmDialog(okAction = {
                            messageHelper.deleteAllMessages(this@ReplyMsgFragment, "comment") { success, msg ->
                                if (success) {
                                    newReadPointManager.newComment.clear()
                                    pagedAdapter?.setPageData(1, emptyList(), true)
                                    // The cache is overwritten as well, so reopening the screen
                                    // does not restore the deleted messages.
                                    cacheManager.putList(
                                        "message_list",
                                        emptyList<Comment>()
                                    )
                                } else if (msg != null) {
                                    currentContext.showToast(msg)
                                }
                            }
                        })
                }

                override fun onRead() {
                    currentContext.alertBuilderWithMessage(getString(R.string.set_all_msg_readed_tip))
                        .showConfirmDialog(okAction = {
                            val currentPagedAdapter = pagedAdapter
                            if (currentPagedAdapter != null) {
                                messageHelper.markAllRead(this@ReplyMsgFragment, "comment") { success, msg ->
                                    if (success) {
                                        // Items are changed in place, so the whole list is redrawn
                                        // and the cache is rewritten to keep the read state after
                                        // a restart.
                                        currentPagedAdapter.foreEachDataItem { it.isReaded = true }
                                        currentPagedAdapter.notifyDataSetChanged()
                                        cacheManager.putList(
                                            "message_list",
                                            currentPagedAdapter.dataView
                                        )
                                        newReadPointManager.newComment.clear()
                                    } else if (msg != null) {
                                        currentContext.showToast(msg)
                                    }
                                }
                            }
                        })
                }
            }
            show()
        }
    }

    private fun initViews() {
        (findViewCached(ViewIds.toolbar) as BeautyTouchToolbar).back = { onBackPressed() }
        (findViewCached(ViewIds.toolbar) as BeautyTouchToolbar)
            .title = getString(R.string.reply_msg_title)
        (findViewCached(ViewIds.toolbar) as BeautyTouchToolbar)
            .menuClickCallback = { showMoreMenu() }

        pagedAdapter = ReplyMsgAdapter().apply {
            clickListener = { item, pos ->
                handleItemClick(item, pos)
            }
            setLoadMoreListener { page -> loadPage(page) }
        }

        // The cached list is shown as page 1 before any network page arrives, so the screen is not
        // empty; the more button appears only when items exist.
        cacheManager.getList("message_list", Comment::class.java)?.let { cached ->
            pagedAdapter?.setPageData(1, cached, true)
            (findViewCached(ViewIds.toolbar) as BeautyTouchToolbar)
                .ivToolbarMoreIsVisible = (pagedAdapter?.getContentCount() ?: 0) > 0
        }

        // Opening this screen hides the new-message tip.
        newReadPointManager.newComment.setFlag(false)
    }

    override fun attachNativeAds(): PagedDataList<*>? = pagedAdapter

    override fun getAdapter(): RecyclerView? = findViewCached(ViewIds.rvMsgList) as RecyclerView?

    override fun getInitialPosts(): SwipeRefreshLayout? = findViewCached(ViewIds.srlMsgList) as SwipeRefreshLayout?

    override fun getPendingPosts(): Boolean = !userHelper.isLoggedIn

    /**
     * Pages are requested 20 items at a time.
     */
    override fun onPageRequested(pageNo: Int): Observable<Response<ListResult<Comment>>>? =
        api.messageBoxesCommentList(pageNo, 20)

    private fun markItemRead(item: Comment, pos: Int) {
        val currentPagedAdapter = pagedAdapter ?: return
        val id = item.id ?: return
        messageHelper.markMessageRead(this, id) { success, msg ->
            if (success && pos >= 0 && pos < currentPagedAdapter.getContentCount()) {
                val wasRead = item.isReaded
                item.isReaded = true
                currentPagedAdapter.notifyDataSetChanged()
                if (!wasRead) newReadPointManager.newComment.decrement()
                cacheManager.putList(
                    "message_list",
                    currentPagedAdapter.dataView
                )
            }
        }
    }

    override fun onDataLoaded(data: ListResult<Comment>?, pageNo: Int) {
        val currentPagedAdapter = pagedAdapter ?: return
        data?.let {
            currentPagedAdapter.isLoading = true
            // The cache keeps only the entries of the most recently loaded page under the shared
            // key.
            cacheManager.putList("message_list", it.data)
            currentPagedAdapter.setListResult(pageNo, it)
            updateNewReadPoint()
            (findViewCached(ViewIds.toolbar) as BeautyTouchToolbar)
                .ivToolbarMoreIsVisible = currentPagedAdapter.getContentCount() > 0
        }
    }

    override fun showLoadError(error: ResponseError) {
        pagedAdapter?.isLoading = true
        context?.showToast(error.errorMessage)
    }

    private fun handleItemClick(item: Comment, pos: Int) {
        val currentContext = context ?: return
        when (item.commentKind) {
            "article_pgc", "investigation", "video" -> {
                // A root comment opens its parent and a reply opens its root. When that target is
                // null nothing is opened, but the item is still marked read.
                val target = if (item.isRootComment) item.parent else item.root
                target?.let { nonNullTarget ->
                    ForumNavigator.openComment(
                        currentContext,
                        nonNullTarget.id
                    )
                }
                markItemRead(item, pos)
            }
            "post" -> {
                // Without a post the click is ignored and the item stays unread.
                val post = item.post ?: return
                if (post.isDeleted) {
                    // post is deleted, show error info
                    markItemRead(item, pos)
                    currentContext.showToastRes(R.string.topic_is_deleted)
                } else {
                    ForumNavigator.openForumPost(
                        currentContext,
                        post.id ?: return,
                        null,
                        false,
                        "reply_msg"
                    )
                    markItemRead(item, pos)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view, so the cached views must be dropped here or later
        // lookups would return views from the destroyed hierarchy.
        clearCache()
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun findViewCached(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // Only found views are cached; a missing view is looked up again on the next call instead
        // of being remembered as null.
        return viewCache?.get(viewId) ?: run {
            view?.findViewById<View>(viewId)?.also { viewCache?.put(viewId, it) }
        }
    }

    override fun clearCache() {
        viewCache?.clear()
    }

    override fun getScreenName(): String = "ReplyMsg"

    companion object {
        fun newInstance(): ReplyMsgFragment {
            return ReplyMsgFragment()
        }
    }
}
