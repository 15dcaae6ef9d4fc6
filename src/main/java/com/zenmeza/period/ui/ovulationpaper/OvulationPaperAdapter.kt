/*
 * Binds a list of ovulation test paper records, each shown as an image strip, a creation time, a
 * status button styled from the record's status string, and a delete control. BaseListAdapter
 * drives the views through createItemView and createContentViewHolder, then calls bindItem for
 * each row. bindItem passes taps on delete and on tvMart to the single OnPaperActionListener
 * stored by setCallback. Taps made before a listener is set do nothing.
 */
package com.zenmeza.period.ui.ovulationpaper

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.meltatec.hayaa.R
import com.zenmeza.period.data.model.ImageStatusItem
import com.zenmeza.period.ui.widget.recycle.AutoLoadAdapter
import com.zenmeza.period.ui.widget.recycle.BaseListAdapter
import kotlinx.android.synthetic.main.item_ovulation_paper_layout.view.*
import unnamed.DateFormatter
import unnamed.DateUtils
import unnamed.ResourceUtils
import unnamed.loadWithInit

/**
 * mContext is used only to resolve colors for the status button, and the holder type is the empty
 * OvulationPaperViewHolder.
 */
class OvulationPaperAdapter(private val mContext: Context) : BaseListAdapter<ImageStatusItem, OvulationPaperAdapter.OvulationPaperViewHolder>()  {

    /**
     * This field holds the one receiver for row actions and stays null until setCallback is
     * called.
     */
    private var listener :OnPaperActionListener? = null

    override fun createItemView(parent: ViewGroup, viewType: Int): View {
        val itemView=LayoutInflater.from(parent.context).inflate(R.layout.item_ovulation_paper_layout,parent,false)
        return itemView
    }

    override fun createContentViewHolder(view: View, viewType: Int): AutoLoadAdapter.ContentViewHolder {
        return OvulationPaperViewHolder(view)
    }

    override fun bindItem(holder: OvulationPaperViewHolder, item: ImageStatusItem?, position: Int) {
         // A null item leaves the row untouched and attaches no click handlers.
         item ?: return
        with(holder.itemView){
            // The image is requested as a fixed 312 by 40 dp strip, with its bitmap size capped at
            // 312.
            ivOvulationPaper.loadWithInit {
                url = item.imageUrl
                widthDp = 312
                heightDp = 40
                maxBitmapSizePixels = 312f
            }
            // If createdAt cannot be parsed, tvTime is not written.
            DateUtils.parseDate(item.createdAt)?.let {
                tvTime.text =  DateFormatter.formatPattern(ResourceUtils.getStringRes(R.string.ovulation_paper_create_at), it.time)
            }

            // A paper without a status is treated as not yet marked
            if(TextUtils.isEmpty(item.status)) {
                // This writes into the item itself, so the item later passed to the listener also
                // carries "stash".
                item.status = "stash"
            }
            // Only "stash" gets the outlined style with accent text, while the other four listed
            // statuses get the filled accent style with white text and their own label. Any other
            // string leaves tvMart with whatever style and text it already had.
            when(item.status){
                "stash"->{
                    tvMart.setBackgroundResource(R.drawable.shape_round_rect_stroke_accent)
                    tvMart.setTextColor(ContextCompat.getColor(mContext,R.color.colorAccent))
                    tvMart.setText(R.string.mark_test_paper)
                }
                "negative"->{
                    tvMart.setBackgroundResource(R.drawable.shape_round_rect_accent)
                    tvMart.setTextColor(ContextCompat.getColor(mContext,R.color.white))
                    tvMart.setText(R.string.test_paper_negative)
                }
                "positive"->{
                    tvMart.setBackgroundResource(R.drawable.shape_round_rect_accent)
                    tvMart.setTextColor(ContextCompat.getColor(mContext,R.color.white))
                    tvMart.setText(R.string.test_paper_positive)
                }

                "strong_positive"->{
                    tvMart.setBackgroundResource(R.drawable.shape_round_rect_accent)
                    tvMart.setTextColor(ContextCompat.getColor(mContext,R.color.white))
                    tvMart.setText(R.string.test_paper_positive_strong)
                }
                "invalid"->{
                    tvMart.setBackgroundResource(R.drawable.shape_round_rect_accent)
                    tvMart.setTextColor(ContextCompat.getColor(mContext,R.color.white))
                    tvMart.setText(R.string.test_paper_invalid)
                }
            }
        }

        // The handlers are set again on every bind so they capture this row's item and the
        // position it had at bind time.
        holder.itemView.findViewById<TextView>(R.id.tvDelete).setOnClickListener {
                listener?.onDelete(item,position)
        }
        holder.itemView.findViewById<TextView>(R.id.tvMart).setOnClickListener {
                listener?.onMartClick(item,position)
        }
    }

    class OvulationPaperViewHolder(view:View) : AutoLoadAdapter.ContentViewHolder(view) {


    }
    /**
     * This replaces any listener set earlier.
     */
    fun setCallback(listener: OnPaperActionListener) {
        this.listener = listener
    }

    /**
     * onDelete accepts a null item, but bindItem only calls it with a non-null one.
     */
    interface OnPaperActionListener {
        fun onDelete(item: ImageStatusItem?, position: Int)
        fun onMartClick(item: ImageStatusItem,position: Int)
    }
}
