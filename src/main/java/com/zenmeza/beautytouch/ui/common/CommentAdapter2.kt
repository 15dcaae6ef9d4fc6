/*
 * Adapts a paged list that mixes reply-title rows and comments into a RecyclerView, with
 * currentComment pinned as a header row. The parent PagedDataList keys items by comment id, giving
 * titles null. It asks getContentItemType for a view type, then calls the matching create and bind
 * hooks, and the layout resource id itself serves as that view type. Setting currentComment
 * refreshes the whole list and switches the footer on or off. Tapping a content comment opens the
 * comment menu, which is given the current comment's id and onCommentClick.
 */
package com.zenmeza.beautytouch.ui.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.forum.showCommentMenu
import unnamed.Comment
import unnamed.PagedDataList
import unnamed.ReplyTitle
import unnamed.ViewIds
import unnamed.setThrottledClickListener

class CommentAdapter2(
    @LayoutRes itemLayoutResId: Int,
) : PagedDataList<Any?>(itemLayoutResId, { if (it is Comment) it.id else null }) {

    // Setting this forces a full refresh because both the header's content and the footer's
    // visibility depend on it.
    var currentComment: Comment? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var onCommentClick: ((Comment) -> Unit)? = null

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the reply-title layout falls back to a comment row, so an
        // unexpected type still inflates the comment layout.
        return when (viewType) {
            R.layout.item_reply_title_layout -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_reply_title_layout, parent, false)
                TitleViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment_view, parent, false)
                CommentAdapter.CommentViewHolder(view)
            }
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment_view, parent, false)
        return CommentAdapter.CommentViewHolder(view)
    }

    override fun onBindHeaderView(holder: RecyclerView.ViewHolder) {
        // When currentComment is null the header holder is left unbound and keeps whatever it last
        // showed.
        if (holder is CommentAdapter.CommentViewHolder) currentComment?.let {
            holder.bindComment(item = it, replyClickListener = null)
        }
    }

    override fun getContentItemType(position: Int): Int {
        return when (val item = getItem(position)) {
            is ReplyTitle -> R.layout.item_reply_title_layout
            else -> R.layout.item_comment_view
        }
    }

    // The footer appears only while a current comment is set.
    override fun isShowFooter(): Boolean = currentComment != null


    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, item: Any?, position: Int) {
        // item 可以是 ReplyTitle 也可以是 Comment
        if (holder is TitleViewHolder) {
            // A holder and item whose types don't match return without binding instead of
            // throwing.
            val titleObj = item as? ReplyTitle ?: return
            holder.setTitle(titleObj.title)
        } else if (holder is CommentAdapter.CommentViewHolder) {
            val comment = item as? Comment ?: return
            holder.bindComment(item = comment, replyClickListener = null)
            // The like count is hidden on every content comment row, overriding whatever
            // bindComment set.
            holder.itemView.findViewById<TextView>(ViewIds.tvCommentLikeCount).isVisible = false
            // Each bind replaces the previous listener, so a recycled row always opens the menu
            // for its current comment.
            holder.itemView.setThrottledClickListener { view ->
                showCommentMenu(comment, view.context, currentComment?.id, onCommentClick)
            }
        }
    }

    class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun setTitle(title: String) {
            itemView.findViewById<TextView>(ViewIds.tvTitle).text = title
        }
    }


}
