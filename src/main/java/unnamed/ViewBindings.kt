package unnamed

import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.zenmeza.period.ui.widget.ImageClickLoadLayout

object ViewBindings {

    /**
     * A null listener installs nothing, so any click listener already on the view stays in place.
     */
    @JvmStatic
    fun setDebouncedClick(view: View, listener: View.OnClickListener?) {
        listener?.let {
            view.throttledClickListener {
                listener.onClick(it)
            }
        }
    }

    @JvmStatic
    fun setConditionalEnabled(view: View, enabled: Boolean?) {
        // A null value leaves the view exactly as it was.
        enabled ?: return
        view.bindGone { enabled }
    }

    @JvmStatic
    fun setSelected(view: View, selected: Boolean?) {
        // Null counts as not selected.
        view.isSelected = selected ?: false
    }

    @JvmStatic
    fun setVisibility(view: View, newVisibility: Int) {
        view.visibility = newVisibility
    }

    @JvmStatic
    fun setVisible(view: View, visible: Boolean?) {
        // Null and false both give GONE rather than INVISIBLE, so a hidden view takes no layout
        // space.
        view.setVisibility(if (visible == true) View.VISIBLE else View.GONE)
    }

    @JvmStatic
    fun setLoadParams(view: ImageClickLoadLayout, url: String?, size: Int) {
        // One size is used for width, height and the bitmap limit, so the load is square.
        view.loadPhotos {
            this.url = url
            widthDp = size
            heightDp = size
            maxBitmapSizeDp = size
        }
    }

    @JvmStatic
    fun setLoadParamsByRatio(view: ImageClickLoadLayout, url: String?, ratio: Float) {
        // Square size derived from a fraction of the screen width
        val size = view.context.resources.displayMetrics.widthPixels * ratio
        view.loadPhotos {
            this.url = url
            // For example, a 1080 px wide screen with ratio 0.3 gives 324 px. Width and height are
            // truncated to Int, while the bitmap limit keeps the Float.
            widthPixels = size.toInt()
            heightPixels = size.toInt()
            maxBitmapSizePixels = size
        }
    }

    @JvmStatic
    fun loadDraweeImage(view: SimpleDraweeView, url: String?, size: Int) {
        view.loadWithInit {
            this.url = url
            widthDp = size
            heightDp = size
            maxBitmapSizeDp = size
        }
    }
}
