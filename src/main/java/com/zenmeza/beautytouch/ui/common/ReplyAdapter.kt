/*
 * Shows a paged list of reply comments in one row layout, with PagedDataList keying items by
 * comment id. Each row renders its content through showCommentContent with a press background. A
 * throttled tap on that content reports the adapter's replyId together with the tapped comment to
 * onReplyItemClick.
 */
package com.zenmeza.beautytouch.ui.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.forum.showCommentContent
import com.zenmeza.common.ui.EllipsizeTextView
import unnamed.Comment
import unnamed.PagedDataList
import unnamed.ViewIds
import unnamed.setThrottledClickListener

class ReplyAdapter(
    private val replyId: String?,
    @LayoutRes itemLayoutResId: Int,
    private val onReplyItemClick: (replyId: String, comment: Comment) -> Unit,
) : PagedDataList<Comment>(itemLayoutResId, {
    it.id
}) {

    override fun getContentItemType(position: Int): Int {
        // Every content row uses the same type, so onCreateContentViewHolder never needs to look
        // at viewType.
        return R.layout.item_reply_view
    }

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): ReplyAdapter.ReplyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_reply_view, parent, false)
        return ReplyViewHolder(view)
    }


    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, item: Comment?, position: Int) {
        // Null items or holders of another class are skipped without binding.
        if (holder !is ReplyViewHolder || item == null) return
        holder.bind(item)
        // 点击回复
        holder.itemView.findViewById<EllipsizeTextView>(ViewIds.tvReplyContent).setThrottledClickListener {
            // When the adapter was built with a null replyId, taps on a reply do nothing.
            replyId?.let { replyId -> onReplyItemClick?.invoke(replyId, item) }
        }
    }

    class ReplyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Comment) {
            itemView.findViewById<EllipsizeTextView>(ViewIds.tvReplyContent).showPressBg = true
            showCommentContent(item, itemView.findViewById<EllipsizeTextView>(ViewIds.tvReplyContent))
        }
    }
}
