/*
 * Feeds a RecyclerView with a list made of a hot-comment section followed by a paged section of
 * regular comments, building on EmptyStateAdapter, whose empty-state, footer and load-more hooks
 * it overrides. Adapter positions map first into hotComments and then into comments, and each
 * item's class picks one of three layouts: a header, a "read more hot" row or a comment row.
 * Paging goes out through the load-more listener, which asks the caller for page + 1, and comes
 * back through addComments, which records the page reached. Comment rows like and unlike
 * optimistically, open author profiles, and preview at most two nested replies through
 * ReplyAdapter.
 */
package com.zenmeza.beautytouch.ui.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.article.formatCount
import com.zenmeza.beautytouch.ui.forum.showCommentContent
import com.zenmeza.beautytouch.ui.forum.showCommentMenu
import com.zenmeza.beautytouch.widget.BindingViewHolder
import com.zenmeza.common.ui.login.loginAndToastError
import com.zenmeza.framework.http.bindLifecycle
import com.zenmeza.framework.http.subscribeNoContext
import kotlinx.android.synthetic.main.item_comment_view.view.*
import unnamed.AnalyticsEvent
import unnamed.Analytics
import unnamed.AppHelper
import unnamed.BaseReply
import unnamed.Comment
import unnamed.CommentHeader
import unnamed.CommentTitleBinding
import unnamed.EmptyStateAdapter
import unnamed.ForumNavigator
import unnamed.ReadMoreComment
import unnamed.ResourceUtils
import unnamed.loadFixedSize
import unnamed.setThrottledClickListener
import unnamed.showToastRes
import unnamed.transform

