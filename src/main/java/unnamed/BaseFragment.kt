package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * The app's screens. Once the view and the screen's onViewCreated are done setupViews then initData run; a screen takes the back
 * press by returning true from onBackPressed; getScreenName names it in analytics when shown.
 */
abstract class BaseFragment : PageFragment() {
    /** The host activity, which forwards back presses. */
    val backHandler: BackHandler?
        get() = activity as? BackHandler

    open fun getScreenName(): String? = null

    open fun setupViews(savedInstanceState: Bundle?) {}

    open fun initData(savedInstanceState: Bundle?) {}

    // After the screen's own onViewCreated (it injects and makes its adapters there first).
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews(savedInstanceState)
        initData(savedInstanceState)
    }

    /** Drops views a screen cached from its old root (called as the view is destroyed). */
    open fun clearCache() {}

    /** Hides a comment input the page opened; pages with one override it. */
    open fun releaseCommentView() {}

    /** Added and with a view. */
    open fun isReady(): Boolean = isAdded && view != null

    open fun onBackPressed(): Boolean = false

    /** Takes the back press as [onBackPressed] does (some screens name it so). */
    open fun onBack(): Boolean = false

    override fun handleBackPressed(): Boolean = onBackPressed() || onBack() || super.handleBackPressed()

    override fun onVisible() {
        super.onVisible()
        getScreenName()?.let { Analytics.trackEvent(context, "screen_view", "screen_name" to it) }
    }

    /** The screen's own back button: the host goes back as on the back key. */
    fun goBack() {
        (activity as? BaseActivity)?.goBack() ?: activity?.onBackPressed()
    }

    /** The child screen of that class, when this screen already holds one. */
    inline fun <reified T : Fragment> findFragment(): T? =
        childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()
}
