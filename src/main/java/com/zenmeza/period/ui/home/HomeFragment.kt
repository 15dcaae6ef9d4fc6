/*
 * Runs the home screen: a four-tab bottom bar whose tabs swap among four child fragments, plus
 * startup work. onViewCreated injects dependencies, registers with RxBus, builds the tabs and
 * routes tab selection to switchFragment. The tab listener indexes the fragments array, which
 * onActivityCreated builds or recovers. initData starts presenter calls and observes red-point and
 * cache LiveData to drive the tab badges and the first tab's refresh icon. RxBus events can open a
 * tab or show first-launch hints, and onDestroyView unregisters from the bus.
 */
package com.zenmeza.period.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.ui.article.ArticleCallbackViewModel
import com.zenmeza.beautytouch.ui.article.ArticleFragment
import com.zenmeza.beautytouch.ui.forum.ForumFragment
import com.zenmeza.beautytouch.ui.user.UserFragment
import com.zenmeza.beautytouch.widget.bottombar.BottomBar
import com.zenmeza.framework.http.subscribeNoContext
import com.zenmeza.period.base.App
import com.zenmeza.period.base.AppConfigProvider
import com.zenmeza.period.data.PeriodApi
import com.zenmeza.period.data.helper.PasswordHelper
import com.zenmeza.period.ui.DrinkWaterNotificationEvent
import com.zenmeza.period.ui.period.DailyTipPresenter
import com.zenmeza.period.ui.period.MenstrualPresenterImpl
import com.zenmeza.period.ui.record.RecordPeriodFragment
import javax.inject.Inject
import unnamed.AdjustTracker
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppHelper
import unnamed.AppPreferences
import unnamed.ArticleWebViewClient
import unnamed.BaseFragment
import unnamed.BottomTabView
import unnamed.CacheApi
import unnamed.DiskCache
import com.hwangjr.rxbus.RxBus
import unnamed.FileStore
import unnamed.Logger2 as Logger
import unnamed.RedPointStore
import unnamed.RemoteConfigHelper
import unnamed.NetworkUtils
import unnamed.StartupTasks
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import unnamed.UserHelper
import unnamed.ViewIds
import com.zenmeza.framework.http.bindLifecycle
import unnamed.runSafely
import unnamed.showAlert

class HomeFragment : BaseFragment(), DailyTipPresenter {

    @Inject
    lateinit var redPointManager: RedPointStore

    @Inject
    lateinit var periodApi: PeriodApi

    @Inject
    lateinit var api: Api

    @Inject
    lateinit var sharePreferenceUtils: AppPreferences

    @Inject
    lateinit var userHelper: UserHelper

    @Inject
    lateinit var pswLockHelper: PasswordHelper

    @Inject
    lateinit var internalCacheManager: DiskCache

    @Inject
    lateinit var liveDataContainer: CacheApi

    @Inject
    lateinit var omInterstitialAdHomeManager: FileStore

    /**
     * Built on first access and reads the injected fields, so it must not be touched before
     * inject(this) has run in onViewCreated.
     */
    private val presenter by lazy {
        MenstrualPresenterImpl(
            this,
            this,
            periodApi,
            api,
            sharePreferenceUtils,
            internalCacheManager
        )
    }

    /**
     * Indexed by tab position, so the order here must match the addTab order: 0 article, 1 record,
     * 2 forum, 3 user.
     */
    private lateinit var fragments: Array<BaseFragment>

    override fun getScreenName() = "Home"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the fragment is detached, nothing is injected or registered and no tabs are built.
        val context = context ?: return
        // Must come before any @Inject field or the lazy presenter is used, or lateinit access
        // throws.
        App.dataStore.appComponent.inject(this)
        // Paired with unregister in onDestroyView; the @Subscribe methods below only receive
        // events while registered.
        RxBus.get().register(this)

        // add items
        with(view.findViewById<BottomBar>(ViewIds.bottomBar)) {
            // Tab order fixes the positions that fragments, trackTabView and setTabTipVisible (2
            // for club, 3 for personal) rely on.
            addTab(BottomTabView(context, R.drawable.ic_home_tab_article, getString(R.string.tab_home_title)))
                .addTab(BottomTabView(context, R.drawable.ic_home_tab_record, getString(R.string.tab_record_title)))
                .addTab(BottomTabView(context, R.drawable.ic_home_tab_forum, getString(R.string.club_title)))
                .addTab(BottomTabView(context, R.drawable.ic_home_tab_user, getString(R.string.personal_title)))
        }

