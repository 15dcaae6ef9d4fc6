/*
 * Shows an article as a list: the web view at position 0, a like button at 1, a recommendation
 * heading at 2, recommended articles after it and a banner ad in the last position.
 * getItemViewType maps positions to resource ids, onCreateViewHolder turns those ids into holders,
 * and onBindViewHolder fills them from the list items or from the article and likeEnabled fields.
 * Tapping like sends the like or unlike request, updates the article in place and rebinds position
 * 1, so the next bind installs the opposite listener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.article.ArticleAdapter
import com.zenmeza.beautytouch.ui.article.formatCount
import com.zenmeza.beautytouch.ui.article.openArticle
import com.zenmeza.beautytouch.ui.forum.ForumListAdapter
import com.zenmeza.common.data.model.Article
import com.zenmeza.common.ui.login.loginAndToastError
import com.zenmeza.framework.http.subscribeNoContext
import com.zenmeza.period.jsbridge.webview.JsBridgeWebView
import kotlinx.android.synthetic.main.item_article_content_like.view.*
import kotlinx.android.synthetic.main.item_article_content_recommend_title.view.*

internal class ArticleContentAdapter(
    private val page: ArticleDetailPage?,
    private val lifecycleOwner: LifecycleOwner,
    article: Article,
    private val webView: JsBridgeWebView
) : ListAdapter<Any, RecyclerView.ViewHolder>(ArticleDiffCallback()) {

    // Replacing the article rebinds only position 1, the like row; this setter does not refresh
    // the web view at position 0.
    var article: Article = article
        set(value) {
            field = value
            notifyItemChanged(1)
        }

    // Drives the like button's visibility; like the article setter, it rebinds only position 1.
    var likeEnabled = false
        set(value) {
            field = value
            notifyItemChanged(1)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_article_content_like -> {
                LikeViewHolder(parent.inflateView(R.layout.item_article_content_like))
            }
            R.layout.item_article_content_recommend_title -> {
                RecommendTitleViewHolder(parent.inflateView(R.layout.item_article_content_recommend_title))
            }
            // Position 0's type is an id resource rather than a layout because nothing is
            // inflated: the web view passed to the constructor becomes the item view itself.
            R.id.view_type_content_webview -> {
                WebViewHolder(webView)
            }
            R.layout.item_banner_ad_layout -> {
                ForumListAdapter.AdViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_banner_ad_layout, parent, false)
                )
            }
            else -> {
                // Every other type, including the recommended article layout, falls through to a
                // one-image article holder.
                return ArticleAdapter.OneImgViewHolder(parent.inflateView(R.layout.item_article_one_img))
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        when (holder) {
            is WebViewHolder -> {
            }
            is LikeViewHolder -> {
                holder.itemView.tvArticleContentLike.bindVisibility { likeEnabled }
                with(holder.itemView.tvArticleContentLike) {
                    isSelected = article.isLiked
                    // A zero or negative count shows the plain like string instead of a number;
                    // for example, likeCount 3 shows formatCount(3).
                    text = if (article.likeCount <= 0) {
                        ResourceUtils.getStringRes(R.string.like)
                    } else {
                        formatCount(article.likeCount)
                    }
                }

                // Without an article id, this bind sets no click listener.
                val id = article.id ?: return
                // The listener is chosen from isLiked at bind time; after a tap flips it,
                // notifyItemChanged(1) rebinds and swaps in the opposite listener.
                if (!article.isLiked) {
                    holder.itemView.tvArticleContentLike.setThrottledClickListener {
                        it.context.loginAndToastError {
                            AppHelper.appComponent.forumApi.likeArticle(id)
                                .bindToLifecycle(lifecycleOwner)
                                .subscribeNoContext(UnlikeResultHandler)
                            // The view state and count change at once, inside the block passed to
                            // loginAndToastError, without waiting for the request's result.
                            it.isSelected = true
                            article.isLiked = true
                            article.likeCount++
                            notifyItemChanged(1)
                        }
                    }
                } else {
                    holder.itemView.tvArticleContentLike.setThrottledClickListener {
                        it.context.loginAndToastError {
                            AppHelper.appComponent.forumApi.unLikeArticle(id)
                                .bindToLifecycle(lifecycleOwner)
                                .subscribeNoContext(IgnoreResultHandler)
                            it.isSelected = false
                            article.isLiked = false
                            article.likeCount--
                            notifyItemChanged(1)
                        }
                    }
                }
            }
            is ArticleAdapter.OneImgViewHolder -> {
                // Items that are not an Article reach bind as null.
                val item: Article? = data as? Article
                holder.bind(item, object : ArticleAdapter.ItemCallback {
                    override fun onRetry() = Unit

                    override fun onItemExposed(view: View, article: Article?) = Unit

                    override fun shouldReport(): Boolean = false
                })
                holder.itemView?.setThrottledClickListener {
                    item?.let { article ->
                        article.openArticle(holder.itemView.context)
                    }
                    // The article is opened first; tracking happens only when both the id and the
                    // kind key exist, otherwise the handler returns early.
                    val type = item?.kind?.key
                    val id = item?.id
                    if (id == null || type == null) return@setThrottledClickListener
                    EventTracker.trackAction("click", id, type)
                }
            }
            is RecommendTitleViewHolder -> {
                holder.itemView.tvRecommend.text = ResourceUtils.getStringRes(R.string.more_recomm_article)
                holder.itemView.bindVisibility { itemCount > 0 }
            }

            is ForumListAdapter.AdViewHolder -> {
                Logger2.logVerbose("facebook_ad", "bind view")
                // page may be null, in which case bindAd receives a null controller.
                holder.bindAd(page?.adsController)
            }
        }
    }

    // Earlier branches win. With 4 items, position 3 is the ad. With 3 items, position 2 stays the
    // recommendation title, so there is no ad slot.
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> R.id.view_type_content_webview
            1 -> R.layout.item_article_content_like
            2 -> R.layout.item_article_content_recommend_title
            itemCount - 1 -> R.layout.item_banner_ad_layout
            else -> R.layout.item_article_one_img
        }
    }

    class LikeViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class RecommendTitleViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class WebViewHolder(webview: JsBridgeWebView) : RecyclerView.ViewHolder(webview)
}
