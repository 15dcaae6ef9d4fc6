/*
 * Shows another user's profile: a header with name, avatar and counts, a title that fades in as
 * the app bar collapses, and two tabs for that user's posts and replies. newInstance stores the id
 * and an optional preloaded PostUser in the arguments, and onCreate reads them. onViewCreated
 * renders the preloaded user at once and later replaces it with the result of api.getOtherUser.
 * Follow changes on the RxBus tag update the fans count and follow button. The user field is
 * shared state that the menu actions read again when tapped, so they act on the latest copy.
 */
package com.zenmeza.beautytouch.ui.forum

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.ui.article.formatCount
import com.google.android.material.tabs.TabLayout
import com.zenmeza.beautytouch.ui.user.FollowListFragment
import com.zenmeza.beautytouch.ui.user.blockOrConfirm
import com.zenmeza.beautytouch.ui.user.reportUserAfterLogin
import com.zenmeza.beautytouch.widget.FollowView
import com.zenmeza.beautytouch.widget.ItemMenuPopup
import com.zenmeza.common.data.model.PostUser
import com.zenmeza.common.ui.login.loginFragmentAndToast
import com.zenmeza.framework.http.subscribeNoContext
import javax.inject.Inject
import unnamed.BaseFragment
import unnamed.ResourceUtils
import unnamed.UserHelper
import unnamed.addFragment
import unnamed.appComponent
import com.zenmeza.framework.http.bindLifecycle
import unnamed.bindVisibility
import unnamed.dpToPx
import unnamed.AndroidUtilsKt.dpToPx
import unnamed.loadFixedSize
import unnamed.setThrottledClickListener
import unnamed.AndroidUtilsKt.showToast

class OtherCenterFragment : BaseFragment() {
    companion object {
        /**
         * The id is required; the user is stored only when non-null, so the page can render at
         * once from data the caller already has.
         */
        fun newInstance(id: String, user: PostUser? = null) =
            OtherCenterFragment().apply {
                arguments = Bundle().also {
                    it.putString("id", id)
                    if (user != null) {
                        it.putParcelable("user", user)
                    }
                }
            }
    }

    @Inject
    lateinit var api: Api

    @Inject
    lateinit var userHelper: UserHelper

