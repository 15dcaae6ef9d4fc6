/*
 * Hosts the current user's forum activity as two swipeable tabs inside this fragment: their posts
 * and their replies. Both tabs are created with userHelper.userId. The toolbar gives a back
 * action, a title and a filter icon that opens ForumFilterFragment. Injection in onCreate comes
 * before setupViews in onViewCreated, so userHelper is ready when the pager asks for pages.
 */
package com.zenmeza.beautytouch.ui.user

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.article.BeautyTouchToolbar
import com.google.android.material.tabs.TabLayout
import com.zenmeza.beautytouch.ui.forum.ReplyForumFragment
import com.zenmeza.beautytouch.ui.forum.UserPostsFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import unnamed.AppHelper
import unnamed.BaseFragment
import unnamed.addFragment
import unnamed.UserHelper
import javax.inject.Inject

class UserForumCenterFragment : BaseFragment() {

    companion object {
        fun newInstance(): UserForumCenterFragment {
            return UserForumCenterFragment()
        }
    }

    inner class ForumPagerAdapter(fm: FragmentManager)
        : FragmentPagerAdapter(fm) {

        /**
         * Read once when the adapter is built. It is null if the fragment has no context then, and
         * every tab title is then null.
         */
        private val titles = context?.resources
                ?.getStringArray(R.array.topic_about_me_title)

        override fun getPageTitle(position: Int): CharSequence? {
            // getOrNull returns a null title instead of throwing when the array has fewer entries
            // than pages.
            return titles?.getOrNull(position)
        }

        /**
         * The user id is read each time the pager creates a page fragment, not when the adapter is
         * built.
         */
        override fun getItem(position: Int): BaseFragment {
            return when (position) {
                0 -> UserPostsFragment.newInstance(userHelper.userId)
                1 -> ReplyForumFragment.newInstance(userHelper.userId)
                else -> ReplyForumFragment.newInstance(userHelper.userId)
            }
        }

        /**
         * Fixed at two pages, so any extra titles in the string array are never shown.
         */
        override fun getCount(): Int {
            return 2
        }
    }

    private fun setupViews() {
        requireView().findViewById<BeautyTouchToolbar>(R.id.toolbar).apply {
            back = { goBack() }
            title = getString(R.string.my_topic_info)
            ivToolbarMoreIsVisible = true
            setMoreOptionImageRes(R.drawable.ic_forum_filter)
            menuClickCallback = { addFragment(ForumFilterFragment.newInstance()) }
        }
        requireView().findViewById<ViewPager>(R.id.vpUserForum).apply {
            // Uses childFragmentManager so the page fragments are nested in this fragment rather
            // than added to the activity's manager.
            adapter = ForumPagerAdapter(childFragmentManager)
            // Linked after the adapter is set, so the TabLayout builds its tabs from the pager's
            // count and page titles.
            requireView().findViewById<TabLayout>(R.id.tabLayoutUserForum).setupWithViewPager(this)
        }
    }

    /**
     * Must be injected before getItem runs; onCreate does this, and the pager is only set up later
     * in onViewCreated.
     */
    @Inject lateinit var userHelper: UserHelper

    override fun getScreenName(): String = "UserForumCenter"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper.getAppComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_forum_center_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