        // bind change event
        val articleCallbackViewModel = activity?.run {
            // Scoped to the host activity, so this is the same instance other fragments of that
            // activity obtain; it is null when no activity is attached.
            ViewModelProviders.of(this).get(ArticleCallbackViewModel::class.java)
        }
        view.findViewById<BottomBar>(ViewIds.bottomBar).setOnTabSelectedListener(object :
            BottomBar.OnTabSelectedListener {
            override fun onTabSelected(position: Int, lastChosen: Int) {
                // The switch happens only when both positions index the array; if either is
                // outside 0–3, the fragments stay as they are.
                fragments.getOrNull(position)?.let { toFragment ->
                    fragments.getOrNull(lastChosen)?.let { fromFragment ->
                        switchFragment(toFragment, fromFragment)
                    }
                }
                // Leaving tab 0 restores its plain article icon, undoing the refresh icon the
                // cache observer in initData may have set.
                if (position != 0) {
                    view.findViewById<BottomBar>(ViewIds.bottomBar)
                        .getTab(0)?.setBottomBarIcon(R.drawable.ic_home_tab_article)
                }
                // Runs on every tab selection; load() on the same object is only called from
                // showInterstitialAd.
                omInterstitialAdHomeManager.show()
                trackTabView(position)
            }

            override fun onTabUnselected(position: Int) {
                view.findViewById<BottomBar>(ViewIds.bottomBar).getTab(position)?.isSelected =
                    false
            }

            override fun onTabReselected(position: Int) {
                // Only tab 0 reacts to reselection, and only when the cache observer tagged it
                // "refresh"; a "no_refresh" tag does nothing.
                if (position == 0) {
                    view.findViewById<BottomBar>(ViewIds.bottomBar).getTab(position)
                        ?.let {
                            val tag = it.tag
                            if (tag == "refresh") {
                                articleCallbackViewModel?.callback?.invoke()
                            }
                        }
                }
            }
        })

        // A "show_tab" argument jumps straight to that tab through the same handler the RxBus
        // event uses.
        arguments?.run {
            getString("show_tab")?.let {
                onShowTabs(it)
            }
        }

        showInterstitialAd()

        reportInstallReferrer()