open class CommentAdapter(
        private val recycledViewPool: RecyclerView.RecycledViewPool,
        private val pageSize: Int,
        private val targetId: String?) : EmptyStateAdapter<Any?>() {

    /**
     * Last page number passed to addComments; it starts at 0, so the first load-more request asks
     * for page 1.
     */
    private var page = 0

    private val hotComments = mutableListOf<BaseReply>()
    /**
     * Rendered after hotComments, so its items occupy positions starting at hotComments.size.
     */
    val comments = mutableListOf<BaseReply>()
    private var onLoadMoreListener: ((int: Int) -> Unit)? = null
    private var moreClickListener: (() -> Unit)? = null
    private var replyClickListener: ((Comment) -> Unit)? = null

    fun getHotComments(): List<BaseReply> = hotComments

    fun setMoreClickListener(listener: (() -> Unit)?) {
        moreClickListener = listener
    }

    fun getMoreClickListener(): (() -> Unit)? = moreClickListener

    fun setOnReplyClickListener(listener: ((Comment) -> Unit)?) {
        replyClickListener = listener
    }

    fun setOnReplySubmit(s: ((String, Comment) -> Unit)?) {

    }

    /**
     * Wraps the caller's listener in the base loadMoreListener, which reads page when it fires;
     * after addComments(3, ...) the next request is for page 4.
     */
    fun setOnLoadMoreListener(listener: ((int: Int) -> Unit)?) {
        onLoadMoreListener = listener
        loadMoreListener = {
            onLoadMoreListener?.invoke(page + 1)
        }
    }

    fun getOnLoadMoreListener(): ((Int) -> Unit)? = onLoadMoreListener

    fun getReplyClickListener(): ((Comment) -> Unit)? = replyClickListener

    /**
     * Visits items in display order: hot comments first, then regular ones.
     */
    fun forEachReply(block: (BaseReply) -> Unit) {
        hotComments.forEach(block)
        comments.forEach(block)
    }

    /**
     * viewType is the layout id returned by getContentItemType, so one value picks both the layout
     * and the holder class; any other type gets a comment row.
     */
    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_comment_title -> CommentTitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_comment_title, parent, false))
            R.layout.item_read_more_hot_comment -> MoreHotCommentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_read_more_hot_comment, parent, false))
            else -> CommentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_comment_view, parent, false))
        }
    }

    fun setHotComments(data: List<BaseReply>) {
        hotComments.clear()
        hotComments.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * @param hasMore 为true时认为还有更多数据；为null时按本页数量是否达到 pageSize - 2 判断
     */
    fun addComments(newPage: Int, data: List<BaseReply>, hasMore: Boolean?) {
        // Page 1 replaces the list and every other page appends, so the same page loaded twice
        // adds its items twice.
        if (newPage == 1) {
            comments.clear()
        }
        // Example with pageSize 20 and hasMore null: 17 items gives 17 < 18, so false; 18 items
        // gives true.
        val hasMore = when {
            hasMore != null -> hasMore
            data.size < pageSize - 2 -> false
            else -> true
        }
        comments += data
        page = newPage
        notifyDataSetChanged()
        // The footer is hidden only when more data is expected; otherwise it is left as the base
        // adapter has it.
        if (hasMore) {
            hideFooter()
        }
    }

    /**
     * Items are removed from both lists, and the count on a trailing CommentHeader goes down by
     * exactly one, however many items matched.
     */
    fun removeComments(predicate: (BaseReply) -> Boolean) {
        hotComments.removeAll { predicate(it) }
        comments.removeAll { predicate(it) }
        (comments.lastOrNull() as? CommentHeader)?.let { it.count = it.count - 1 }

        // If a single item is left across both lists, both are emptied and the adapter shows its
        // empty state, for example when a header is left with no comments under it.
        if (hotComments.size + comments.size == 1) {
            hotComments.clear()
            comments.clear()
        }
        notifyDataSetChanged()
    }

    override fun getContentCount(): Int = hotComments.size + comments.size

    override fun getContentItemType(position: Int): Int {
        return when (getItem(position)) {
            is CommentHeader -> R.layout.item_comment_title
            is ReadMoreComment -> R.layout.item_read_more_hot_comment
            else -> R.layout.item_comment_view
        }
    }

    /**
     * Example with 2 hot and 5 regular items: position 1 gives hotComments[1], position 4 gives
     * comments[2], and position 7 gives null.
     */
    override fun getItem(position: Int): Any? {
        return when {
            position < hotComments.size -> hotComments[position]
            position - hotComments.size < comments.size -> comments[position - hotComments.size]
            else -> null
        }
    }

    override fun getNormalIconRes(): Int = R.drawable.ic_no_data_comment

    override fun getNormalHintText(): Int = R.string.no_data_comment

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, item: Any?, position: Int) {
        when (holder) {
            is CommentViewHolder -> {
                // A tap on a nested reply opens the parent comment, passing the id of the reply
                // that was tapped.
                holder.bindComment(recycledViewPool, item, replyClickListener = { context, _, reply ->
                    (item as? Comment)?.let { comment -> ForumNavigator.openComment(context, comment.id, comment, reply.id) }
                })

                if (item is Comment) {
                    // Listeners are set again on every bind because holders are recycled between
                    // comments.
                    holder.itemView.tvShowMoreReply.setThrottledClickListener {
                        Analytics.track(holder.itemView.context, AnalyticsEvent.look_more_reply)

                        holder.itemView.context?.let { context -> ForumNavigator.openComment(context, item.id, item) }
                    }

                    // getReplyClickListener() is read when the row is tapped, so the menu uses
                    // whatever listener is set at that moment.
                    holder.itemView.setThrottledClickListener { view -> showCommentMenu(item, view.context, targetId, getReplyClickListener()) }
                }
            }

            is CommentTitleViewHolder -> holder.binding?.let { it.bind(item as? CommentHeader) }

            is MoreHotCommentViewHolder -> holder.itemView.setThrottledClickListener {
                // Tracks the event before the click is handed to the caller's moreClickListener,
                // if one is set.
                Analytics.track(holder.itemView.context, AnalyticsEvent.look_more_hot_comm)
                moreClickListener?.invoke()
            }
        }
    }

    class CommentTitleViewHolder(view: View) : BindingViewHolder<CommentTitleBinding>(view)

    class MoreHotCommentViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * A liked comment with a count of 0 is bumped to 1 on the model itself, so a selected like
         * never shows 0.
         */
        private fun TextView.updateLikeCount(comment: Comment) {
            if (comment.isCurrentUserLikeIt && comment.likesCount == 0) {
                comment.likesCount = 1
            }

            text = formatCount(comment.likesCount)
            isSelected = comment.isCurrentUserLikeIt
        }

        /**
         * @param replyClickListener (context, commentId, comment)
         */
        fun bindComment(recycledViewPool: RecyclerView.RecycledViewPool? = null, item: Any?, showTotal: Boolean = true, replyClickListener: ((Context, String, Comment) -> Unit)?, showMoreReply: Boolean = false) {
            if (item is Comment) {
                itemView.tvCommentLikeCount.setThrottledClickListener {
                    // The like state and count change locally before the request is sent, and the
                    // empty subscriber discards the response, so the UI is driven by local state.
                    it.context.loginAndToastError {
                        val likeObservable = if (item.isCurrentUserLikeIt) {
                            item.isCurrentUserLikeIt = false
                            item.likesCount--
                            AppHelper.getAppComponent().getForumApi().cancelLikeComment(item.id)
                        } else {
                            item.isCurrentUserLikeIt = true
                            item.likesCount++
                            AppHelper.getAppComponent().getForumApi().likeComment(item.id)
                        }
                        likeObservable.bindLifecycle(itemView.context).subscribeNoContext { }
                        itemView.tvCommentLikeCount.updateLikeCount(item)
                    }
                }

                item.user?.let { user ->
                    itemView.ivCommentAvatar.loadFixedSize(user.avatarUrl(), 32)
                    itemView.tvCommentUserName.text = user.name
                    // Anonymous authors show a toast instead of opening a profile; the avatar and
                    // the name share this action.
                    val openProfile: () -> Unit = {
                        if (!item.isAnonymous) {
                            ForumNavigator.openUserProfile(itemView.context, user)
                        } else {
                            itemView.context.showToastRes(R.string.click_anonymous_user)
                        }
                    }
                    itemView.ivCommentAvatar.setThrottledClickListener { openProfile() }
                    itemView.tvCommentUserName.setThrottledClickListener { openProfile() }
                }

                // A tap on the content text is forwarded to the row, so it opens the same comment
                // menu.
                itemView.tvCommentContent.setThrottledClickListener { itemView.performClick() }
                showCommentContent(item, itemView.tvCommentContent)

                itemView.tvCommentTime.text = item.createdAt?.transform()

                itemView.tvCommentLikeCount.updateLikeCount(item)

                // showTotal set to false hides both the nested replies and the "more replies"
                // link.
                if (!item.descendantComments.isNullOrEmpty() && showTotal) {
                    val layoutManager = LinearLayoutManager(itemView.context)
                    // Lets the nested list hand its child views back for recycling when it is
                    // detached from the window.
                    layoutManager.recycleChildrenOnDetach = true
                    itemView.rvCommentInternalReplay.layoutManager = layoutManager

                    // The callback adds this row's context and passes the reply's comment id and
                    // comment on to replyClickListener.
                    val adapter = ReplyAdapter(item.id, 10) { commentId, comment ->
                        val context = itemView.context
                        replyClickListener?.invoke(context, commentId, comment)
                    }
                    item.descendantComments?.let {
                        // Only the first two replies are shown; with 5 replies, subList(0, 2)
                        // passes a view of the first two.
                        adapter.replaceData(1, if (it.size > 2) it.subList(0, 2) else it)
                    }
                    adapter.notifyDataSetChanged()

                    itemView.rvCommentInternalReplay.adapter = adapter
                    itemView.replyContainerLayout.visibility = View.VISIBLE
                } else {
                    itemView.replyContainerLayout.visibility = View.GONE
                }

                // Counts the replies beyond the two previews; for example, descendantCommentsCount
                // 7 shows a link for 5 more.
                if (item.descendantCommentsCount > 2 && showTotal) {
                    itemView.tvShowMoreReply.visibility = View.VISIBLE
                    itemView.tvShowMoreReply.text = ResourceUtils.getString(R.string.look_topic_more_reply, item.descendantCommentsCount - 2)
                } else {
                    itemView.tvShowMoreReply.visibility = View.GONE
                }
            }
        }
    }
}
