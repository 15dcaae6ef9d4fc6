/*
 * Adapter for a paged list of PostUser rows built on PagedDataList, which is given the page size
 * and FollowIdSelector. The list type chosen by the caller decides only which empty-state text is
 * shown. Each row shows the avatar, the name, the fan and post counts and a FollowView for the
 * user. Tapping a row with a known id opens that user's OtherCenterFragment.
 */
package com.zenmeza.beautytouch.ui.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.article.formatCount
import com.zenmeza.beautytouch.ui.forum.OtherCenterFragment
import com.zenmeza.beautytouch.widget.FollowView
import com.zenmeza.common.data.model.PostUser

import unnamed.PagedDataList
import unnamed.ResourceUtils
import unnamed.ViewIds
import unnamed.addFragmentFromContext
import unnamed.loadFixedSize
import unnamed.setThrottledClickListener

/**
 * pageSize defaults to 20. type stays fixed for the adapter's lifetime.
 */
class FollowListAdapter(
    pageSize: Int = 20,
    private val type: FollowListFragment.FollowListType
) :
    PagedDataList<PostUser>(pageSize, FollowIdSelector) {

    /**
     * Maps each of the four listed types to its own message. Any other value falls back to the
     * base class text.
     */
    override fun getNormalHintText(): Int {
        return when (type) {
            FollowListFragment.FollowListType.MyFans -> R.string.no_data_my_fans
            FollowListFragment.FollowListType.OtherFans -> R.string.no_data_other_fans
            FollowListFragment.FollowListType.MyIdols -> R.string.no_data_my_follows
            FollowListFragment.FollowListType.OtherIdols -> R.string.no_data_other_follows
            else -> super.getNormalHintText()
        }
    }

    /**
     * Only FollowViewHolder instances are bound. Any other holder is left as it is.
     */
    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, item: PostUser?, position: Int) {
        if (holder is FollowViewHolder) {
            holder.bind(item)
        }
    }

    override fun getNormalIconRes(): Int {
        return R.drawable.ic_no_data_follow
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches the view itself.
     */
    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): FollowViewHolder {
        val view =
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_follow, parent, false)
        return FollowViewHolder(view)
    }

    /**
     * All content rows share type 0, which matches the single layout inflated above.
     */
    override fun getContentItemType(position: Int): Int {
        return 0
    }

    class FollowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(user: PostUser?) {
            // A null item returns early, so a recycled row keeps whatever the previous user bound
            // into it.
            user ?: return

            itemView.findViewById<SimpleDraweeView>(ViewIds.ivAvatar).loadFixedSize(user.avatarUrl(), 32)
            itemView.findViewById<TextView>(ViewIds.tvName).text = user.name
            // Each count line is a localized label, a space, then the count after formatCount.
            itemView.findViewById<TextView>(ViewIds.tvFansCount).text = "${ResourceUtils.getStringRes(R.string.fans)} ${formatCount(user.fansCount)}"
            itemView.findViewById<TextView>(ViewIds.tvForumCount).text = "${ResourceUtils.getStringRes(R.string.topic_detail_title)} ${formatCount(user.postsCount)}"
            itemView.findViewById<FollowView>(ViewIds.followView).bindUser(user)
            itemView.setThrottledClickListener {
                // Users without an id get a click listener that does nothing.
                user.id?.let {
                    addFragmentFromContext(itemView.context, OtherCenterFragment.newInstance(it))
                }
            }
        }
    }
}
