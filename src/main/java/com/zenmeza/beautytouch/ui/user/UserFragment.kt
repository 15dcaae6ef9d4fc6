/*
 * Drives a profile screen that shows the current user's name, avatar and four counters (followed,
 * followers, collects, posts), plus a list of entry cells that open other screens. The view is
 * inflated in onCreateView. Event-bus registration happens in onViewCreated and is undone in
 * onDestroyView. initViews runs from onActivityCreated to fill the header, wire click handlers and
 * start observing red-point state. Counter changes arrive as bus events: each handler computes the
 * new count from userHelper, writes it to the saved user when one exists, and updates the matching
 * counter view.
 */
package com.zenmeza.beautytouch.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.widget.CellView
import com.zenmeza.common.data.model.PostUser
import com.zenmeza.common.ui.CollectArticleEvent
import com.zenmeza.common.ui.CollectForumEvent
import com.zenmeza.common.ui.CreateForumPostEvent
import com.zenmeza.common.ui.login.LoginSuccessState
import com.zenmeza.common.ui.login.loginFragmentAndToast
import com.zenmeza.framework.http.subscribeNoContext
import com.zenmeza.period.base.App
import javax.inject.Inject
import kotlin.math.max
import unnamed.AnalyticsEvents
import unnamed.AppSession
import unnamed.BaseActivity
import unnamed.BaseFragment
import unnamed.Log
import unnamed.Navigator
import unnamed.RedPointStore
import unnamed.ShareView
import unnamed.UserHelper
import unnamed.addFragment
import com.zenmeza.framework.http.bindLifecycle
import unnamed.bindVisibility
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import unnamed.intToString
import unnamed.loadFixedSize
import unnamed.AndroidUtilsKt.openAppInMarket
import unnamed.setThrottledClickListener
import unnamed.showToast
import unnamed.track
import com.hwangjr.rxbus.RxBus

class UserFragment : BaseFragment() {

    /**
     * Source of the login state, the current user and the four counters; every counter handler
     * reads its starting value here and writes the result back through saveUser.
     */
    @Inject
    lateinit var userHelper: UserHelper

    @Inject
    lateinit var api: Api

    @Inject
    lateinit var messageHelper: MessageRepository

    /**
     * Holds the flags behind the settings red point and the unread message total, both of which
     * initViews observes.
     */
    @Inject
    lateinit var redPointManager: RedPointStore

