/*
 * Shows the user's collections as a titled screen with a two-page ViewPager, whose tabs are linked
 * to the pager's titles. One page holds collected forum posts and the other holds collected
 * articles.
 */
package com.zenmeza.beautytouch.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.meltatec.hayaa.R
import com.google.android.material.tabs.TabLayout
import unnamed.BaseTitleBarFragment
import unnamed.ResourceUtils
import unnamed.ViewIds

class UserCollectFragment : BaseTitleBarFragment() {

    companion object {
        fun newInstance() = UserCollectFragment()
    }

    override fun getScreenName(): String {
        return "UserCollect"
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_user_collect, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(ResourceUtils.getStringRes(R.string.personal_collect))
        // childFragmentManager makes the page fragments children of this fragment, so they follow
        // its lifecycle.
        requireView().findViewById<ViewPager>(ViewIds.vpUserCollect).adapter = CollectPagerAdapter(childFragmentManager)
        // The TabLayout takes its tab count and labels from the pager's adapter, so this call must
        // come after the adapter is set.
        requireView().findViewById<TabLayout>(ViewIds.tabLayoutUserCollect).setupWithViewPager(requireView()
            .findViewById<ViewPager>(ViewIds.vpUserCollect))
    }

    /**
     * Position 1 maps to articles with post_title. Every other position, which with a count of 2
     * means only 0, maps to forum posts with club_title.
     */
    class CollectPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence? =
            ResourceUtils.getStringRes(if (position == 1) R.string.post_title else R.string.club_title)

        /**
         * FragmentPagerAdapter calls this only when it has no fragment stored for the position, so
         * a new instance is not made on every swipe.
         */
        override fun getItem(position: Int): Fragment =
            if (position == 1) CollectArticleFragment() else CollectForumFragment()

        override fun getCount(): Int {
            return 2
        }
    }
}