    private var userId: String? = null
    private var user: PostUser? = null
    /**
     * Screen y of ivHead taken on the first offset callback; 0 means it has not been captured yet.
     */
    private var initialTop = 0
    /**
     * Reused buffer for getLocationOnScreen, filled again on each offset change.
     */
    private val locationOnScreen = IntArray(2)
    /**
     * Kept as a field so that onDestroyView can remove this same instance.
     */
    private val appBarOffsetListener = AppBarLayout.OnOffsetChangedListener { _, _ ->
        updateTitleAlpha()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        userId = arguments?.getString("id")
        user = arguments?.getParcelable("user")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_other_layout, container, false)
    }

    override fun onDestroyView() {
        view?.findViewById<AppBarLayout>(R.id.appbarLayout)?.removeOnOffsetChangedListener(appBarOffsetListener)
        super.onDestroyView()
        // Undoes the registration made at the end of onViewCreated, so no events arrive after the
        // view is gone, when requireView in onFollowStatusChange would throw.
        RxBus.get().unregister(this)
    }

    @Subscribe(tags = [Tag("event_user_follow_change")], thread = EventThread.MAIN_THREAD)
    fun onFollowStatusChange(user: PostUser) {
        // The bus carries follow changes for any user, and only events for the profile shown here
        // are applied.
        if (userId != user.id) {
            return
        }
        requireView().findViewById<TextView>(R.id.tvFansCount).text = ResourceUtils.intToString(user.fansCount)
        this.user = user
        requireView().findViewById<FollowView>(R.id.followView).bindUser(user, null, null, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context or a user id nothing is set up, not even the RxBus registration at the
        // end.
        val ctx = context ?: return
        val id = userId ?: return

        ViewCompat.setOnApplyWindowInsetsListener(
            view.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar),
            IgnoreInsetsListener
        )

        setupViewPager(id)

        // The follow button is bound from preloaded data only when viewing someone else and the
        // object already carries block or follow state.
        user?.also {
            renderUser(it)
            if (userHelper.userId != id && (it.blockByMe != null || it.followedByMe != null)) {
                view.findViewById<FollowView>(R.id.followView).bindUser(it)
            }
        }

        // The fetched user replaces the field and is rendered again. Errors are shown as a toast
        // by ShowErrorHandler.
        api.getOtherUser(id)
            .bindLifecycle(this)
            .subscribeNoContext({ result ->
                this.user = result.data.data
                this.user?.also {
                    renderUser(it)
                    if (userHelper.userId != id) {
                        view.findViewById<FollowView>(R.id.followView).bindUser(it, null, null, true)
                    }
                }
            }, ShowErrorHandler(ctx))

        // Registered last, once the view is set up, because onFollowStatusChange reads views
        // through requireView.
        RxBus.get().register(this)
    }

    override fun getScreenName() = "OtherCenter"

    /**
     * s is the user id passed on to the tab adapter.
     */
    private fun setupViewPager(s: String) {
        val v = requireView()
        v.findViewById<ViewPager>(R.id.vpCenter).adapter = TabPagerAdapter(s, childFragmentManager)
        v.findViewById<TabLayout>(R.id.tabLayoutCenter).setupWithViewPager(v.findViewById(R.id.vpCenter))

        v.findViewById<ImageView>(R.id.ivBack).setThrottledClickListener { goBack() }

        // The label and its count both open the same list: idols pass false and fans pass true to
        // FollowListFragment.newInstance.
        v.findViewById<TextView>(R.id.tvIdols).setThrottledClickListener { openIdolsList() }
        v.findViewById<TextView>(R.id.tvIdolsCount).setThrottledClickListener { openIdolsList() }
        v.findViewById<TextView>(R.id.tvFans).setThrottledClickListener { openFansList() }
        v.findViewById<TextView>(R.id.tvFansCount).setThrottledClickListener { openFansList() }

        v.findViewById<AppBarLayout>(R.id.appbarLayout).addOnOffsetChangedListener(appBarOffsetListener)
    }

    private fun openIdolsList() {
        val s = userId ?: return
        addFragment(FollowListFragment.newInstance(s, false))
    }

    private fun openFansList() {
        val s = userId ?: return
        addFragment(FollowListFragment.newInstance(s, true))
    }

    private fun renderUser(user: PostUser) {
        // Rendering is skipped when the fragment has no context, for example when the fetch result
        // arrives after it has detached.
        context ?: return
        val v = requireView()
        v.findViewById<TextView>(R.id.tvTitleName).text = user.name
        v.findViewById<TextView>(R.id.tvName).text = user.name
        user.avatarUrl()?.also {
            v.findViewById<SimpleDraweeView>(R.id.ivTitleHead).loadFixedSize(it, 28)
            v.findViewById<SimpleDraweeView>(R.id.ivHead).loadFixedSize(it, 70)
        }
        v.findViewById<TextView>(R.id.tvIdolsCount).text = formatCount(user.idolsCount)
        v.findViewById<TextView>(R.id.tvFansCount).text = formatCount(user.fansCount)
        v.findViewById<ImageView>(R.id.ivMenu).setThrottledClickListener { showMoreMenu() }
        // The menu button's visibility is tied to whether the shown user is someone other than the
        // signed-in user.
        v.findViewById<ImageView>(R.id.ivMenu).bindVisibility(NotSelfPredicate(user))
    }

    private fun showMoreMenu() {
        val ctx = context ?: return
        val user = user ?: return
        // No menu is shown while blockByMe is unknown.
        val blockByMe = user.blockByMe ?: return

        val menu = ItemMenuPopup().apply {
            // Labels reflect the state when the menu opens, but each action reads the user field
            // again when tapped. Blocking requires login first.
            addItem(if (blockByMe) ResourceUtils.getStringRes(R.string.cancel_block) else ResourceUtils.getStringRes(R.string.block)) {
                this@OtherCenterFragment.loginFragmentAndToast {
                    this@OtherCenterFragment.user?.let { blockOrConfirm(it, ctx) }
                }
            }
            // A user who has already been reported gets a toast instead of a second report.
            addItem(if (user.report == true) ResourceUtils.getStringRes(R.string.has_reported) else ResourceUtils.getStringRes(R.string.action_topic_report)) {
                if (this@OtherCenterFragment.user?.report == true) {
                    showToast(ctx, R.string.has_reported_other)
                } else {
                    this@OtherCenterFragment.user?.let { reportUserAfterLogin(it, ctx) }
                }
            }
        }

        menu.show(
            requireView().findViewById(R.id.ivMenu),
            dpToPx(ctx, 10f).toInt()
        )
    }

    private fun updateTitleAlpha() {
        val ctx = context ?: return
        val v = view

        val head = v?.findViewById<SimpleDraweeView>(R.id.ivHead)
        head?.getLocationOnScreen(locationOnScreen)
        // The first callback sets the baseline, so the head's position at that moment counts as
        // its starting point.
        if (initialTop == 0) {
            initialTop = locationOnScreen[1]
        }
        // How far the head has moved up beyond the first 40dp, in pixels.
        val distance = initialTop - locationOnScreen[1] - dpToPx(ctx, 40f) // leave 40dp to start alpha
        // Example: baseline 600px, current 375px, 40dp = 120px and a head 210px high give
        // (600-375-120)/210 = 0.5. The 70dp divisor is used only when ivHead is not found.
        val alpha = distance / (v?.findViewById<SimpleDraweeView>(R.id.ivHead)?.height?.toFloat() ?: dpToPx(ctx, 70f))

        v?.findViewById<SimpleDraweeView>(R.id.ivTitleHead)?.alpha = alpha
        v?.findViewById<TextView>(R.id.tvTitleName)?.alpha = alpha
    }

    inner class TabPagerAdapter(private val userId: String, fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Tab titles come from one array for the signed-in user's own profile and from another
         * array for anyone else.
         */
        private val titles = if (TextUtils.equals(userId, userHelper.userId)) {
            ResourceUtils.getStringArray(R.array.topic_about_me_title)
        } else {
            ResourceUtils.getStringArray(R.array.topic_about_hit_title)
        }

        /**
         * Two fixed pages: position 0 is the user's posts and any other position is the replies.
         */
        override fun getCount(): Int = 2

        override fun getPageTitle(position: Int): CharSequence? {
            // Gives null instead of throwing when the titles array is missing or shorter than the
            // position.
            return titles?.getOrNull(position)
        }

        override fun getItem(position: Int): Fragment {
            return if (position == 0) {
                UserPostsFragment.newInstance(userId)
            } else {
                ReplyForumFragment.newInstance(userId)
            }
        }
    }
}
