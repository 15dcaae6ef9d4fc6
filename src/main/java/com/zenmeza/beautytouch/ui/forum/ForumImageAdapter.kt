/*
 * Shows photos in a grid with one item layout: each item is bound with its own Photo plus the
 * whole list, and the layout resource id doubles as the only view type, so onCreateViewHolder
 * always inflates that layout whatever viewType it receives.
 */
package com.zenmeza.beautytouch.ui.forum

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import com.zenmeza.common.data.model.Photo

class ForumImageAdapter(private val images: List<Photo>) : RecyclerView.Adapter<ForumImageGridViewHolder>() {
    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(holder: ForumImageGridViewHolder, position: Int) {
        holder.bind(images[position], images)
    }

    override fun onCreateViewHolder(parent: ViewGroup, @LayoutRes viewType: Int): ForumImageGridViewHolder {
        return LayoutInflater.from(parent.context).inflate(
            R.layout.layout_forum_list_item_image,
            parent,
            false
        ).let { view -> ForumImageGridViewHolder(view) }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.layout_forum_list_item_image
    }
}
