/*
 * Supplies reply-message rows to a paged list: each row shows the commenter's avatar, name, time
 * and text, an unread marker, and a line quoting what the comment replies to; a tap passes the
 * Comment and its position to clickListener. PagedDataList calls onCreateContentViewHolder to
 * inflate item_reply_msg_layout and onBindContentViewHolder, which skips null beans and otherwise
 * fills the row via ReplyViewHolder.bindBean. Deleted comments, parents or posts appear as a
 * placeholder string, and a deleted reply target is struck through by setStrikethroughText from
 * the placeholder to the end of the line.
 */
package com.zenmeza.beautytouch.ui.user

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.meltatec.hayaa.R
import unnamed.Comment
import unnamed.CurrentUserHolder
import unnamed.PagedDataList
import unnamed.ViewIds
import unnamed.bindGone
import unnamed.dpToPx
import unnamed.getString2
import unnamed.getStringRes
import unnamed.loadFixedSize
import unnamed.setThrottledClickListener
import unnamed.transform

class ReplyMsgAdapter(pageSize: Int = 20) : PagedDataList<Comment>(pageSize) {

    var clickListener: ((bean: Comment, position: Int) -> Unit)? = null

    override fun hasMore(): Boolean {
        // Same rule as the follow list: because && groups before ||, this is true when the user is
        // logged out, or when there is no content and isEmptyActionEnabled is set.
        val hasMore = !CurrentUserHolder.userComponent.isLoggedIn
                || getContentCount() <= 0 && isEmptyActionEnabled
        return hasMore
    }

    override fun getContentItemType(position: Int): Int {
        return 0
    }

    override fun getRefreshActionText(): Int = R.string.go_to_login

    override fun getNormalHintText(): Int = R.string.no_data_msg_reply

    override fun getNormalIconRes(): Int = R.drawable.ic_no_data_msg

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): ReplyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_reply_msg_layout, parent, false)
        return ReplyViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, bean: Comment?, position: Int) {
        // A null bean gets neither a bind nor a new listener, so a recycled row keeps its earlier
        // content and click handler.
        if (bean != null && holder is ReplyViewHolder) {
            holder.bindBean(bean, position)
            holder.itemView?.setThrottledClickListener {
                clickListener?.invoke(bean, position)
            }
        }
    }

    class ReplyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindBean(bean: Comment, position: Int) {
            itemView.findViewById<SimpleDraweeView>(ViewIds.ivHeaderAvatar).loadFixedSize(bean.user?.avatarUrl(), 30)
            itemView.findViewById<TextView>(ViewIds.tvCommentName).text = bean.user?.name
            // A missing createdAt yields null, which clears the time left from a previous row.
            itemView.findViewById<TextView>(ViewIds.tvCommentTime).text = bean.createdAt?.transform()
            // Both branches set text, background and padding, because holders are reused and a
            // deleted row's background and padding would otherwise carry over to the next row.
            itemView.findViewById<TextView>(ViewIds.tvComment).apply {
                if (bean.isDeleted) {
                    setText(R.string.comment_is_deleted)
                    setBackgroundResource(R.color.color_f5)
                    // Deleted text sits in a padded box, 8 dp left and right and 2 dp top and
                    // bottom, each converted to pixels and truncated by toInt().
                    val padding = itemView.context.dpToPx(8f).toInt()
                    val padding2 = itemView.context.dpToPx(2f).toInt()
                    setPadding(padding, padding2, padding, padding2)
                } else {
                    text = bean.content
                    setBackgroundResource(R.color.transparent)
                    val padding = itemView.context.dpToPx(0f).toInt()
                    setPadding(padding, padding, padding, padding)
                }
            }
            itemView.findViewById<ImageView>(ViewIds.ivNewMsgTip).bindGone { bean.isReaded }
            // A commentKind not listed below matches no branch, so tvReply keeps the visibility
            // and text from the row this holder showed before.
            itemView.findViewById<TextView>(ViewIds.tvReply).apply {
                //源类型:video视频,post帖子, investigation 问卷，article_pgc 官方文章
                when (bean.commentKind) {
                    "video", "article_pgc", "investigation" -> {
                        // For these kinds the quoted line is the parent comment and is hidden when
                        // there is none; a parent with null content sets the text to null.
                        if (bean.parent != null) {
                            visibility = View.VISIBLE
                            if (bean.parent!!.isDeleted) {
                                val commentIsDeleted = getStringRes(R.string.comment_is_deleted)
                                // The placeholder is formatted into my_comment, and then only the
                                // placeholder part of the result is struck through.
                                val replyDeletedBean = getString2(R.string.my_comment, commentIsDeleted)
                                setStrikethroughText(this, commentIsDeleted, replyDeletedBean)
                            } else {
                                text = bean.parent!!.content?.let { getString2(R.string.my_comment, it) }
                            }
                        } else {
                            visibility = View.GONE
                        }
                    }
                    "post" -> {
                        // For posts, a root comment quotes its post through topic_relate_me, while
                        // a nested reply quotes its parent comment the same way the video branch
                        // does.
                        if (bean.isRootComment) {
                            if (bean.post != null) {
                                visibility = View.VISIBLE
                                if (bean.post!!.isDeleted) {
                                    val topic = getStringRes(R.string.topic_is_deleted)
                                    val replyBean = getString2(R.string.topic_relate_me, topic)
                                    setStrikethroughText(this, topic, replyBean)
                                } else {
                                    text = bean.post!!.content?.let { getString2(R.string.topic_relate_me, it) }
                                }
                            } else {
                                visibility = View.GONE
                            }
                        } else {
                            if (bean.parent != null) {
                                visibility = View.VISIBLE
                                if (bean.parent!!.isDeleted) {
                                    val commentIsDeleted = getStringRes(R.string.comment_is_deleted)
                                    val replyDeletedBean = getString2(R.string.my_comment, commentIsDeleted)
                                    setStrikethroughText(this, commentIsDeleted, replyDeletedBean)
                                } else {
                                    text = bean.parent!!.content?.let { getString2(R.string.my_comment, it) }
                                }
                            } else {
                                visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }

        // Strikes through replyBean from the first occurrence of target to its end
        private fun setStrikethroughText(tv: TextView, target: String, replyBean: String) {
            val spannableString = SpannableString(replyBean)
            val strikethroughSpan = StrikethroughSpan()
            // For example, with replyBean "Re: gone" and target "gone", start is 4 and end is 8,
            // so only "gone" is struck through; SPAN_EXCLUSIVE_EXCLUSIVE stops the span from
            // growing over text inserted at either edge.
            val start = replyBean.indexOf(target)
            val end = replyBean.length
            spannableString.setSpan(strikethroughSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv.text = spannableString
        }
    }

}
