package unnamed

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * A screen stacked in its host's container: start() puts the next screen on top of it (hidden
 * until back returns here), onVisible()/onInvisible() run as it shows and hides (with its parent
 * screen too), handleBackPressed() may take the back key.
 */
abstract class PageFragment : Fragment() {

    private var visible = false

    private var resultCode = Activity.RESULT_CANCELED

    private var resultData: Bundle? = null

    /** The host activity; null before attach and after detach. */
    val mActivity: FragmentActivity?
        get() = activity

    val hostActivity: FragmentActivity?
        get() = activity

    /** Shown to the user (see [onVisible]). */
    val isActive: Boolean
        get() = visible

    /** The activity's top screen. */
    val currentFragment: Fragment?
        get() = (activity as? BackHandler)?.currentFragment()

    /** Whether this screen took the back press; false lets the host go back. */
    open fun handleBackPressed(): Boolean = false

    /**
     * The visible child screen takes the back press first, then a screen opened in this one's
     * children goes back, then this screen's own [handleBackPressed].
     */
    fun dispatchBackPressed(): Boolean {
        val child = childFragmentManager.fragments.filterIsInstance<PageFragment>().lastOrNull { !it.isHidden }
        if (child?.dispatchBackPressed() == true) return true
        if (childFragmentManager.backStackEntryCount > 0 && !childFragmentManager.isStateSaved) {
            return childFragmentManager.popBackStackImmediate()
        }
        return handleBackPressed()
    }

    /** How this screen animates when started; the host activity's by default. */
    open fun onCreateFragmentAnimator(): FragmentAnimator =
        (activity as? BackHandler)?.onCreateFragmentAnimator() ?: FragmentAnimator()

    /** Shown to the user: resumed, not hidden, and its parent screen shown. */
    open fun onVisible() {}

    open fun onInvisible() {}

    /** Hidden from the user: [onInvisible] by default. */
    open fun onHidden() = onInvisible()

    private fun updateVisible() {
        val parentShown = (parentFragment as? PageFragment)?.visible ?: true
        val now = isResumed && !isHidden && parentShown
        if (now != visible) {
            visible = now
            if (now) onVisible() else onHidden()
            childFragmentManager.fragments.filterIsInstance<PageFragment>().forEach { it.updateVisible() }
        }
    }

    override fun onResume() {
        super.onResume()
        updateVisible()
    }

    override fun onPause() {
        super.onPause()
        updateVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateVisible()
    }

    /** Opens the screen on top of this one, in the same container. */
    fun start(fragment: PageFragment) {
        parentFragmentManager.push(id, fragment, this)
    }

    fun startFragment(fragment: PageFragment) = start(fragment)

    fun openFragment(fragment: PageFragment) = start(fragment)

    fun showFragment(fragment: PageFragment) = start(fragment)

    /** Back from this screen: the stack it is in goes back one screen. */
    fun pop() {
        if (isAdded) parentFragmentManager.popBackStack()
    }

    fun popBack() = pop()

    /** Opens the screen on top of this one; when it finishes, its result comes to [onActivityResult]. */
    fun startFragmentForResult(fragment: PageFragment, requestCode: Int) {
        fragment.setTargetFragment(this, requestCode)
        start(fragment)
    }

    /** The result the screen that started this one gets when this one finishes. */
    fun setResult(resultCode: Int, data: Bundle?) {
        this.resultCode = resultCode
        resultData = data
    }

    /** The result of a screen opened with [startFragmentForResult]. */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?) {}

    /** Closes this screen, giving its result to the screen that started it for one. */
    fun finish() {
        pop()
        (targetFragment as? PageFragment)?.onActivityResult(targetRequestCode, resultCode, resultData)
    }

    open fun close() = finish()

    /** Puts the child screens into the container at once, showing only the one at [showIndex]. */
    fun addFragments(containerId: Int, showIndex: Int, vararg fragments: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            transaction.add(containerId, fragment, fragment.javaClass.name)
            if (i != showIndex) transaction.hide(fragment)
        }
        transaction.commitAllowingStateLoss()
    }

    /** Shows one child screen in place of another (tabs). */
    fun switchFragment(show: Fragment, hide: Fragment) {
        if (show !== hide) childFragmentManager.beginTransaction().show(show).hide(hide).commitAllowingStateLoss()
    }
}

/** Adds [fragment] into the container above [below], which is hidden until back takes it off. */
internal fun FragmentManager.push(containerId: Int, fragment: PageFragment, below: Fragment?) {
    val animator = fragment.onCreateFragmentAnimator()
    val transaction = beginTransaction()
        .setCustomAnimations(animator.enterAnim, 0, 0, animator.exitAnim)
        .add(containerId, fragment, fragment.javaClass.name)
    if (below != null) transaction.hide(below)
    transaction.addToBackStack(fragment.javaClass.name).commitAllowingStateLoss()
}
