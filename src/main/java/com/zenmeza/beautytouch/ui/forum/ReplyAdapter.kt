/*
 * Shows a paged list of ForumPost replies. Each row shows the reply's content, its formatted time
 * and the content of the post it points to (item.post). Rows are keyed by ReplyIdSelector, and
 * when there are no items the empty view shows its hint and icon. Tapping a row, or its content
 * text, passes the referenced post's id and that post to replyClickListener.
 */
package com.zenmeza.beautytouch.ui.forum

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.ui.EllipsizeTextView
import unnamed.PagedDataList
import unnamed.bindVisibility
import unnamed.setThrottledClickListener

class ReplyAdapter(source: String?, pageSize: Int) : PagedDataList<ForumPost>(pageSize, ReplyIdSelector) {

    /**
     * Receives the referenced post's id and the post itself; while it is unset, taps do nothing.
     */
    var replyClickListener: ((String, ForumPost) -> Unit)? = null

    /**
     * Every content row uses the same view type, 0.
     */
    override fun getContentItemType(position: Int): Int {
        return 0
    }

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): ReplyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_other_reply, parent, false)
        return ReplyViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, item: ForumPost?, position: Int) {
        if (holder is ReplyViewHolder) {
            holder.bind(item)
            // The listener is set again on each bind so it captures the current item; items
            // without a referenced post, or without its id, ignore taps.
            holder.itemView.setThrottledClickListener {
                item?.post?.let {
                    it.id?.let {
                        replyClickListener?.invoke(it, item.post!!)
                    }
                }
            }
            // The content text gets its own listener as well, so taps on it reach the same
            // callback.
            holder.itemView.findViewById<EllipsizeTextView>(R.id.tvContent).setThrottledClickListener {
                item?.post?.let {
                    it.id?.let {
                        replyClickListener?.invoke(it, item.post!!)
                    }
                }
            }
        }
    }

    override fun isShowEmpty(): Boolean {
        return true
    }

    override fun getNormalHintText(): Int {
        return R.string.no_data_forum_comment_by_me
    }

    override fun getNormalIconRes(): Int {
        return R.drawable.ic_no_data_comment
    }

    class ReplyViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        fun bind(item: ForumPost?) {
            itemView.findViewById<TextView>(R.id.tvTime).apply {
                text = item?.formatCreatedAt
                // isShowCreateTime comes from ForumPostTimeFormatter's grouping; a null item hides
                // the time.
                bindVisibility { item?.isShowCreateTime ?: false }
            }
            itemView.findViewById<TextView>(R.id.tvReply).apply {
                text = item?.content
            }
            itemView.findViewById<EllipsizeTextView>(R.id.tvContent).apply {
                text = item?.post?.content
            }
        }
    }
}