    override fun getScreenName(): String = "User"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the @Inject fields, which must happen before onActivityCreated because initViews
        // reads userHelper and redPointManager straight away.
        AppSession.getInstance().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration waits until a view exists because every handler calls requireView(), which
        // throws when no view is attached; unregistering in onDestroyView keeps events from
        // reaching the fragment once its view is gone.
        RxBus.get().register(this)
    }

    override fun onDestroyView() {
        RxBus.get().unregister(this)
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    @Subscribe(tags = [
        Tag("event_user_login")
    ], thread = EventThread.MAIN_THREAD)
    /**
     * The event payload is not read; the header is redrawn from whatever userHelper now stores.
     */
    fun onUserLogin(result: LoginSuccessState) {
        updateUserInfo()
    }

    @Subscribe(tags = [
        Tag("event_user_follow_change")
    ], thread = EventThread.MAIN_THREAD)
    /**
     * The new followed count is derived from the stored value, not from the event's data:
     * following turns 5 into 6, and unfollowing at 0 would give -1, which is clamped back to 0.
     */
    fun onUserFollowChange(followBean: PostUser) {
        val user = userHelper.currentUser
        var idolsCount = userHelper.idolsCount
        if (followBean.followedByMe == true) {
            idolsCount++
        } else {
            idolsCount--
            if (idolsCount < 0) {
                idolsCount = 0
            }
        }
        requireView().findViewById<UserRelationView>(R.id.urvIdols)
                .setTvCount(idolsCount)
        // The count is saved only when a current user exists, but the view shows the adjusted
        // number either way.
        if (user != null) {
            user.idolsCount = idolsCount
            userHelper.saveUser(user)
        }
    }

    /**
     * Both collect handlers share one name and differ only in parameter type, so each receives its
     * own event class; both hand the work to adjustCollectsCount.
     */
    @Subscribe
    fun onForumPostCollect(collectForumEvent: CollectForumEvent) {
        adjustCollectsCount(collectForumEvent.isCollect)
    }

    @Subscribe
    fun onForumPostCollect(event: CollectArticleEvent) {
        adjustCollectsCount(event.isCollect)
    }

    @Subscribe
    fun onCreatePost(event: CreateForumPostEvent) {
        Log.logDebug("receive create forum event")
        // Only create events with isUploaded false add one post; other create events leave the
        // counter unchanged.
        if (!event.isUploaded) {
            adjustPostsCount(1)
        }
    }

    @Subscribe(tags = [Tag("event_user_avatar_change")],
            thread = EventThread.MAIN_THREAD)
    /**
     * The path argument is not used; the avatar is reloaded from the stored user's avatarUrl at
     * fixed size 70.
     */
    fun onUserAvatarChange(path: String) {
        requireView().findViewById<SimpleDraweeView>(R.id.ivHead).loadFixedSize(userHelper.currentUser?.avatarUrl(), 70)
    }

    @Subscribe(tags = [Tag("event_user_name_change")],
            thread = EventThread.MAIN_THREAD)
    fun onUserNameChange(name: String) {
        requireView().findViewById<TextView>(R.id.tvName).text = name
    }

    @Subscribe(tags = [Tag("event_user_delete_forum_post")],
            thread = EventThread.MAIN_THREAD)
    fun onForumPostDelete(id: String?) {
        // A null id is dropped, so only an event that carries an id lowers the post count by one.
        if (id == null) {
            return
        }
        adjustPostsCount(-1)
    }

    /**
     * Uses the same read-modify-write as the follow handler: a stored count of 3 becomes 4 on
     * collect and 2 on uncollect, while 0 stays 0 because max clamps the result to zero.
     */
    private fun adjustCollectsCount(isCollect: Boolean) {
        var collectsCount = userHelper.collectsCount
        if (isCollect) {
            collectsCount++
        } else {
            collectsCount--
            collectsCount = max(collectsCount, 0)
        }
        userHelper.currentUser?.let {
            it.collectsCount = collectsCount
            userHelper.saveUser(it)
        }
        requireView().findViewById<UserRelationView>(R.id.urvCollect)
                .setTvCount(collectsCount)
    }

    private fun adjustPostsCount(delta: Int) {
        // The delta is +1 or -1 from the handlers, and max keeps the result from dropping below
        // zero; for example, 0 plus -1 gives 0.
        val postsCount = max(userHelper.postsCount + delta, 0)
        userHelper.currentUser?.let {
            it.postsCount = postsCount
            userHelper.saveUser(it)
        }
        requireView().findViewById<UserRelationView>(R.id.urvForum)
                .setTvCount(postsCount)
    }

    private fun initViews() {
        // Without a context, setup stops here; the captured context serves as the activity for
        // tracking, navigation, sharing and the market link.
        val activity = context ?: return
        // The psychology test entry is only shown for Arabic
        requireView().findViewById<CellView>(R.id.cellPsychologyTest).bindVisibility {
            App.getInstance().language == "ar"
        }
        // The header is first drawn from stored data and then refreshed by loadUserFromServer when
        // logged in, so the stored values show until the fetch returns.
        updateUserInfo()
        messageHelper.refreshUnreadCounts(this)
        if (userHelper.isLoggedIn) {
            loadUserFromServer()
        }

        // Logged-in users open their info screen; others are sent to login with an empty callback,
        // so this click does nothing further after login.
        requireView().findViewById<LinearLayout>(R.id.userHeader).setThrottledClickListener {
            if (userHelper.isLoggedIn) {
                addFragment(fragment = UserInfoFragment.newInstance())
            } else {
                loginFragmentAndToast {}
            }
        }
        // Both follow-list screens need a user id, so if userId is still null after the login step
        // the click does nothing; the false here and the true for urvFans are the only difference
        // between the two lists.
        requireView().findViewById<UserRelationView>(R.id.urvIdols).setThrottledClickListener {
            loginFragmentAndToast {
                userHelper.userId?.let {
                    addFragment(fragment = FollowListFragment.newInstance(it, false))
                }
            }
        }
        requireView().findViewById<UserRelationView>(R.id.urvFans).setThrottledClickListener {
            loginFragmentAndToast {
                userHelper.userId?.let {
                    addFragment(fragment = FollowListFragment.newInstance(it, true))
                }
            }
        }
        requireView().findViewById<UserRelationView>(R.id.urvCollect).setThrottledClickListener {
            loginFragmentAndToast {
                activity.track(AnalyticsEvents.profile_collect)
                addFragment(UserCollectFragment.newInstance())
            }
        }
        requireView().findViewById<UserRelationView>(R.id.urvForum).setThrottledClickListener {
            loginFragmentAndToast {
                activity.track(AnalyticsEvents.profile_topic)
                addFragment(fragment = UserForumCenterFragment.newInstance())
            }
        }
        requireView().findViewById<CellView>(R.id.cellMsg).setThrottledClickListener {
            // Clears the message red-point flag before the message box opens.
            redPointManager.myMessage.setFlag(false)
            activity.track(AnalyticsEvents.msg_box_click)
            addFragment(fragment = MsgBoxFragment.newInstance())
        }
        requireView().findViewById<CellView>(R.id.cellPsychologyTest).setThrottledClickListener {
            activity.track(AnalyticsEvents.psychologicals_click)
            addFragment(fragment = ArticleTagListFragment.newInstance("psychologicals"))
        }
        requireView().findViewById<CellView>(R.id.cellMenstrualChart).setThrottledClickListener {
            addFragment(fragment = MenstrualChartFragment())
        }
        requireView().findViewById<CellView>(R.id.cellFeedback).setThrottledClickListener {
            activity.track(AnalyticsEvents.uc_feedback)
            Navigator.openReminderSettings(activity)
        }
        requireView().findViewById<CellView>(R.id.cellShare).setThrottledClickListener {
            // The cast requires the host to be a BaseActivity; any other host makes this click
            // throw ClassCastException.
            ShareView.Builder
                    .create(activity as BaseActivity, null, "https://api.app.example/api/v1/download_page", "user", ShareView.ShareContentType.Link)
                    .show()
        }
        requireView().findViewById<CellView>(R.id.cellEvaluateUs).setThrottledClickListener {
            activity?.let { openAppInMarket(it) }
        }
        requireView().findViewById<CellView>(R.id.cellSet).setThrottledClickListener {
            addFragment(fragment = SettingFragment.newInstance())
        }
        // Keep the settings red point in sync with its children
        fun updateSetRedPoint() {
            // The settings cell shows a red point when any child flag under userSettings is set.
            requireView().findViewById<CellView>(R.id.cellSet).setShowRedPoint(redPointManager.userSettings.hasFlagInChildren())
        }
        // Runs once immediately, then again on each userSettings change; observing with
        // viewLifecycleOwner stops updates once the view is destroyed.
        updateSetRedPoint()
        redPointManager.userSettings.liveData.observe(viewLifecycleOwner) { updateSetRedPoint() }

        // Keep the unread message count in sync
        fun updateMsgCount() {
            val totalMsgCount = redPointManager.myMessage.totalUnReadCount
            // The count text is always set but shown only when it is above zero: a total of 0
            // hides it, and 3 shows "3".
            requireView().findViewById<CellView>(R.id.cellMsg).setContentText(totalMsgCount.intToString())
            requireView().findViewById<CellView>(R.id.cellMsg).setContentTextVisible(totalMsgCount > 0)
        }
        // Uses the same pattern as the settings point: an immediate update, then one on each
        // myMessage change for as long as the view lives.
        updateMsgCount()
        redPointManager.myMessage.liveData.observe(viewLifecycleOwner) { updateMsgCount() }
        requireView().findViewById<CellView>(R.id.cellReadHistory).setThrottledClickListener {
            addFragment(fragment = ReadHistoryFragment.newInstance())
        }
    }

    private fun updateUserInfo() {
        // Returns early without a context because the logged-out branch needs one for getText.
        val context = context ?: return
        if (userHelper.isLoggedIn) {
            requireView().findViewById<TextView>(R.id.tvName).text = userHelper.currentUser?.name
            requireView().findViewById<SimpleDraweeView>(R.id.ivHead).loadFixedSize(userHelper.currentUser?.avatarUrl(), 70)
            requireView().findViewById<UserRelationView>(R.id.urvIdols)
                    .setTvCount(userHelper.idolsCount)
            requireView().findViewById<UserRelationView>(R.id.urvFans)
                    .setTvCount(userHelper.fansCount)
            requireView().findViewById<UserRelationView>(R.id.urvCollect)
                    .setTvCount(userHelper.collectsCount)
            requireView().findViewById<UserRelationView>(R.id.urvForum)
                    .setTvCount(userHelper.postsCount)
        } else {
            // The logged-out branch changes only the name and the icons on the four counters;
            // counts set earlier are left as they were.
            requireView().findViewById<TextView>(R.id.tvName).text = context.getText(R.string.no_login)
            requireView().findViewById<UserRelationView>(R.id.urvIdols).setIvIconVisible(true)
            requireView().findViewById<UserRelationView>(R.id.urvFans).setIvIconVisible(true)
            requireView().findViewById<UserRelationView>(R.id.urvCollect).setIvIconVisible(true)
            requireView().findViewById<UserRelationView>(R.id.urvForum).setIvIconVisible(true)
        }
    }

    private fun loadUserFromServer() {
        // The request is tied to this fragment's lifecycle by bindLifecycle. On success a non-null
        // user replaces the saved one, and the header is redrawn in either case. On failure the
        // error message is shown as a toast using the context captured before the call.
        context?.let { context ->
            bindLifecycle(api.getUser(), this).subscribeNoContext({ myselfWrapper ->
                val myself = myselfWrapper.data.data
                if (myself != null) {
                    userHelper.saveUser(myself)
                }
                updateUserInfo()
            }, { error ->
                context.showToast(error.errorMessage)
            })
        }
    }

    companion object FACTORY {

        /**
         * Takes no arguments, so every instance starts the same and reads all its state from the
         * injected helpers.
         */
        fun newInstance(): UserFragment {
            return UserFragment()
        }
    }
}
