/*
 * Extends AdAdapter with one extra row that holds the whole postUsers list, placed at position
 * spanCount through the item accessor. getItemViewType recognises that row as a list whose first
 * element is a PostUser, createItemViewHolder inflates item_kol for it, and bindItem hands the
 * list to the kol view. Every other type, item and holder goes to AdAdapter.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import com.zenmeza.common.data.model.PostUser
import kotlinx.android.synthetic.main.item_kol.view.*

open class KolAdapter<T : Any>(private val from: String, clazz: Class<T>) : AdAdapter<T>(clazz) {

    // Position at which the KOL row is shown
    private val spanCount = if (BuildConfig.DEBUG) 12 else 1

    // The accessor offers the list only at spanCount (12 in debug builds, 1 otherwise), and only
    // when its first element is non-null; a null or empty list, or any other position, yields
    // null.
    init {
        itemAccessor = object : ItemAccessor {
            override fun getItem(position: Int): Any? {
                if (position == spanCount) {
                    if (postUsers?.firstOrNull() != null) {
                        return postUsers
                    }
                }
                return null
            }
        }
    }

    // Each assignment calls refreshCache and then notifyItemsChanged, even when the value is
    // unchanged.
    var postUsers: List<PostUser>? = null
        set(value) {
            field = value
            refreshCache()
            notifyItemsChanged()
        }

    override fun getItemViewType(item: Any?): Int {
        when (item) {
            is List<*> -> {
                val first = item.firstOrNull()
                if (first is PostUser) return R.layout.item_kol
            }
        }
        return super.getItemViewType(item)
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, item: Any?, position: Int) {
        when (holder) {
            is KolViewHolder -> {
                when (item) {
                    is List<*> -> {
                        // Only the first element is checked before the cast, so the whole list is
                        // taken to hold PostUser.
                        if (item.firstOrNull() is PostUser) {
                            holder.bindKol(from, item as List<PostUser>)
                        }
                    }
                }
            }
            else -> {
                super.bindItem(holder, item, position)
            }
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_kol -> {
                KolViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_kol, parent, false))
            }
            else -> {
                super.createItemViewHolder(parent, viewType)
            }
        }
    }

    class KolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindKol(from: String, item: List<PostUser>) {
            itemView.kolView.bind(from, item)
        }
    }
}
