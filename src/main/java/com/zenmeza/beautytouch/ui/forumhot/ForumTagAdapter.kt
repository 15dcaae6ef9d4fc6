/*
 * Feeds the short horizontal tag strip in ForumTagView from a replaceable list. Each row is bound
 * with its position and the total count, so the first and last rows can be flagged. A click
 * records an analytics event whose type depends on tagType, then opens the tag's redirect URL.
 */
package com.zenmeza.beautytouch.ui.forumhot

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import unnamed.AnalyticsEvents
import unnamed.AnalyticsTracker
import unnamed.AppNavigator
import unnamed.ForumTagDetailData
import unnamed.ItemForumHotLayoutBinding
import unnamed.setThrottledClickListener

class ForumTagAdapter(
    forumTags: List<ForumTagDetailData>,
    val tagType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * ForumTagView.setData assigns this directly, so the caller must call notifyDataSetChanged
     * afterwards, because the assignment alone does not refresh the rows.
     */
    var tags: List<ForumTagDetailData> = forumTags

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_forum_hot_layout, parent, false)
        return ForumTagViewHolder(itemView)
    }

    override fun getItemCount(): Int = tags.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ForumTagViewHolder) {
            // itemCount is tags.size, so with three tags row 0 is marked selected and row 2
            // highlighted, while a lone tag is both.
            holder.bind(tags[position], position, itemCount)
            holder.itemView.setThrottledClickListener {
                // When redirectUrl is null, the click neither sends an event nor navigates.
                val it = tags[position].redirectUrl ?: return@setThrottledClickListener
                // tagType 1 is tracked as recomm, 2 as forum_attention and any other value as
                // recommend_in_article, matching the three cases ForumTagView uses for its title.
                val trackFrom = when(tagType) {
                    1-> "recomm"
                    2 -> "forum_attention"
                    else-> "recommend_in_article"
                }
                AnalyticsTracker.track(holder.itemView.context, AnalyticsEvents.forum_tag_item, "type" to trackFrom)
                AppNavigator.openUrl(holder.itemView.context, it)
            }
        }
    }

    class ForumTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: ItemForumHotLayoutBinding? = DataBindingUtil.bind(itemView)

        fun bind(item: ForumTagDetailData, position: Int, dataCount: Int) {
            binding?.item = item
            binding?.selected = position == 0
            binding?.highlighted = dataCount - 1 == position
            binding?.executePendingBindings()
        }
    }
}
