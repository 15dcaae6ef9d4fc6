/*
 * Shows up to twenty search history strings in a RecyclerView, each row with a text view and a
 * delete icon. Callers set items and the two callbacks. Assigning items rebinds the whole list. A
 * row tap passes the row's text to onItemClick, and a delete tap passes its position to
 * onDeleteClick.
 */
package com.zenmeza.beautytouch.ui.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import kotlin.math.min
import unnamed.ViewIds
import unnamed.setThrottledClickListener

class SearchHistoryAdapter() : RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryViewHolder>() {
    var items: List<String>? = null
        set(value) {
            field = value
            // No diff is computed, so every row is rebound whenever a new list, or null, is
            // assigned.
            notifyDataSetChanged()
        }

    var onItemClick: ((String) -> Unit)? = null
    var onDeleteClick: ((Int) -> Unit)? = null

    // 最多显示 20 条历史记录
    override fun getItemCount(): Int {
        // A null list gives zero rows, and a list of 25 entries gives 20, so entries past index 19
        // are never bound.
        return min(items?.size ?: 0, 20)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SearchHistoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_history_layout, parent, false)
        return SearchHistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: SearchHistoryViewHolder, position: Int) {
        val tvHistory = holder.itemView.findViewById<TextView>(ViewIds.tvHistory)
        tvHistory.text = items?.get(position)
        val ivDel = holder.itemView.findViewById<ImageView>(ViewIds.ivDel)
        // The position is captured at bind time, so the callback receives the index the row had
        // when it was last bound.
        ivDel.setThrottledClickListener { onDeleteClick?.invoke(position) }
        holder.itemView.setThrottledClickListener {
            items?.get(position)?.let {
                onItemClick?.invoke(it)
            }
        }
    }

    class SearchHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
