/*
 * Lists forum tags in a RecyclerView, binds each one to a data-bound layout and reports taps
 * through the onItemClick callback, which may be left null.
 */
package com.zenmeza.beautytouch.ui.forum

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import unnamed.ForumTagDetailData
import unnamed.ItemForumHotLayoutBinding
import unnamed.setThrottledClickListener

class ForumTagAdapter : RecyclerView.Adapter<ForumTagAdapter.TagViewHolder>() {

    /**
     * Any new list redraws every row, and null shows zero rows.
     */
    var tags: List<ForumTagDetailData>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onItemClick: ((data: ForumTagDetailData?) -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val content = LayoutInflater.from(parent.context).inflate(R.layout.item_forum_tag_layout, parent, false)
        return TagViewHolder(content)
    }

    override fun getItemCount(): Int {
        return tags?.size ?: 0
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.bind(tags?.getOrNull(position))
        // The listener looks the tag up when clicked, not when bound, so it reads whatever list is
        // current at that index and passes null if the index is now out of range.
        holder.itemView.setThrottledClickListener {
            onItemClick?.invoke(tags?.getOrNull(position))
        }
    }


    inner class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = DataBindingUtil.bind<ItemForumHotLayoutBinding>(itemView)

        fun bind(data: ForumTagDetailData?) {
            // A null tag leaves the binding untouched, so the row keeps whatever it last showed.
            data?.let {
                // 10 is the data binding variable id of the tag item
                binding?.setVariable(9, data)
                binding?.executePendingBindings()
            }
        }
    }
}
