/*
 * Adapter base whose empty-state slot shows a loading layout with an image instead of an empty
 * view. Subclasses supply the items and may override loadingIcon to change the image.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R

abstract class LoadingDelegate<T> : LoadMoreAdapter<T, RecyclerView.ViewHolder>() {
    override fun isShowEmpty(): Boolean {
        return false
    }

    open val loadingIcon: Int
        get() = R.drawable.ic_loading_forum

    override fun onCreateEmptyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.view_loading_layout, parent, false)
        return LoadingViewHolder(view)
    }

    override fun onBindEmptyViewHolder(holder: RecyclerView.ViewHolder) {
        if (holder is LoadingViewHolder) {
            val view = holder.itemView
            // The icon is read on every bind, so an overridden loadingIcon takes effect without
            // changing the layout. Holders of other types are left untouched.
            view.findViewById<ImageView>(R.id.ivLoading).setImageResource(loadingIcon)
        }
    }

    class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
