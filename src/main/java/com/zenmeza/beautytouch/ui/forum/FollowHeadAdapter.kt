/*
 * Extends the forum post list adapter with a header row that shows followed tags in a
 * ForumTagView. Setting followList or headerVisible calls notifyDataSetChanged, so the header is
 * rebound through onBindHeaderView and isShowFooter is checked again.
 */
package com.zenmeza.beautytouch.ui.forum

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.forumhot.ForumTagView
import unnamed.ForumTagDetailData
import unnamed.bindVisibility

class FollowHeadAdapter : ForumPostAdapter(false, "follow") {
    var followList: List<ForumTagDetailData>? = null
        set(value) {
            field = value
            // Every assignment redraws the whole list, even when the new list equals the old one.
            notifyDataSetChanged()
        }
    var headerVisible: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): FollowHeadHolder {
        return FollowHeadHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_forum_followed_head_layout, parent, false)
        )
    }

    override fun onBindHeaderView(holder: RecyclerView.ViewHolder) {
        if (holder is FollowHeadHolder) {
            holder.bindHeader()
        }
    }

    override fun isShowFooter(): Boolean {
        // Example: headerVisible true with an empty list gives false, and a null list also gives
        // false because null == true is false.
        return headerVisible && followList?.isNotEmpty() == true
    }

    inner class FollowHeadHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bindHeader() {
            // bindVisibility gets a check on whether followList is set; setData below runs only
            // for a non-null list.
            itemView.findViewById<ForumTagView>(R.id.forumTag)?.bindVisibility {
                followList != null
            }
            followList?.also {
                itemView.findViewById<ForumTagView>(R.id.forumTag)?.setData(it)
            }
        }
    }

}
