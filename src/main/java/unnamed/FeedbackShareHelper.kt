/*
 * Looks up the host activity's HomeFragment to report whether it exists or is active, and opens
 * the forum tag screen for feedback from a Context.
 */
package unnamed

import android.content.Context
import com.zenmeza.beautytouch.ui.forum.ForumTagFragment
import com.zenmeza.period.ui.home.HomeFragment

object FeedbackShareHelper {
    fun hasHomeTab(baseActivity: BaseActivity): Boolean {
        return baseActivity.findFragment(HomeFragment::class.java) != null
    }

    fun isHomeTabActive(baseActivity: BaseActivity): Boolean {
        // The lookup gives null when there is no HomeFragment, which makes the check false.
        val homeFragment = baseActivity.findFragment(
            HomeFragment::class.java
        ) as HomeFragment?
        return homeFragment != null && homeFragment.isActive
    }

    fun shareFeedback(context: Context) {
        // Debug builds pass a literal title, and other builds pass a fixed tag string.
        if (AppConfig.DEBUG) {
            val title = "شاركينا رأيك وأقتراحاتك"
            addFragmentFromContext(context, ForumTagFragment.newInstance(title))
        } else {
            addFragmentFromContext(context, ForumTagFragment.newInstance("hayaafeedback"))
        }
    }
}
