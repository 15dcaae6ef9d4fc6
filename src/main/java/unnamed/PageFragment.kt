package unnamed

import androidx.fragment.app.Fragment

/**
 * A screen stacked in its host's container: start() puts the next screen on top of it (back
 * returns here), onVisible() runs each time it shows, handleBackPressed() may take the back key.
 */
abstract class PageFragment : Fragment() {

    /** Whether this screen took the back press; false lets the host go back. */
    open fun handleBackPressed(): Boolean = false

    /** Shown to the user: resumed and not hidden. */
    open fun onVisible() {}

    override fun onResume() {
        super.onResume()
        if (!isHidden) onVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) onVisible()
    }

    /** Opens the screen on top of this one, in the same container. */
    fun start(fragment: PageFragment) {
        parentFragmentManager.beginTransaction()
            .add(id, fragment)
            .addToBackStack(fragment.javaClass.name)
            .commitAllowingStateLoss()
    }
}
