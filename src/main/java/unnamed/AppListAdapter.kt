/*
 * Shows a list of resolved activities in a RecyclerView, one inflated row per entry. Each row gets
 * the activity's label and icon from the package manager. onBindViewHolder also sets a row click
 * handler that passes that row's ResolveInfo to the optional clickListener.
 */
package unnamed

import android.content.Context
import android.content.pm.ResolveInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R.layout as LayoutIds
import unnamed.ViewIds

class AppListAdapter(private val context: Context, data: List<ResolveInfo>) : RecyclerView.Adapter<AppListAdapter.ViewHolder>() {
    private val items = data
    /**
     * Set by the caller. While it is null, row taps do nothing.
     */
    var clickListener: ((ResolveInfo) -> Unit)? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull means a position past the end of the list binds nothing instead of throwing.
        val info = items.getOrNull(position)
        if (info != null) {
            holder?.bind(info)
            // The listener is replaced on every bind and captures this bind's info, so a recycled
            // row reports the item it now shows.
            holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    this@AppListAdapter.clickListener?.invoke(info)
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(LayoutIds.item_app, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(resolveInfo: ResolveInfo) {
            // Label and icon are loaded on the calling thread at each bind.
            this.itemView.findViewById<TextView>(ViewIds.tvAppName).text = resolveInfo.activityInfo.loadLabel(itemView.context.packageManager)
            val imageDrawable = resolveInfo.activityInfo.loadIcon(itemView.context.packageManager)
            this.itemView.findViewById<ImageView>(ViewIds.ivAppIcon).setImageDrawable(imageDrawable)
        }
    }
}
