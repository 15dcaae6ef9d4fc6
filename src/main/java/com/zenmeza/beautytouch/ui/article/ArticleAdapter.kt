/*
 * Shows a list of articles, choosing one of six row layouts from each article's kind and binding
 * each row through data binding. getItemViewType returns a layout resource id, and
 * createItemViewHolder uses that same id to build the matching holder. bindItem hands the article
 * and one shared callback to the holder, sets up click handling, and then passes the row on to
 * KolAdapter. The host sets three nullable listener properties. The shared callback and the click
 * lambdas read those properties when an event fires, so exposure, click and retry events reach
 * whatever listener is set at that moment. Items that are not articles fall through to the
 * KolAdapter defaults.
 */
package com.zenmeza.beautytouch.ui.article

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.forum.ForumPostActions
import com.zenmeza.beautytouch.ui.forum.PostItemViewModel
import com.zenmeza.beautytouch.widget.BindingViewHolder
import com.zenmeza.common.data.model.Article
import unnamed.AppSession
import unnamed.ArticleLayoutBinding
import unnamed.ArticleItemBindingBase as ForumInArticleBinding
import unnamed.KolAdapter
import unnamed.NetworkUtils
import unnamed.ArticleItemBaseBinding as OneImgBinding
import unnamed.PsychologicalBinding
import unnamed.RecommendTagBinding
import com.zenmeza.beautytouch.ui.article.ThreeImgBinding
import unnamed.setThrottledClickListener

open class ArticleAdapter(open val comeFrom: String) : KolAdapter<Article>(ITEM_TYPE, Article::class.java) {

    companion object {
        const val ITEM_TYPE = "article"
    }

    init {
        // Items that are not articles yield a null id.
        this.setIdExtractor { (it as? Article)?.id }
    }

    /**
     * One instance serves every row, so holders never keep their own copy of the listeners.
     */
    private val callback = object : ItemCallback {
        override fun onItemExposed(view: View, article: Article?) {
            // Exposures from a null article or a view that is not currently shown, for example
            // under a hidden parent, are dropped.
            if (article == null || !view.isShown) {
                return
            }
            itemExposeListener?.invoke(view, article)
        }

        // With a listener set, "article_channel" returns true and "collect_article" returns false.
        // The same four sources also hide likes in ForumPostViewHolder.updateFromSource.
        override fun shouldReport(): Boolean {
            return itemExposeListener != null &&
                    comeFrom != "article_selected" &&
                    comeFrom != "collect_article" &&
                    comeFrom != "article_tag" &&
                    comeFrom != "article_read_history_tag"
        }

        override fun onRetry() {
            retryListener?.invoke()
        }
    }

    // Holders bind the article to binding variable id 6 and the callback to id 1.
    interface ArticleBindable {
        fun bind(article: Article?, c: ItemCallback?)
    }

    interface ItemCallback {
        fun onItemExposed(view: View, article: Article?)

        fun shouldReport(): Boolean

        fun onRetry()
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun getLoadingIconRes(): Int {
        return R.drawable.ic_loading_article_list
    }

    /**
     * Kinds not listed here, null included, fall to the image layouts: isThreeImage() picks the
     * three-image row, and anything else gets the one-image row.
     */
    override fun getItemViewType(o: Any?): Int {
        return if (o is Article) {
            when (o.kind) {
                Article.ArticleType.Common,
                Article.ArticleType.RichText -> R.layout.item_forum_in_article_layout

                Article.ArticleType.Video -> R.layout.item_article_video
                Article.ArticleType.PsychologicalTest,
                Article.ArticleType.Vote,
                Article.ArticleType.Questionnaire -> R.layout.item_article_psychological

                Article.ArticleType.Tag -> R.layout.item_article_recommend_tag
                else -> if (o.isThreeImage()) {
                    R.layout.item_article_three_img
                } else {
                    R.layout.item_article_one_img
                }
            }
        } else {
            super.getItemViewType(o)
        }
    }

