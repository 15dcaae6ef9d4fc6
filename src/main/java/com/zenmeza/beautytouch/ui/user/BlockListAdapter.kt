/*
 * Renders the paged list of blocked users, with PagedDataList handling paging and keying each user
 * by id. Each row shows the avatar, the name and a block or unblock button. The button's label
 * follows blockByMe, and tapping it goes to blockOrConfirm. Tapping anywhere else on the row opens
 * that user's OtherCenterFragment.
 */
package com.zenmeza.beautytouch.ui.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.forum.OtherCenterFragment
import com.zenmeza.common.data.model.PostUser
import unnamed.PagedDataList
import unnamed.ResourceUtils
import unnamed.ViewIds
import unnamed.addFragmentFromContext
import unnamed.loadFixedSize
import unnamed.setThrottledClickListener

//黑名单列表 适配器
class BlockListAdapter(pageSize: Int = 20) :
    PagedDataList<PostUser>(pageSize, UserIdSelector) {

    /**
     * Passed to PagedDataList as its key selector; it returns the id unchanged, so a user without
     * an id yields null.
     */
    object UserIdSelector : (PostUser) -> String? {
        override fun invoke(user: PostUser): String? {
            return user.id
        }

    }

    /**
     * Every content row uses view type 0, so onCreateContentViewHolder never needs to look at
     * viewType.
     */
    override fun getContentItemType(position: Int): Int {
        return 0
    }

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ViewHolder(layoutInflater.inflate(R.layout.item_block_layout, parent, false))
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(postUser: PostUser?) {
            postUser ?: return
            itemView.findViewById<SimpleDraweeView>(ViewIds.ivAvatar).loadFixedSize(postUser.avatarUrl(), 32)
            itemView.findViewById<TextView>(ViewIds.tvName).setText(postUser.name)
            // The label reads cancel_block only when blockByMe is exactly true; false or null
            // shows block.
            itemView.findViewById<TextView>(ViewIds.tvBlock).setText(
                ResourceUtils.getStringRes(
                    if (postUser.blockByMe == true) R.string.cancel_block else R.string.block
                )
            )
            itemView.findViewById<TextView>(ViewIds.tvBlock).setThrottledClickListener {
                blockOrConfirm(postUser, it.context)
            }
            // The row opens the profile only when the user has an id; otherwise the tap does
            // nothing.
            itemView.setThrottledClickListener {
                postUser.id?.let {
                    itemView.context.addFragmentFromContext(
                        OtherCenterFragment.newInstance(it)
                    )
                }
            }
        }
    }

    /**
     * A holder of another type is skipped by the safe cast, and a null item makes bind return
     * before touching any view.
     */
    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, item: PostUser?, position: Int) {
        (holder as? ViewHolder)?.bind(item)
    }

    override fun getNormalHintText(): Int {
        return R.string.no_data_block
    }
}
