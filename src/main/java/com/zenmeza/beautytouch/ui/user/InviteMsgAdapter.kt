/*
 * Paged list adapter for forum invitation messages. Each row shows a title, content text and an
 * optional logo, and a click on a row passes its bean and position to onItemClickListener. When
 * there is no data, the adapter supplies a no-data icon and the invitation hint text.
 */
package com.zenmeza.beautytouch.ui.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.meltatec.hayaa.R
import unnamed.ForumInviteBean
import unnamed.PagedDataList
import unnamed.ViewIds
import unnamed.loadFixedSize
import unnamed.setThrottledClickListener

class InviteMsgAdapter(layoutRes: Int) : PagedDataList<ForumInviteBean>(layoutRes, null) {

    /**
     * When this is null, clicks on rows do nothing.
     */
    var onItemClickListener: ((ForumInviteBean, Int) -> Unit)? = null

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_forum_invite_msg_layout, parent, false)
        )
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, item: ForumInviteBean?, position: Int) {
        // Null items, or holders not created by this adapter, are left unbound.
        if (item == null || holder !is ViewHolder) {
            return
        }
        holder.bind(item)
        // The position is captured when the row is bound, so the click reports the index from that
        // bind.
        holder.itemView.setThrottledClickListener {
            onItemClickListener?.invoke(item, position)
        }
    }

    /**
     * Every content row uses the single view type 0.
     */
    override fun getContentItemType(position: Int): Int {
        return 0
    }

    override fun getNormalIconRes(): Int {
        return R.drawable.ic_no_data_normal
    }

    override fun getNormalHintText(): Int {
        return R.string.no_data_msg_forum_invitation
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: ForumInviteBean) {
            itemView.findViewById<TextView>(ViewIds.tvForumInviteTitle).text = item.title
            itemView.findViewById<TextView>(ViewIds.tvForumInviteContent).text = item.content
            // The image is loaded, at fixed size 60, only when logoUrl is non-null; otherwise it is cleared.
            item.getLogo()?.let {
                itemView.findViewById<SimpleDraweeView>(ViewIds.ivForumInvite).loadFixedSize(it, 60)
            }
            // Holders are recycled, so a row without a logo is cleared here. Otherwise it would
            // keep the image from the item it showed before.
            if (item.getLogo() == null) {
                itemView.findViewById<SimpleDraweeView>(ViewIds.ivForumInvite).setImageURI(null as String?)
            }
        }
    }

}
