/*
 * Shows a screen for a single forum tag. newInstance puts the PostCellTag into the arguments,
 * onCreate reads it back, and setupViews builds the UI from it once the view exists. The screen
 * has a back button and a title, plus two tabs: a hot list and a new list for the tag, each
 * tracked in Analytics when selected. It also has a send button that opens the post editor through
 * loginFragmentAndToast. When the tag is null, no pager or tabs are set up, but the title and the
 * send button are still wired.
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
import androidx.viewpager.widget.ViewPager
import com.meltatec.hayaa.R
import com.google.android.material.tabs.TabLayout
import com.zenmeza.common.ui.login.loginFragmentAndToast
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.BaseFragment
import unnamed.PostCellTag
import unnamed.setThrottledClickListener

class ForumKindFragment : BaseFragment() {

    /**
     * Null when there are no arguments or the "kind" entry is missing.
     */
    private var kind: PostCellTag? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        kind = arguments?.getParcelable(KEY_FORUM_KIND)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_forum_kind_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    private fun setupViews() {
        // Leaves the screen unwired when the fragment is not attached. The view!! calls below rely
        // on being called from onViewCreated.
        val activity = this.activity ?: return
        view!!.findViewById<ImageView>(R.id.ivBack).setThrottledClickListener {
            activity.onBackPressed()
        }
        view!!.findViewById<TextView>(R.id.tvTitle).setText(kind?.tagName)
        view!!.findViewById<View>(R.id.divider).visibility = View.INVISIBLE
        // The pager and tabs exist only for a non-null tag, because KindPagerAdapter needs one.
        kind?.let { tag ->
            val pagerAdapter = KindPagerAdapter(tag, childFragmentManager)
            view!!.findViewById<ViewPager>(R.id.vpForum).adapter = pagerAdapter
            view!!.findViewById<TabLayout>(R.id.tabLayoutForum)
                .setupWithViewPager(view!!.findViewById(R.id.vpForum))
            // The tab listener is added after setupWithViewPager has already selected tab 0, so
            // that first hot tab is tracked here directly.
            context?.let { Analytics.track(it, AnalyticsEvent.hot_topic_tab) }
            view!!.findViewById<TabLayout>(R.id.tabLayoutForum)
                .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }

                    // Position 0 maps to hot_topic_tab and any other position to new_topic_tab.
                    // Reselecting a tab tracks nothing.
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        tab?.apply {
                            context?.let {
                                Analytics.track(
                                    it,
                                    if (position == 0) {
                                        AnalyticsEvent.hot_topic_tab
                                    } else {
                                        AnalyticsEvent.new_topic_tab
                                    }
                                )
                            }
                        }

                    }
                })
        }
        // Passes the tag id, or null when there is no tag, along with the source string
        // "forum_kind". The editor is started from this fragment.
        view!!.findViewById<ImageView>(R.id.ivSendForum).setThrottledClickListener {
            loginFragmentAndToast {
                Analytics.track(context, AnalyticsEvent.click_list_send)
                CreateCommonForumFragment.newInstance(kind?.tagId, "forum_kind").apply {
                    this@ForumKindFragment.start(this)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getScreenName(): String {
        return "ForumKind"
    }

    /**
     * Always has two pages. It is an inner class so that it can read the activity's resources for
     * the tab titles.
     */
    inner class KindPagerAdapter(private val kind: PostCellTag, fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

        private var titles: Array<String>? = null

        init {
            // titles stays null if the activity is gone, and getPageTitle then returns null. The
            // array needs at least two entries, or getPageTitle(1) throws.
            titles = activity?.resources?.getStringArray(R.array.forum_tag_tab_title)
        }

        override fun getCount(): Int = 2

        /**
         * With a count of 2, only positions 0 (hot) and 1 (new) are requested.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> ForumKindListFragment.newInstance(kind, "hot_topic")
                else -> ForumKindListFragment.newInstance(kind, "new_topic")
            }
        }

        override fun getPageTitle(position: Int): CharSequence? = titles?.get(position)
    }

    companion object {
        private const val KEY_FORUM_KIND = "kind"

        /**
         * A null kind is allowed. It produces a screen with no pager.
         */
        fun newInstance(kind: PostCellTag?): ForumKindFragment {
            val args = Bundle().apply {
                putParcelable(KEY_FORUM_KIND, kind)
            }
            return ForumKindFragment().apply {
                arguments = args
            }
        }
    }
}
