/*
 * Shows ovulation test results as rows, each with a progress level, a time, a date and a status
 * label taken from the record's status. Items can only be appended through addItems, which redraws
 * the whole list. While no items have been added, the adapter reports emptyCount rows, and these
 * are drawn as placeholders with zero progress and hidden text. The view holder maps each status
 * string to both the progress value and the label.
 */
package com.zenmeza.period.ui.ovulationpaper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import com.zenmeza.period.data.model.ImageStatusItem
import java.util.Locale
import kotlinx.android.synthetic.main.item_ovulationi_paper_result_layout.view.*
import unnamed.DateFormatter
import unnamed.DateUtils
import unnamed.ListUtils2
import unnamed.ResourceUtils
import unnamed.bindVisibility

/**
 * emptyCount is the number of placeholder rows shown while items is empty.
 */
class OvulationResultAdapter(private  val mContext: Context,private val emptyCount:Int):RecyclerView.Adapter<OvulationResultAdapter.OvulationResultViewHolder>() {
        private val items=ArrayList<ImageStatusItem>()


    /**
     * This appends without removing earlier items, so passing the same list twice duplicates rows,
     * and notifyDataSetChanged rebinds every visible row.
     */
    fun addItems(list:List<ImageStatusItem>){
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: OvulationResultViewHolder, position: Int) {
        // bind accepts a nullable item and draws a null one as a placeholder row.
        val item=ListUtils2.get(items,position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OvulationResultViewHolder {
        val itemView= LayoutInflater.from(mContext).inflate(R.layout.item_ovulationi_paper_result_layout,parent,false)
        return OvulationResultViewHolder(itemView)
    }

    // While there is no data, a fixed number of empty rows is shown
    override fun getItemCount(): Int {
        return if (items.isEmpty()) emptyCount else items.size
    }

    class OvulationResultViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){

        fun bind(item: ImageStatusItem?){
            // Progress steps are negative 1, positive 2 and strong_positive 3. A status of
            // invalid, a missing status (read as "no_record") or any other string stays at 0, and
            // only the four listed strings set a label. For example, strong_positive gives
            // progress 3 and the line-broken strong-positive text.
            var progressPosition=0
            if(item!=null){
                val status: String = item.status ?: "no_record"
                var statusString:String?=null
                when(status){
                    "positive"->{
                        progressPosition=2
                        statusString=ResourceUtils.getStringRes(R.string.test_paper_positive)
                    }
                    "negative"->{
                        progressPosition=1
                        statusString=ResourceUtils.getStringRes(R.string.test_paper_negative)
                    }
                    "strong_positive"->{
                        progressPosition=3
                        statusString=ResourceUtils.getStringRes(R.string.test_paper_positive_strong_break)
                    }
                    "invalid"->{
                        statusString=ResourceUtils.getStringRes(R.string.test_paper_invalid_break)
                    }
                }

                itemView.progressbar.setProgress(progressPosition)

                val date = DateUtils.parseDate(item.createdAt)
                // Time and date are always formatted with Locale.ENGLISH, and an unparsable
                // createdAt sets both texts to null.
                itemView.tvTime.text=date?.let {
                    DateFormatter.formatPattern(ResourceUtils.getStringRes(R.string.time_format),it.time, Locale.ENGLISH)
                }

                itemView.tvDate.text=date?.let {
                    DateFormatter.formatPattern(ResourceUtils.getStringRes(R.string.date_format),it.time, Locale.ENGLISH)
                }

                itemView.tvStatus.text=statusString
            } else {
                // Placeholder rows only reset progress, and their text views keep their old
                // content but are hidden below.
                itemView.progressbar.setProgress(0)
            }

            // Visibility is set for both real and placeholder rows, so a recycled view switches
            // correctly between the two.
            itemView.tvTime.bindVisibility { item != null }
            itemView.tvDate.bindVisibility{item!=null}
            itemView.tvStatus.bindVisibility { item!=null }
        }
    }

}
