/*
 * Tells a DiffUtil-backed list whether two entries, either Articles or Strings, are the same item
 * and whether their contents are equal.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.zenmeza.common.data.model.Article

class ArticleDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        // Articles match by id alone, and an Article never matches a String.
        if (oldItem is Article && newItem is Article && oldItem.id == newItem.id) {
            return true
        }
        return if (oldItem is String && newItem is String) {
            oldItem == newItem
        } else {
            false
        }
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return oldItem.equals(newItem)
    }
}
