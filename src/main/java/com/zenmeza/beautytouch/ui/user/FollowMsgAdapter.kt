/*
 * Supplies follow-message rows to a paged list: each row shows the follower's avatar, name and
 * relative follow time, and a tap passes the bound bean and its position to clickListener.
 * PagedDataList drives the adapter, calling onCreateContentViewHolder to inflate item_follow_msg
 * and onBindContentViewHolder to fill it through FollowViewHolder. The remaining overrides supply
 * the login action text and the empty-state hint and icon.
 */
package com.zenmeza.beautytouch.ui.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.meltatec.hayaa.R
import unnamed.CurrentUserHolder
import unnamed.FollowMsgBean
import unnamed.PagedDataList
import unnamed.TimeFormatter
import unnamed.ViewIds
import unnamed.loadFixedSize
import unnamed.setThrottledClickListener

class FollowMsgAdapter(pageSize: Int = 20) : PagedDataList<FollowMsgBean>(pageSize) {

    var clickListener: ((bean: FollowMsgBean, position: Int) -> Unit)? = null

    override fun hasMore(): Boolean {
        // Since && binds tighter than ||, this is true when the user is logged out, or when there
        // are no content rows (count 0 or less) and isEmptyActionEnabled is set; a logged-in user
        // with at least one row always gets false.
        val hasMore = !CurrentUserHolder.userComponent.isLoggedIn
                || getContentCount() <= 0 && isEmptyActionEnabled
        return hasMore
    }

    override fun getContentItemType(position: Int): Int {
        // Every row uses the single view type 0, so onCreateContentViewHolder never needs to look
        // at viewType.
        return 0
    }

    override fun getRefreshActionText(): Int = R.string.go_to_login

    override fun getNormalHintText(): Int = R.string.no_data_msg_follow

    override fun getNormalIconRes(): Int = R.drawable.ic_no_data_follow

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): FollowViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_follow_msg, parent, false)
        return FollowViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, bean: FollowMsgBean?, position: Int) {
        if (holder is FollowViewHolder) {
            holder.bindBean(bean)
            // The throttled listener is reattached on each bind so that it captures this bind's
            // bean and position; with a null bean a tap calls nothing.
            holder.itemView?.setThrottledClickListener {
                bean?.let {
                    clickListener?.invoke(it, position)
                }
            }
        }
    }

    class FollowViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindBean(bean: FollowMsgBean?) {
            // With a null bean nothing is set, so a recycled holder keeps whatever the previous
            // row left in its views.
            if (bean != null) {
                // Avatar, name and follow time are set only when the message carries a user,
                // and cleared otherwise.
                bean.user?.apply {
                    itemView.findViewById<SimpleDraweeView>(ViewIds.ivAvatar).loadFixedSize(avatarUrl(), 32)
                    itemView.findViewById<TextView>(ViewIds.tvName).text = name
                    itemView.findViewById<TextView>(ViewIds.tvFollowTime).text = TimeFormatter.formatRelativeTime(bean.followTime)
                } ?: run {
                    itemView.findViewById<SimpleDraweeView>(ViewIds.ivAvatar).setImageURI(null as String?)
                    itemView.findViewById<TextView>(ViewIds.tvName).text = null
                    itemView.findViewById<TextView>(ViewIds.tvFollowTime).text = null
                }
            }
        }
    }

}
