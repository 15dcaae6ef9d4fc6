/*
 * Adds a reload placeholder to a LoadingDelegate list and uses one view as both the empty view and
 * the footer. Its icon, hint and action button are chosen from the current state at bind time.
 * Setting state or isLoading re-notifies the whole adapter so the placeholder rebinds. Subclasses
 * may replace the NoData icon, hint and action text. Callers set onEmptyClick for taps on the view
 * and onActionClick for its action button.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import kotlinx.android.synthetic.main.view_empty_reload_layout.view.*

abstract class EmptyStateAdapter<T> : LoadingDelegate<T>() {
    // ServerError and NoNet each get their own icon but share the network-error hint; NoData uses
    // the overridable normal icon and hint.
    enum class EmptyState {
        ServerError,
        NoNet,
        NoData
    }

    var onEmptyClick: (() -> Unit)? = null
    var onActionClick: (() -> Unit)? = null
    // Defaults to NoData; every assignment, even of an unchanged value, calls
    // notifyDataSetChanged.
    var state: EmptyState = EmptyState.NoData
        set(value) {
            field = value
            notifyStateChanged()
        }

    // Only read through hasMore(); unlike state and isLoading, assigning it does not notify the
    // adapter.
    var isEmptyActionEnabled = false
    override fun hasMore(): Boolean {
        return isEmptyActionEnabled
    }

    var isLoading = false
        set(value) {
            field = value
            notifyStateChanged()
        }

    override fun onCreateEmptyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_empty_reload_layout, parent, false)
        return EmptyViewHolder(view)
    }

    open fun getNormalIconRes(): Int {
        return R.drawable.ic_no_data_normal
    }

    open fun getNormalHintText(): Int {
        return R.string.no_data_normal
    }

    open fun getRefreshActionText(): Int {
        return R.string.no_data_refresh_action
    }

    override fun onBindEmptyViewHolder(holder: RecyclerView.ViewHolder) {
        val icon = when (state) {
            EmptyState.ServerError -> R.drawable.ic_no_data_server_error
            EmptyState.NoNet -> R.drawable.ic_no_data_no_net
            else -> getNormalIconRes()
        }
        holder.itemView.ivEmptyIcon.setImageResource(icon)
        val text = when (state) {
            EmptyState.ServerError, EmptyState.NoNet -> R.string.no_data_net_error
            else -> getNormalHintText()
        }
        holder.itemView.tvEmptyHint.setText(text)

        holder.itemView.tvEmptyAction.setText(getRefreshActionText())
        holder.itemView.setThrottledClickListener {
            onEmptyClick?.invoke()
        }
        // The rule given here is true while loading or in either error state, and false only for
        // NoData when not loading.
        holder.itemView.tvEmptyAction?.bindVisibility {
            isLoading || state != EmptyState.NoData
        }
        holder.itemView.tvEmptyAction?.setThrottledClickListener {
            onActionClick?.invoke()

        }
    }

    // With no items and the empty action on, the list shows the empty view.
    override fun onCreateFooterViewHolder(parent: ViewGroup) = onCreateEmptyViewHolder(parent)

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder) = onBindEmptyViewHolder(holder)

    private fun notifyStateChanged() = notifyDataSetChanged()

    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
