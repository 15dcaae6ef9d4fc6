/*
 * Helpers that apply nullable values to Android views, covering throttled click listeners,
 * enabled, selected and visibility state, and image loading sized in dp or by screen-width ratio.
 * Each helper handles null differently.
 */
package unnamed

import android.view.View
import unnamed.setThrottledClickListener
import com.facebook.drawee.view.SimpleDraweeView
import com.zenmeza.period.ui.widget.ImageClickLoadLayout

    /**
     * A null listener attaches nothing, so any earlier listener stays on the view.
     */
    fun setDebouncedClick(view: View, listener: View.OnClickListener?) {
        listener?.let {
            view.setThrottledClickListener {
                listener.onClick(it)
            }
        }
    }

    /**
     * On null it returns early, so the view keeps its current enabled state.
     */
    fun setConditionalEnabled(view: View, enabled: Boolean?) {
        enabled ?: return
        view.isEnabled = enabled
    }

    fun setSelected(view: View, selected: Boolean?) {
        view.isSelected = selected ?: false
    }

    fun setVisibility(view: View, newVisibility: Int) {
        view.visibility = newVisibility
    }

    /**
     * Only true gives VISIBLE; false and null both give GONE.
     */
    fun setVisible(view: View, visible: Boolean?) {
        view.setVisibility(if (visible == true) View.VISIBLE else View.GONE)
    }

    fun setLoadParams(view: ImageClickLoadLayout, url: String?, size: Int) {
        view.loadPhotos {
            this.url = url
            widthDp = size
            heightDp = size
            maxBitmapSizeDp = size
        }
    }

    /**
     * For example, a width of 1080 px with ratio 0.333 gives 359.64, so width and height become
     * 359 while maxBitmapSizePixels keeps 359.64.
     */
    fun setLoadParamsByRatio(view: ImageClickLoadLayout, url: String?, ratio: Float) {
        // Square size derived from a fraction of the screen width
        val size = view.context.resources.displayMetrics.widthPixels * ratio
        view.loadPhotos {
            this.url = url
            widthPixels = size.toInt()
            heightPixels = size.toInt()
            maxBitmapSizePixels = size
        }
    }

    fun loadDraweeImage(view: SimpleDraweeView, url: String?, size: Int) {
        view.loadWithInit {
            this.url = url
            widthDp = size
            heightDp = size
            maxBitmapSizeDp = size
        }
    }

    fun setOnClick(view: View, listener: View.OnClickListener?) = setDebouncedClick(view, listener)

    /**
     * setGone(true) hides the view with GONE, while null or false shows it, the reverse of
     * setVisible's null handling.
     */
    fun setGone(view: View, gone: Boolean?) = setVisible(view, gone != true)
