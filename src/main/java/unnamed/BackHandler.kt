package unnamed

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * The activities' stack of screens over the support FragmentManager. addFragment(containerId, ..)
 * puts a root screen into a container; openFragment puts the next screen on top of the current
 * one, which back shows again. The back key goes to the top screen first (see
 * [PageFragment.dispatchBackPressed]); when it declines, [handleBack] goes back a screen or leaves.
 */
abstract class BackHandler : AppCompatActivity() {

    /** The animations the activity's screens take when they name none. */
    val supportDelegate = Delegate()

    class Delegate {
        fun onCreateFragmentAnimator() = FragmentAnimator()
    }

    open fun onCreateFragmentAnimator(): FragmentAnimator = supportDelegate.onCreateFragmentAnimator()

    /** The top screen: the last one added to the activity and not hidden. */
    fun currentFragment(): PageFragment? =
        supportFragmentManager.fragments.filterIsInstance<PageFragment>().lastOrNull { !it.isHidden }

    /** The activity's screen of that class (or a subclass), if it holds one. */
    fun <T : Fragment> findFragment(cls: Class<out T>): T? =
        supportFragmentManager.fragments.firstOrNull { cls.isInstance(it) }?.let { cls.cast(it) }

    /** Puts a root screen into the container; back does not take it off. */
    fun addFragment(containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .add(containerId, fragment, fragment.javaClass.name)
            .commitAllowingStateLoss()
    }

    fun showFragment(containerId: Int, fragment: Fragment) = addFragment(containerId, fragment)

    /** Opens the screen on top of the current one (the whole window when there is none). */
    fun openFragment(fragment: PageFragment) {
        val top = currentFragment()
        if (top != null) top.start(fragment)
        else supportFragmentManager.push(android.R.id.content, fragment, null)
    }

    fun addFragment(fragment: PageFragment) = openFragment(fragment)

    /** Opens the screen in place of the current one: back goes to the one below both. */
    fun replaceFragment(fragment: PageFragment) {
        val fm = supportFragmentManager
        val top = currentFragment() ?: return openFragment(fragment)
        if (fm.backStackEntryCount > 0 && !fm.isStateSaved && fm.popBackStackImmediate()) {
            openFragment(fragment)
        } else {
            fm.beginTransaction().remove(top).add(top.id, fragment, fragment.javaClass.name)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Takes off the screens opened above the screen of [cls] (and that screen too when
     * [includeSelf]), then runs [after].
     */
    fun showFragment(cls: Class<*>, includeSelf: Boolean, after: () -> Unit) {
        val fm = supportFragmentManager
        if (!fm.isStateSaved) {
            val flags = if (includeSelf) FragmentManager.POP_BACK_STACK_INCLUSIVE else 0
            val entries = (0 until fm.backStackEntryCount).map { fm.getBackStackEntryAt(it) }
            if (entries.any { it.name == cls.name }) {
                fm.popBackStackImmediate(cls.name, flags)
            } else {
                // A root screen: every screen opened since is above it.
                entries.firstOrNull()?.let { fm.popBackStackImmediate(it.id, FragmentManager.POP_BACK_STACK_INCLUSIVE) }
                if (includeSelf) fm.fragments.firstOrNull { cls.isInstance(it) }?.let {
                    fm.beginTransaction().remove(it).commitNowAllowingStateLoss()
                }
            }
        }
        after()
    }

    override fun onBackPressed() = handleBackPressed()

    /** The top screen may take the back press; otherwise [handleBack]. */
    open fun handleBackPressed() {
        if (currentFragment()?.dispatchBackPressed() != true) handleBack()
    }

    /** Takes the top screen off, or leaves the activity when none was opened. */
    open fun handleBack() {
        super.onBackPressed()
    }
}