        StartupTasks.start(context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // An existing ArticleFragment means the children survived recreation, so they are reused
        // instead of adding duplicates; only the fresh path adds them to homeContent.
        val articlePage = findFragment<ArticleFragment>()
        if (articlePage == null) {
            fragments = arrayOf(
                ArticleFragment.newInstance(),
                RecordPeriodFragment.newInstance(),
                ForumFragment.newInstance(),
                UserFragment.FACTORY.newInstance()
            )
            addFragments(R.id.homeContent, 0, *fragments)
        } else {
            // Each child not found gets a new instance, keeping the array complete at four
            // entries.
            fragments = arrayOf(
                articlePage,
                findFragment<RecordPeriodFragment>() ?: RecordPeriodFragment.newInstance(),
                findFragment<ForumFragment>() ?: ForumFragment.newInstance(),
                findFragment<UserFragment>() ?: UserFragment.FACTORY.newInstance()
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * Clears the client of a preloaded WebView still sitting in the container, so its
     * page-finished callback is dropped when the view goes away.
     */
    override fun onDestroyView() = runSafely {
        view?.findViewById<FrameLayout>(ViewIds.layoutPreLoadWebview)?.let {
            if (it.childCount > 0) {
                val webView = it.getChildAt(0)
                (webView as? WebView)?.webViewClient = null
            }
        }
        super.onDestroyView()
        RxBus.get().unregister(this)
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("event_first_show_home")])
    fun onShowHome(@Suppress("UNUSED_PARAMETER") event: String) {
        // The record-tab hint takes priority; the image-loading tip is considered only when no
        // hint is due.
        if (RecordTabHint.shouldShowHint()) {
            showHomeTabTip()
        } else {
            context?.let {
                // The flag defaults to true and is cleared only once the alert has been shown, so
                // the alert appears at most once. Returning early on Wi-Fi leaves the flag set, so
                // the check repeats on the next event.
                if (sharePreferenceUtils.persistencePreferences.getBoolean(
                        "show_manual_load_image_tip", true
                    )
                ) {
                    if (NetworkUtils.isWifiConnected(it)) {
                        return
                    }
                    if (AppConfigProvider.appConfig.autoLoadImage.value == false) {
                        // Confirming the alert switches autoLoadImage on; the tip flag below is
                        // cleared whether or not the user confirms.
                        showAlert(R.string.no_wifi_down_load_img_tip) {
                            AppConfigProvider.appConfig.autoLoadImage.value = true
                        }
                        with(sharePreferenceUtils.persistencePreferences.edit()) {
                            putBoolean("show_manual_load_image_tip", false)
                            apply()
                        }
                    }
                }
            }
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("event_open_home_tab")])
    fun onShowTabs(type: String) {
        Logger.logVerbose("AppNavigator_TAG", "show tab $type")
        // Requests are ignored unless currentFragment is a HomeFragment.
        if (currentFragment !is HomeFragment) return
        val bottomBar = requireView().findViewById<BottomBar>(ViewIds.bottomBar)
        // Unknown types fall through without any effect. For "drink_water" the event is posted
        // 1000 ms after switching to tab 1; for "idol" or "post" the type is forwarded 300 ms
        // after switching to tab 2.
        when (type) {
            "article_pgc" -> bottomBar.setCurrentItem(0)
            "drink_water" -> {
                bottomBar.setCurrentItem(1)
                bottomBar.postDelayed({
                    RxBus.get()
                        .post("event_drink_water_notification",
                            DrinkWaterNotificationEvent(""))
                }, 1000L)
            }
            "idol", "post" -> {
                bottomBar.setCurrentItem(2)
                bottomBar.postDelayed({
                    RxBus.get().post("event_change_forum_tab", type)
                }, 300L)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Tab 0 is tracked here as the starting tab; later views are tracked from onTabSelected.
        trackTabView(0)
        presenter.loadAdvertises()
        presenter.updateCrashlyticsUser(userHelper.currentUser)
        presenter.checkLatestVersion()
        presenter.rebindFacebook()
        presenter.submitGuideUserSections()
        pswLockHelper.refreshPassword()
        // The personal badge shows when any child flag is set or the unread count is above zero,
        // e.g. no flags and a count of 3 gives visible. It runs once now and again on every
        // liveData change.
        val updatePersonalTip = {
            setPersonalTipVisible(redPointManager.userTab.hasFlagInChildren() || redPointManager.userTab.totalUnReadCount > 0)
        }
        updatePersonalTip()
        redPointManager.userTab.liveData.observe(viewLifecycleOwner, Observer {
            updatePersonalTip()
        })
        // Same pattern for the club badge, driven only by the followForum flag.
        val updateClubTip = {
            setClubTipVisible(redPointManager.followForum.isFlagSet())
        }
        updateClubTip()
        redPointManager.followForum.liveData.observe(viewLifecycleOwner, Observer {
            updateClubTip()
        })
        loadRedPoints()
        // Null values are ignored. True selects tab 0, tags it "refresh" and shows the refresh
        // icon; false tags it "no_refresh" with the article icon. The tag is what onTabReselected
        // checks.
        liveDataContainer.getLiveData().observe(viewLifecycleOwner, Observer {
            if (it != null) {
                requireView().findViewById<BottomBar>(ViewIds.bottomBar).getTab(0)?.run {
                    isSelected = true
                    tag = if (it) "refresh" else "no_refresh"
                    setBottomBarIcon(if (it) R.drawable.ic_home_tab_refresh else R.drawable.ic_home_tab_article)
                }
            }
        })
        // A null id is skipped; otherwise it is sent tied to this fragment's lifecycle and the
        // result is ignored.
        AdjustTracker.fetchPlayAdId {
            it ?: return@fetchPlayAdId
            periodApi.registerAndroidAdid(it)
                .bindLifecycle(this)
                .subscribeNoContext { }
        }
        preloadWebView()
    }

    /**
     * Adds a WebView to layoutPreLoadWebview and loads the bundled asset page; once loading
     * finishes the container is emptied. Any failure is contained by runSafely.
     */
    private fun preloadWebView() {
        runSafely {
            val webView = WebView(context)
            webView.webViewClient = ArticleWebViewClient()
            requireView().findViewById<FrameLayout>(ViewIds.layoutPreLoadWebview).addView(
                webView
            )
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // Goes through the fragment's current view, so nothing is removed if the view
                    // has already been destroyed.
                    this@HomeFragment.view?.findViewById<FrameLayout>(ViewIds.layoutPreLoadWebview)
                        ?.removeAllViews()
                }
            }
            webView.loadUrl("file:///android_asset/web/index.html")
        }
    }

    override fun setClubTipVisible(visible: Boolean) {
        setTabTipVisible(visible, 2)
    }

    override fun setPersonalTipVisible(visible: Boolean) {
        setTabTipVisible(visible, 3)
    }

    private fun setTabTipVisible(visible: Boolean, position: Int) {
        val bottomBar = requireView().findViewById<BottomBar>(ViewIds.bottomBar)
        val count = bottomBar.tabCount
        // Positions beyond the built tabs are ignored silently, e.g. position 3 with only 3 tabs
        // returns here.
        if (position >= count) return
        try {
            val view = bottomBar.getTab(position)
            view?.setTipVisible(visible)
        } catch (e: Exception) {
            Logger.logThrowable(e)
        }
    }

    /**
     * Connects to the install referrer service and reports the referrer string only when the
     * response code is OK. The details are read before the code is checked, so a failing read is
     * caught by runSafely, and endConnection still runs because it sits outside that block.
     */
    fun reportInstallReferrer() {
        try {
            context?.let { context ->
                val referrerClient = InstallReferrerClient.newBuilder(context).build()
                referrerClient.startConnection(object : InstallReferrerStateListener {
                    override fun onInstallReferrerSetupFinished(responseCode: Int) {
                        runSafely {
                            val response: ReferrerDetails =
                                referrerClient.installReferrer
                            when (responseCode) {
                                InstallReferrerClient.InstallReferrerResponse.OK -> {
                                    Analytics.track(context,
                                        AnalyticsEvent.install_referrer,
                                        "call_back_data" to response.installReferrer)
                                }
                            }
                        }
                        referrerClient.endConnection()
                    }

                    override fun onInstallReferrerServiceDisconnected() {
                    }
                })
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun loadRedPoints() {
        // Absent ids are sent as null. Only the comment id is refreshed from the response; the
        // article id is read but never written here.
        val commentRpId =
            sharePreferenceUtils.getString("rp_comment_id", null)
        val articleRpId =
            sharePreferenceUtils.getString("rp_article_id", null)
        periodApi.getRedPoint(commentRpId, articleRpId)
            .bindLifecycle(this)
            .subscribeNoContext {
                // With no data in the response nothing changes, so existing flags keep their
                // values.
                val data = it.data.data ?: return@subscribeNoContext
                with(data.info) {
                    if (this != null) {
                        this.label?.let { id ->
                            sharePreferenceUtils.setStringValue(
                                "rp_comment_id",
                                id
                            )
                        }
                        // A null flag counts as false and clears the red point.
                        redPointManager.myMessage.setFlag(flag == true)
                    }
                }
                with(data.extraInfo) {
                    if (this != null) {
                        redPointManager.followForum.setFlag(flag == true)
                    }
                }
            }
    }

    private fun showInterstitialAd() {
        // load() is gated on this remote-config check, while show() runs on every tab selection
        // regardless.
        if (RemoteConfigHelper.isFacebookAdHome()) {
            omInterstitialAdHomeManager.load()
        }
    }

    private fun trackTabView(position: Int) {
        // Positions follow the tab order; the else branch covers position 3 and any other value.
        val event = when (position) {
            0 -> AnalyticsEvent.article_tab
            1 -> AnalyticsEvent.record_tab
            2 -> AnalyticsEvent.club_tab
            else -> AnalyticsEvent.profile_tab
        }
        // Falls back to the application context when the fragment is detached, so the event is
        // still recorded.
        Analytics.track(context ?: AppHelper.application, event)
    }

    private fun showHomeTabTip() {
        // Targets tab 1, the record tab; without it there is no hint.
        val homeTabView =
            requireView().findViewById<BottomBar>(ViewIds.bottomBar).getTab(1) ?: return
        homeTabView.postDelayed({
            // After the 1000 ms delay, the hint is shown only if the fragment is still resumed,
            // e.g. not if the user has already navigated away.
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                RecordTabHint().showRecordTabHint(homeTabView, lifecycle)
            }
        }, 1000L)
    }

}