    /**
     * Each case must match a layout id returned by getItemViewType; other view types go to
     * KolAdapter.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_forum_in_article_layout ->
                ForumPostViewHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_forum_in_article_layout, parent, false))

            R.layout.item_article_one_img -> OneImgViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_article_one_img, parent, false))

            R.layout.item_article_three_img -> ThreeImgViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_article_three_img, parent, false))

            R.layout.item_article_recommend_tag -> RecommendTagViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_article_recommend_tag, parent, false))

            R.layout.item_article_video -> VideoViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_article_video, parent, false))

            R.layout.item_article_psychological -> PsychologicalViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_article_psychological, parent, false))
            else -> super.createItemViewHolder(parent, viewType)
        }
    }

    /**
     * The article is bound first, listeners are attached next, and KolAdapter's own binding runs
     * last.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder, item: Any?, position: Int) {
        if (holder is ArticleBindable) {
            val article = item as? Article
            if (article != null) {
                // This changes the shared Article itself. Once an article is bound at position 0,
                // showRead stays false even if the article is later bound at position 3.
                article.showRead = article.showRead && position != 0
                holder.bind(article, callback)

                // Caching runs on every bind while on Wi-Fi, so the same article may be passed to
                // cacheArticle many times.
                if (NetworkUtils.isWifiConnected(holder.itemView.context)) {
                    AppSession.appComponent.getBillingHelper().cacheArticle(article)
                }
            }
            // Forum rows take clicks through their inner forumItem instead of the whole row view.
            if (holder is ForumPostViewHolder) {
                holder.binding?.forumItem?.setClickListener(View.OnClickListener {
                    (item as? Article)?.let { itemClickListener?.invoke(it) }
                })
                holder.binding?.forumItem?.setSendCallback { id, view ->
                    (item as? Article)?.let {
                        // A reported id that differs from the bound article's id produces no
                        // exposure event.
                        if (id == it.id) {
                            itemExposeListener?.invoke(view, it)
                        }
                    }
                }

                // This runs after bind, so like visibility is set again and executePendingBindings
                // runs a second time.
                holder.updateFromSource(comeFrom)
            } else {
                // Clicks are throttled here, unlike the forum row's listener.
                holder.itemView.setThrottledClickListener { _ ->
                    (item as? Article)?.let { itemClickListener?.invoke(it) }
                }
            }
        }
        super.bindItem(holder, item, position)
    }

    /**
     * The article is shown as a forum post. If toForumPost() returns null, only the article and
     * callback variables are set, and the post view model and actions stay as they were.
     */
    class ForumPostViewHolder(itemView: View) : BindingViewHolder<ForumInArticleBinding>(itemView),
            ArticleBindable {
        fun updateFromSource(comeFrom: String) {
            binding?.forumItem?.likeVisible?.value = comeFrom != "article_selected" &&
                    comeFrom != "collect_article" &&
                    comeFrom != "article_tag" &&
                    comeFrom != "article_read_history_tag"

            binding?.executePendingBindings()
        }

        override fun bind(article: Article?, c: ItemCallback?) {
            binding?.setVariable(6, article)
            binding?.setVariable(1, c)
            article?.toForumPost()?.let { post ->

                val postItemViewModel = PostItemViewModel()
                postItemViewModel.post.value = post
                // Comments are hidden, while delete and user info are shown for posts inside the
                // article list.
                postItemViewModel.commentVisible.value = false
                postItemViewModel.deleteVisible.value = true
                postItemViewModel.userVisible.value = true
                postItemViewModel.setType("article")
                binding?.setVariable(2, postItemViewModel)

                binding?.setVariable(13, ForumPostActions().apply {
                    this.post = post
                })

            }
            binding?.executePendingBindings()
        }
    }

    class VideoViewHolder(itemView: View) : BindingViewHolder<ArticleLayoutBinding>(itemView),
            ArticleBindable {
        override fun bind(article: Article?, c: ItemCallback?) {
            binding?.setVariable(6, article)
            binding?.setVariable(1, c)
            binding?.executePendingBindings()
        }
    }

    class PsychologicalViewHolder(itemView: View) : BindingViewHolder<PsychologicalBinding>(itemView),
            ArticleBindable {
        override fun bind(article: Article?, c: ItemCallback?) {
            binding?.setVariable(6, article)
            binding?.setVariable(1, c)
            binding?.executePendingBindings()
        }
    }

    class OneImgViewHolder(itemView: View) : BindingViewHolder<OneImgBinding>(itemView), ArticleBindable {
        override fun bind(article: Article?, c: ArticleAdapter.ItemCallback?) {
            binding?.setVariable(6, article)
            binding?.setVariable(1, c)
            // The title is written straight to the view as well as through the article variable;
            // ThreeImgViewHolder does the same.
            binding?.tvTitle?.text = article?.title
            binding?.executePendingBindings()
        }
    }

    class ThreeImgViewHolder(itemView: View) : BindingViewHolder<ThreeImgBinding>(itemView),
            ArticleBindable {
        override fun bind(article: Article?, c: ArticleAdapter.ItemCallback?) {
            binding?.setVariable(6, article)
            binding?.setVariable(1, c)
            binding?.tvTitle?.text = article?.title
            binding?.executePendingBindings()
        }
    }

    class RecommendTagViewHolder(itemView: View) : BindingViewHolder<RecommendTagBinding>(itemView),
            ArticleBindable {
        override fun bind(article: Article?, c: ArticleAdapter.ItemCallback?) {
            binding?.setVariable(6, article)
            binding?.setVariable(1, c)
            binding?.executePendingBindings()
        }
    }

    /**
     * While these are null, clicks, exposures and retries are silently ignored.
     */
    var itemClickListener: ((Article) -> Unit)? = null
    var itemExposeListener: ((View, Article) -> Unit)? = null
    var retryListener: (() -> Unit)? = null
}
