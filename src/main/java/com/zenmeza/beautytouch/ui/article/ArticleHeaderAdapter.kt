/*
 * Shows a single article's header above a list of articles, with an optional banner ad item after
 * the articles. setArticle stores the header article, and onBindHeaderView binds it into
 * ArticleHeaderViewHolder whenever the header row is bound. addArticles appends to the inherited
 * items list. getItemViewType returns layout resource ids, which createItemViewHolder switches on
 * to build either the ad holder or the base class's holder. bindItem then feeds the ad holder from
 * bannerAd.
 */
package com.zenmeza.beautytouch.ui.article

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.forum.ForumListAdapter
import com.zenmeza.beautytouch.widget.FollowView
import com.zenmeza.common.data.model.Article
import unnamed.ArticleDetailPage
import unnamed.loadWithInit
import unnamed.setThrottledClickListener

class ArticleHeaderAdapter(
    private val bannerAd: ArticleDetailPage?,
    comeFrom: String = "article_detail"
) : ArticleAdapter(comeFrom) {

    /**
     * Stays null until setArticle is called; while null, the header holder is created but none of
     * its views are filled in.
     */
    private var currentArticle: Article? = null

    /**
     * The banner ad is appended after the first batch only, so later calls do not add the same ad
     * object again.
     */
    fun addArticles(list: List<Article>) {
        // Locking on items makes the append, the ad membership check and the notify one step for
        // any other code that synchronizes on the same list.
        synchronized(items) {
            items.addAll(list)
            // The banner ad, if any, is appended after the articles
            bannerAd?.let { if (it !in items) items.add(it) }
            notifyItemsChanged()
        }
    }

    fun setArticle(article: Article?) {
        // Nothing is notified here, so the new article appears only when the header is next bound.
        currentArticle = article
    }

    class ArticleHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(article: Article) {
            itemView.findViewById<TextView>(unnamed.ViewIds.tvArticleTitle).text = article.title
            // Avatar is requested at 34 dp and capped at 34 dp; a null user passes a null url to
            // the loader.
            itemView.findViewById<SimpleDraweeView>(unnamed.ViewIds.ivAvatar).loadWithInit {
                url = article.user?.avatarUrl()
                widthDp = 34
                heightDp = 34
                maxBitmapSizeDp = 34
            }
            itemView.findViewById<TextView>(unnamed.ViewIds.tvName).text = article.user?.name
            article.createdAt?.let {
                // With a null createdAt the time text is not touched, so a recycled view keeps its
                // previous value.
                itemView.findViewById<TextView>(unnamed.ViewIds.tvTime).text = unnamed.TimeFormatter.formatRelativeTime(it)
            }
            // A positive count is formatted; zero or negative falls back to the like label string.
            itemView.findViewById<TextView>(unnamed.ViewIds.tvZanCount).text = if (article.likeCount > 0) {
                formatCount(article.likeCount)
            } else {
                unnamed.ResourceUtils.getStringRes(R.string.like)
            }
            itemView.findViewById<TextView>(unnamed.ViewIds.tvZanCount).isSelected = article.isLiked

            article.user?.let {
                itemView.findViewById<FollowView>(unnamed.ViewIds.followView).bindUser(it)
            }

            // The listener is replaced on every bind, so it always acts on the article from the
            // latest bind.
            itemView.findViewById<TextView>(unnamed.ViewIds.tvZanCount).setThrottledClickListener {
                article.bindLikeButton(itemView.findViewById(unnamed.ViewIds.tvPlusOne), itemView.findViewById(unnamed.ViewIds.tvZanCount))
            }
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_article_header_layout, parent, false)
        return ArticleHeaderViewHolder(view)
    }

    override fun onBindHeaderView(holder: RecyclerView.ViewHolder) {
        if (holder is ArticleHeaderViewHolder) {
            currentArticle?.let { holder.bind(it) }
        }
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, item: Any?, position: Int) {
        when {
            holder is ForumListAdapter.AdViewHolder -> {
                unnamed.LogUtils.logVerbose("facebook_ad", "bind view")
                // Receives null when the adapter was built without a bannerAd.
                holder.bindAd(bannerAd?.adsController)
            }
            else -> super.bindItem(holder, item, position)
        }
    }

    override fun getItemViewType(item: Any?): Int {
        return when (item) {
            is Article -> {
                // Articles whose imgMode equals 3 get the three-image layout; every other value
                // gets the one-image layout.
                if (item.imgMode == 3) R.layout.item_article_three_img else R.layout.item_article_one_img
            }
            is ArticleDetailPage -> {
                R.layout.item_banner_ad_layout
            }
            else -> super.getItemViewType(item)
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Must match the value getItemViewType returns for ArticleDetailPage, or ad items fall
            // through to the base holder.
            R.layout.item_banner_ad_layout -> {
                val adView = LayoutInflater.from(parent.context).inflate(R.layout.item_banner_ad_layout, parent, false)
                ForumListAdapter.AdViewHolder(adView)
            }
            else -> {
                super.createItemViewHolder(parent, viewType)
            }
        }
    }

    /**
     * Fixed at false for every item.
     */
    val isSpanFullWidth: Boolean
        get() = false

    // The header (the article) sits before the list.
    override fun isShowFooter(): Boolean = true

    /**
     * Load-more is always enabled, regardless of how many articles have been added.
     */
    override fun isLoadMoreEnabled(): Boolean = true

    override fun getLoadingIconRes(): Int {
        return R.drawable.ic_loading_video_article
    }
}
