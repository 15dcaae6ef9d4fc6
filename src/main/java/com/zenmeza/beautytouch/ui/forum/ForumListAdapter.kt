/*
 * Drives a RecyclerView that shows one forum post as a header, then hot comments, then ordinary
 * comments, on top of CommentAdapter's paging, footer and empty views. The post and its author are
 * set from outside. While post is null, the adapter reports the empty state, hides the footer and
 * counts no extra item. getItem maps positions across the three sections, and getContentItemType
 * uses that mapping to send the post's position to the banner ad holder, which is filled from
 * adManager.
 */
package com.zenmeza.beautytouch.ui.forum

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.adlibrary.OmNativeAdView
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.common.CommentAdapter
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.PostUser
import unnamed.AdData2 as AdData
import unnamed.ArticleDetailPage
import unnamed.ForumNavigator
import unnamed.ViewIds
import unnamed.logVerbose
import unnamed.AndroidUtilsKt.showToast

class ForumListAdapter(
    private val adManager: ArticleDetailPage?,
    spanCount: Int,
    pool: RecyclerView.RecycledViewPool,
    pageName: String?
) : CommentAdapter(pool, spanCount, pageName) {

    /**
     * Author shown in the header; it is replaced through setPostUser, which redraws the whole
     * list.
     */
    private var postUser: PostUser? = null
    var post: ForumPost? = null
    init {
        UserClickListener()
    }


    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val content = LayoutInflater.from(parent.context).inflate(R.layout.layout_forum_item_view, parent, false)
        return ForumPostAdapter.ForumPostViewHolder(content)
    }

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_banner_ad_layout -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_banner_ad_layout, parent, false)
                AdViewHolder(v)
            }
            else -> super.onCreateContentViewHolder(parent, viewType)
        }
    }

    override fun getContentCount(): Int {
        // Adds one to the inherited count when a post is set, so an inherited count of 5 becomes
        // 6.
        return super.getContentCount() + getExtraCount()
    }

    override fun getExtraCount(): Int {
        return if (post != null) 1 else 0
    }

    class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * A null ad hides the row with GONE rather than leaving an empty slot; a non-null ad also
         * tags the view with its adId.
         */
        fun bindAd(adData: AdData?) {
            if (adData != null) {
                itemView.findViewById<OmNativeAdView>(ViewIds.adView).setOmNativeAdBean(adData)
                itemView.tag = adData.adId
                itemView.visibility = View.VISIBLE
            } else {
                itemView.visibility = View.GONE
            }
        }
    }

    override fun onBindHeaderView(holder: RecyclerView.ViewHolder) {
        if (holder is ForumPostAdapter.ForumPostViewHolder) {
            // A new view model is built on every header bind, so the header shows the post and
            // user as they are at this moment.
            val itemViewModel = PostItemViewModel()
            itemViewModel.setUser(postUser)
            itemViewModel.post.value = post
            itemViewModel.imageLimit = 100
            itemViewModel.userVisible.value = true
            itemViewModel.shareVisible.value = false
            itemViewModel.deleteVisible.value = true
            // Clicks that reach the view model do nothing here; the actions object below handles
            // comment, share and like taps.
            itemViewModel.setClickListener(EmptyClickListener)
            // 16 and 13 are the data binding variable ids of the item and its actions
            holder.binding?.setVariable(16, itemViewModel)
            holder.binding?.notifyPropertyChanged(16)
            holder.binding?.setVariable(13, ForumPostActions().apply {
                this.canComment = true
                this.canShare = true
                this.canZan = true
                // fromDetail makes a comment tap post an RxBus event instead of opening the detail
                // page again.
                this.fromDetail = true
                this.post = this@ForumListAdapter.post
            })
            holder.binding?.notifyPropertyChanged(13)
            // Applies both variables now, so the header has its final content before RecyclerView
            // measures it.
            holder.binding?.executePendingBindings()
        }
    }

    /**
     * Footer and empty state are exact opposites, both keyed on whether post is set.
     */
    override fun isShowFooter(): Boolean {
        return post != null
    }

    override fun isShowEmpty(): Boolean {
        return post === null
    }

    override val loadingIcon: Int get() {
        return R.drawable.ic_loading_forum
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, item: Any?, position: Int) {
        if (holder is AdViewHolder) {
            logVerbose("facebook_ad", "bind view")
            // When adManager is null the ad is null, and bindAd hides the row.
            holder.bindAd(adManager?.adsController)
        } else {
            super.onBindContentViewHolder(holder, item, position)
        }
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    override fun getItem(position: Int): Any? {
        // Positions run post, hot comments, then comments: with a post and 2 hot comments, 0 is
        // the post, 1 and 2 are hot comments, and 3 maps to comments[0].
        val headerCount = if (post != null) 1 else 0
        if (position < headerCount) {
            return post
        }
        var resultPosition = position - headerCount
        if (resultPosition < getHotComments().size) {
            return getHotComments()[resultPosition]
        }
        resultPosition -= getHotComments().size
        return comments[resultPosition]
    }

    override fun getContentItemType(position: Int): Int {
        // Only the position holding the post itself gets the banner ad type, which
        // onCreateContentViewHolder turns into an AdViewHolder.
        return if (getItem(position) is ForumPost) {
            R.layout.item_banner_ad_layout
        } else {
            super.getContentItemType(position)
        }
    }


    fun setPostUser(user: PostUser?) {
        this.postUser = user
        notifyDataSetChanged()
    }

    /**
     * Anonymous posts show a toast instead of a profile, and a post with no user does nothing.
     */
    class UserClickListener : OnItemClickListener {
        override fun onItemClick(view: View, item: ForumPost) {
            if (!item.isAnonymous) {
                item.user?.let {
                    ForumNavigator.openUserProfile(view.context, it)
                }
            } else {
                showToast(view.context, R.string.click_anonymous_user)
            }
        }
    }

    object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // do nothing
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, item: ForumPost)
    }
}
