/*
 * Footer row of a paged list that shows either a status or reload text or a progress spinner,
 * depending on the load state.
 */
package unnamed

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R

class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Idle shows the "more" text, Hide hides both views, and Loading shows only the spinner.
     * Complete shows "no more" or the given text, and Error shows "click reload". Every branch
     * sets both views' visibility, so a recycled holder never keeps the views of an earlier state.
     * The text argument is used only for Complete.
     */
    fun updateStatus(state: LoadState, text:String?) {

        when (state) {
            LoadState.Idle -> {
                itemView.findViewById<TextView>(ViewIds.tvReload).visibility = View.VISIBLE
                itemView.findViewById<ProgressBar>(ViewIds.pbLoading).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.tvReload).setText(R.string.more)

            }
            LoadState.Hide -> {
                itemView.findViewById<TextView>(ViewIds.tvReload).visibility = View.GONE
                itemView.findViewById<ProgressBar>(ViewIds.pbLoading).visibility = View.GONE
            }
            LoadState.Loading -> {
                itemView.findViewById<TextView>(ViewIds.tvReload).visibility = View.GONE
                itemView.findViewById<ProgressBar>(ViewIds.pbLoading).visibility = View.VISIBLE
            }
            LoadState.Complete -> {
                itemView.findViewById<TextView>(ViewIds.tvReload).visibility = View.VISIBLE
                itemView.findViewById<ProgressBar>(ViewIds.pbLoading).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.tvReload).setText(R.string.no_more)
                // Non-null text replaces the no_more string set just before it; null keeps that
                // default.
                text?.let {
                    itemView.findViewById<TextView>(ViewIds.tvReload).text = it
                }
            }
            LoadState.Error -> {
                itemView.findViewById<TextView>(ViewIds.tvReload).visibility = View.VISIBLE
                itemView.findViewById<ProgressBar>(ViewIds.pbLoading).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.tvReload).setText(R.string.click_reload)
            }
        }
    }
}
