/*
 * Backs the full followed-tag list as a PagedDataList with a default page size of 20, using the
 * item_forum_hot_tag layout and a single content view type. Binding pushes the item into the row's
 * data binding and sets a throttled click that opens the tag's redirect URL.
 */
package com.zenmeza.beautytouch.ui.forumhot

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import unnamed.AppNavigator
import unnamed.ForumTagDetailData
import unnamed.ItemForumHotLayoutBinding
import unnamed.PagedDataList
import unnamed.setThrottledClickListener

class ForumHotTagAdapter(
    pageSize: Int = 20,
) : PagedDataList<ForumTagDetailData>(pageSize) {
    /**
     * Every content row reports type 0, so one holder class serves all rows.
     */
    override fun getContentItemType(listPosition: Int): Int = 0

    override fun onCreateContentViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ForumHotTagViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_forum_hot_tag, viewGroup, false)
        )

    override fun onBindContentViewHolder(viewHolder: RecyclerView.ViewHolder, item: ForumTagDetailData?, position: Int) {
        // Holders of any other type are left untouched.
        if (viewHolder is ForumHotTagViewHolder) {
            viewHolder.bind(item)
            viewHolder.itemView.setThrottledClickListener {
                // A null item or a missing redirectUrl makes the click do nothing.
                val it = item?.redirectUrl ?: return@setThrottledClickListener
                AppNavigator.openUrl(viewHolder.itemView.context, it)
            }
        }
    }

    inner class ForumHotTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The binding is nullable, and each call in bind is skipped when it is null.
         */
        private val binding: ItemForumHotLayoutBinding? = DataBindingUtil.bind(itemView)

        fun bind(item: ForumTagDetailData?) {
            // generated data-binding variable id
            binding?.setVariable(9, item)
            // executePendingBindings applies the value at once rather than on the next frame, so a
            // recycled row does not briefly show its previous item.
            binding?.executePendingBindings()
        }
    }
}
