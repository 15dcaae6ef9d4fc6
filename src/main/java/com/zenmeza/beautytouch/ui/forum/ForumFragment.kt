/*
 * Hosts a two-page forum screen: a ViewPager holding a hot-post list and a followed-post list,
 * tied to a TabLayout whose tabs use a custom layout. Dependencies are injected in onViewCreated,
 * which then registers on RxBus so tagged events can switch tabs, and onDestroyView unregisters. A
 * red dot on the second tab follows the followForum flag of redPointManager and is cleared when
 * that tab is selected. On view creation the forum cell tags are fetched into the disk cache, and
 * two buttons open the tags screen and the post-creation screen.
 */
package com.zenmeza.beautytouch.ui.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.google.android.material.tabs.TabLayout
import com.zenmeza.common.ui.login.loginFragmentAndToast
import com.zenmeza.framework.http.subscribeNoContext
import javax.inject.Inject
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppHelper
import unnamed.BaseFragment
import unnamed.DiskCache
import com.hwangjr.rxbus.RxBus
import unnamed.PostCellTag
import unnamed.RedPoint
import unnamed.RedPointManager
import unnamed.addFragment
import unnamed.addFragmentFromContext
import unnamed.setThrottledClickListener
import unnamed.bindVisibility

class ForumFragment : BaseFragment() {
    override fun getScreenName(): String = "Forum"

    @Inject
    lateinit var api: Api

    @Inject
    lateinit var cacheManager: DiskCache

    /**
     * Fetches the cell tags and stores them under a fixed cache key; a null list is skipped so the
     * earlier cached value stays, while an empty list is still written.
     */
    private fun loadForumCellTags() {
        api.getCellForumTags().subscribeNoContext { body ->
            val tags: List<PostCellTag>? = body.data.data
            if (tags != null) {
                cacheManager.putList("cache_key_forum_cell_tags", tags)
            }
        }
    }

    /**
     * Ignores the emitted RedPoint value and only reruns the callback, which reads the flag
     * itself.
     */
    class RedPointObserver(private val callback: () -> Unit) : Observer<RedPoint> {
        override fun onChanged(redPoint: RedPoint) {
            callback()
        }
    }

    @Inject
    lateinit var redPointManager: RedPointManager

    companion object {
        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance(): ForumFragment {
            return ForumFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_forum, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so tab-change events stop arriving once
        // the view is gone.
        RxBus.get().unregister(this)
    }

    /**
     * tab0 帖子 tab1 偶像
     */
    @Subscribe(tags = [Tag("event_change_forum_tab")], thread = EventThread.MAIN_THREAD)
    fun changeForumTab(type: String) {
        // Any string other than post or idol is ignored, and nothing happens while the view is
        // null.
        when (type) {
            "post" -> {
                val tabLayout = view?.findViewById<TabLayout>(R.id.tabLayoutForum)
                tabLayout?.getTabAt(0)?.select()
            }

            "idol" -> {
                val tabLayout = view?.findViewById<TabLayout>(R.id.tabLayoutForum)
                tabLayout?.getTabAt(1)?.select()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come first, because redPointManager, api and cacheManager are read later
        // in this method and in the listeners set here.
        AppHelper.getAppComponent().inject(this)
        RxBus.get().register(this)

        // Pages are built with the child fragment manager so they live inside this fragment.
        val adapter = ForumPagerAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.vpForum).adapter = adapter

        requireView().findViewById<TabLayout>(R.id.tabLayoutForum).apply {
            // setupWithViewPager creates one tab per page, so the loop below can only give them
            // custom views after this call; each custom view then needs its title set by hand from
            // getPageTitle.
            setupWithViewPager(requireView().findViewById(R.id.vpForum))
            for (x in 0 until adapter.count) {
                getTabAt(x)?.setCustomView(R.layout.forum_tab_layout)
                getTabAt(x)?.customView?.findViewById<TextView>(R.id.tvTitle)?.text = adapter.getPageTitle(x)
            }
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab ?: return

                    (requireView().findViewById<ImageView>(R.id.ivOpenForumKind)).bindVisibility {
                        tab.position == 0
                    }

                    // Opening the followed tab while the flag is set hides its dot and clears the
                    // flag.
                    if (tab.position == 1 && redPointManager.followForum.isFlagSet()) {
                        tab.customView?.findViewById<ImageView>(R.id.ivMsgTip)?.visibility = View.INVISIBLE
                        redPointManager.followForum.setFlag(false)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        }

        requireView().findViewById<ImageView>(R.id.ivOpenForumKind).setThrottledClickListener {
            context?.let {
                // Opens the tags screen only while the fragment has a context.
                it.addFragmentFromContext(ForumTagsFragment.newInstance())
            }
        }

        requireView().findViewById<ImageView>(R.id.ivSendForum).setThrottledClickListener {
            // The block handed to loginFragmentAndToast logs a click event when a context exists
            // and adds a post-creation fragment with from = forum_tab.
            loginFragmentAndToast {

                context?.let {
                    Analytics.trackEvent(it, AnalyticsEvent.click_club_send, "from" to "forum_tab")
                }

                CreateCommonForumFragment.newInstance(
                    from = "forum_tab",
                )
                    .also { fragment ->
                        addFragment(fragment)
                    }
            }
        }

        // Runs on each view creation, so the cached tags are refetched whenever the screen is
        // rebuilt.
        loadForumCellTags()

        // The dot on tab 1 mirrors followForum's flag. It is run once now for the current state,
        // then again on every change of the flag's LiveData.
        val forumRedPointTip: () -> Unit = {
            val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayoutForum)
            tabLayout?.getTabAt(1)?.customView?.findViewById<ImageView>(R.id.ivMsgTip)?.let { tvTitleTip ->
                tvTitleTip.bindVisibility {
                    redPointManager.followForum.isFlagSet()
                }
            }
        }
        forumRedPointTip()
        // Observing with viewLifecycleOwner ends the updates when the view is destroyed, so the
        // lambda's requireView call is not reached after that.
        redPointManager.followForum.liveData.observe(viewLifecycleOwner, RedPointObserver(forumRedPointTip))
    }

    /**
     * Inner so it can call the fragment's getString; getItem builds a new page on each call, the
     * hot list for position 0 and the followed list for any other position, and getCount fixes the
     * pages at two.
     */
    inner class ForumPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> {
                    ForumHotListFragment()
                }

                else -> {
                    FollowedForumListFragment()
                }
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> getString(R.string.forum_find_tab)
                else -> getString(R.string.forum_attention_tab)
            }
        }

        override fun getCount(): Int {
            return 2
        }
    }
}
