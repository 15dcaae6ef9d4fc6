/*
 * Makes a ForumPostAdapter of type "hot" that always shows a footer and puts a ForumHotHeaderView
 * at the top. onCreateHeaderViewHolder inflates the header row, and each later header bind asks
 * that view to refresh.
 */
package com.zenmeza.beautytouch.ui.forum

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R

class ForumHotHeaderAdapter : ForumPostAdapter(type = "hot") {
    /**
     * The safe cast means a header holder of any other type is left untouched.
     */
    override fun onBindHeaderView(holder: RecyclerView.ViewHolder) {
        (holder as? HotHeaderViewHolder)?.refreshHeader()
    }

    override fun isShowFooter(): Boolean {
        return true
    }

    inner class HotHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun refreshHeader() {
            itemView?.findViewById<ForumHotHeaderView>(R.id.forumHeader)?.refresh()
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HotHeaderViewHolder {
        return HotHeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_forum_head_layout, parent, false))
    }
}
