/*
 * Shows article search results with the search keywords highlighted in each title, building on
 * ArticleAdapter. bindItem sets a spannable title on the one-image and three-image holders, then
 * hands off to the base binding. getItemViewType picks the layout from imgMode. The last two
 * overrides supply the empty-state icon and hint. Setting keywords rebinds every row so the
 * highlighting follows the new terms.
 */
package com.zenmeza.beautytouch.ui.search

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.article.ArticleAdapter
import com.zenmeza.beautytouch.ui.article.buildTitleSpan
import com.zenmeza.common.data.model.Article

class SearchResultAdapter : ArticleAdapter("search") {
    var keywords: List<String>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun bindItem(holder: RecyclerView.ViewHolder, item: Any?, position: Int) {
        when {
            holder is ArticleAdapter.ThreeImgViewHolder -> {
                // If item is not an Article, the safe cast yields null and the title is set to
                // null.
                holder.binding?.tvTitle?.setText(
                    (item as? Article)?.buildTitleSpan(holder.itemView.context, keywords),
                    TextView.BufferType.SPANNABLE
                )
            }

            holder is ArticleAdapter.OneImgViewHolder -> {
                holder.binding?.tvTitle?.setText(
                    (item as? Article)?.buildTitleSpan(holder.itemView.context, keywords),
                    TextView.BufferType.SPANNABLE
                )
            }
        }
        // The base binding runs for every holder, including holders that match neither branch
        // above.
        super.bindItem(holder, item, position)
    }

    override fun getItemViewType(item: Any?): Int {
        return when {
            // An imgMode of 3 selects the three-image layout, and any other value selects the
            // one-image layout. Items that are not articles are handled by the base class.
            item is Article -> when (item.imgMode) {
                3 -> R.layout.item_article_three_img
                else -> R.layout.item_article_one_img
            }
            else -> super.getItemViewType(item)
        }
    }

    override fun getNormalIconRes() = R.drawable.ic_no_data_search

    override fun getNormalHintText() = R.string.no_data_search
}
