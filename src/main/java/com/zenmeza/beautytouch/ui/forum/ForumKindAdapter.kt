/*
 * Shows forum kinds as a list with one selected row, which becomes whichever row was last clicked.
 * setItems and the private setSelectedPosition both redraw every row. onBindViewHolder passes each
 * row its item and whether it is selected. A click first reports the position and item to the
 * listener, then moves the selection.
 */
package com.zenmeza.beautytouch.ui.forum

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import unnamed.PostCellTag
import unnamed.HeaderBindingBase
import unnamed.setThrottledClickListener

class ForumKindAdapter : RecyclerView.Adapter<ForumKindAdapter.ForumKindViewHolder>() {

    private var items: List<PostCellTag>? = null
    /**
     * Index of the highlighted row. It starts at 0, so the first kind looks selected before any
     * click, and setItems does not reset it.
     */
    private var selectedPosition = 0
    private var onItemClick: ((Int, PostCellTag?) -> Unit)? = null

    private fun setSelectedPosition(value: Int) {
        selectedPosition = value
        notifyDataSetChanged()
    }

    fun getItems(): List<PostCellTag>? {
        return items
    }

    fun setItems(value: List<PostCellTag>?) {
        items = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ForumKindViewHolder {
        val layout = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_cell_forum_kind_layout, parent, false)
        return ForumKindViewHolder(layout)
    }

    fun getOnItemClick(): ((Int, PostCellTag?) -> Unit)? {
        return onItemClick
    }

    fun setOnItemClick(value: ((Int, PostCellTag?) -> Unit)?) {
        onItemClick = value
    }

    override fun onBindViewHolder(holder: ForumKindViewHolder, position: Int) {
        val item = items?.getOrNull(position)
        holder.bind(item, selectedPosition == position)
        holder.itemView.setThrottledClickListener {
            // The position is the one captured at bind time, but the item is read again at click
            // time, so a list swapped since binding can give null here. The listener runs before
            // the selection moves.
            onItemClick?.invoke(position, items?.getOrNull(position))
            setSelectedPosition(position)
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so nothing is shown.
        return items?.size ?: 0
    }

    inner class ForumKindViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = DataBindingUtil.bind<HeaderBindingBase>(view)

        fun bind(data: PostCellTag?, selected: Boolean) {
            // A null item skips binding entirely, so the row keeps whatever its recycled view last
            // showed.
            if (data != null) {
                val kindContainer = itemView.findViewById<ConstraintLayout>(R.id.forumKindContainer)
                // Sets the selected state on the container view itself, in addition to passing the
                // flag to the binding below.
                kindContainer.isSelected = selected
                // 17 and 14 are the layout's data-binding variable ids
                binding?.setVariable(17, data)
                binding?.setVariable(14, selected)
                binding?.executePendingBindings()
            }
        }
    }
}
