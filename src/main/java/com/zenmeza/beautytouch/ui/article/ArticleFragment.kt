/*
 * Shows the article home screen: a collapsible header with a search box, a promotional banner, a
 * daily-tip button, and a tab strip over a pager of article lists. The pager has one selections
 * page plus one page per section group. Section groups come from disk cache first and then from
 * the network, and each distinct result rebuilds the pager through fetchSections, whose adapter
 * reads the fragment's sectionGroups field directly. Banner responses are written to disk, and
 * setupBanner always rereads that cache. The header's scroll callback drives the background
 * scaling and the search-box width animations, while event-bus messages select a tab or trigger
 * the daily-tip and rating prompts. Injection in onViewCreated must run before any injected field
 * is touched, and bus registration there is undone in onDestroyView.
 */
package com.zenmeza.beautytouch.ui.article

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.data.ForumApi
import com.zenmeza.beautytouch.ui.search.SearchArticleFragment
import com.zenmeza.common.data.model.BannerBean
import com.zenmeza.common.ui.AvailabilityProvider
import com.zenmeza.framework.http.subscribeNoContext
import com.zenmeza.period.base.App
import com.zenmeza.period.base.AppConfigProvider
import com.zenmeza.period.base.BaseActivity
import com.zenmeza.period.base.Navigator
import com.zenmeza.period.data.helper.PasswordHelper
import com.zenmeza.period.data.model.ArticleSectionGroup
import com.zenmeza.period.ui.SplashActivity
import com.zenmeza.period.ui.home.HomeHelper
import com.zenmeza.period.ui.home.RecordTabHint
import com.zenmeza.period.ui.period.PrayerManager
import com.youth.banner.BannerConfig
import kotlinx.android.synthetic.main.fragment_article.*
import unnamed.AdjustTracker
import unnamed.AnalyticsEvents
import unnamed.AnalyticsTracker
import unnamed.AppNavigator
import unnamed.AppSession
import com.google.gson.Gson
import unnamed.BaseFragment
import unnamed.CacheApi
import unnamed.CommentTutorialHelper
import unnamed.DateFormatter
import unnamed.DiskCache
import unnamed.FeedbackShareHelper
import java.time.LocalDate
import unnamed.Log
import unnamed.RemoteConfigHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.UserHelper
import unnamed.addFragmentFromContext
import com.zenmeza.framework.http.bindLifecycle
import unnamed.dpToPx
import unnamed.getScreenSize
import unnamed.bindGone
import unnamed.AndroidUtilsKt.openAppInMarket
import unnamed.runSafely
import unnamed.setThrottledClickListener
import unnamed.bindVisibility
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min

class ArticleFragment : BaseFragment() {

    /**
     * True while the next scroll to the top may run animateSearchExpand; that method clears it and
     * collapseSearchHeader sets it again, so the expand animation plays once per collapse.
     */
    private var isSearchExpanded = true
    /**
     * Search box width in pixels while the header is shown (screen width less 32dp);
     * searchEndWidth is 30dp narrower to leave room for the back icon. Both are set in
     * onViewCreated.
     */
    private var searchStartWidth = 0
    private var searchEndWidth = 0

    @Inject
    lateinit var api: Api

    @Inject
    lateinit var forumApi: ForumApi

    @Inject
    lateinit var cacheManager: DiskCache

    @Inject
    lateinit var settings: Gson

    @Inject
    lateinit var dailyTipDataManager: PrayerManager

    @Inject
    lateinit var pswLockHelper: PasswordHelper

    @Inject
    lateinit var appCommentTutorialUtils: CommentTutorialHelper

    @Inject
    lateinit var userHelper: UserHelper

    @Inject
    lateinit var liveDataContainer: CacheApi

    /**
     * Null until a non-empty cache or a network response supplies groups; while null,
     * fetchSections requests from the network instead of building the pager.
     */
    private var sectionGroups: List<ArticleSectionGroup>? = null
    /**
     * Remote flag gating the daily-tip button; it keeps its value of true if reading the remote
     * config throws.
     */
    private var showDailyTipIcon: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_article, container, false)
    }

    override fun onDestroyView() {
        // Paired with the register call in onViewCreated, so the bus stops delivering events once
        // the view is gone.
        RxBus.get().unregister(this)
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        // Consumes the back press only when the header was hidden and is now being collapsed;
        // otherwise false lets the host handle it.
        return collapseSearchHeader()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppSession.getInstance().inject(this)
        // With a usable cache, the next call builds the pager at once and requestSections then
        // refreshes it. Without a cache, fetchSections itself issues the request, so exactly one
        // section request starts here either way.
        loadSectionsFromCache()
        val hasCachedSections = sectionGroups != null
        fetchSections()
        if (hasCachedSections) {
            requestSections()
        }
        setupBanner()
        setupDailyTipButton()

        // Stores the fresh banner list before redrawing, because setupBanner reads only from the
        // cache.
        forumApi.getArticleBanner().bindLifecycle(this).subscribeNoContext({
            cacheManager.putList("cache_key_recommend_banner", it.data.data)
            setupBanner()
        })

        // Logs the click, then adds the search screen through the context; nothing opens if the
        // fragment has no context.
        tvSearch.setThrottledClickListener {
            AnalyticsTracker.logEvent(context, AnalyticsEvents.search_click)
            context?.apply {
                addFragmentFromContext(SearchArticleFragment.newInstance())
            }
        }

        // Example: on a 1080 px wide screen where 32dp is 96 px and 30dp is 90 px, the start width
        // is 984 and the end width is 894.
        searchStartWidth = (tvSearch.context.getScreenSize()[0] - tvSearch.context.dpToPx(32f)).toInt()
        searchEndWidth = searchStartWidth - tvSearch.context.dpToPx(30f).toInt()

        Log.logVerbose("bbb", "tvSearchStartWidth ： $searchStartWidth")
        Log.logVerbose("bbb", "tvSearchEndWidth ： $searchEndWidth")

        // The 14dp gap goes on the side facing the search box, which is the left side in
        // right-to-left layouts.
        if (App.instance.isRtl) {
            ivBack.setPadding(ivBack.context.dpToPx(14f).toInt(), 0, 0, 0)
        } else {
            ivBack.setPadding(0, 0, ivBack.context.dpToPx(14f).toInt(), 0)
        }
        // ratio drives the scaling and realRatio drives the fade; isVerify asks for the search box
        // to be snapped to its final width without animation.
        viewPagerHeaderLayout.scrollChange = { isScrollToTop, ratio, realRatio, isVerify ->
            runSafely {
                Log.logVerbose("bbb", "isScrollToTop ： $isScrollToTop")
                Log.logVerbose("bbb", "ratio ： $ratio")
                Log.logVerbose("bbb", "realRatio ： $realRatio")
                Log.logVerbose("bbb", "isVerify ： $isVerify")

                ivBack.bindVisibility { isScrollToTop }

                // Only the first scroll to the top after a collapse animates; later callbacks skip
                // it because the flag has been cleared.
                if (isScrollToTop && isSearchExpanded) {
                    animateSearchExpand()
                }

                topBgLayout.bindGone { isScrollToTop }
                // A pivot at the bottom makes the temp background shrink toward its lower edge.
                // Example: ratio 0.5 gives scale 0.5, and from ratio 0.9 on the scale stays at 0.1
                // and the outer layout switches to the accent color.
                topBgTemp.pivotY = topBgTemp.measuredHeight.toFloat()
                topBgTemp.scaleY = max(1 - ratio, 0.1f)
                topBgLayout.setBackgroundResource(if (1 - ratio <= 0.1f) {
                    R.color.colorAccent
                } else {
                    R.color.white
                })
                topBgLayout.pivotY = 0f
                // The 0.385 floor is reached at ratio 0.615, the same point where fading starts.
                // Example: realRatio 0.815 gives alpha 1 - 0.2 = 0.8, and realRatio 1.615 or more
                // gives 0.
                topBgLayout.scaleY = max(1 - ratio, 0.385f)
                topBgLayout.alpha = if (ratio > 0.615f) {
                    1f - min(realRatio - 0.615f, 1f)
                } else {
                    1f
                }
                if (isVerify) {
                    scrollToTop(isScrollToTop)
                }
            }
        }
        ivBack.setThrottledClickListener {
            collapseSearchHeader()
        }

        appCommentTutorialUtils.recordFirstOpen()

        loadUser()

        RxBus.get().register(this)
        AppConfigProvider.getAppConfig().liveData.observe(viewLifecycleOwner, Observer<Boolean> { setupBanner() })

        // Shared through the activity so another screen can ask this one to refresh. The callback
        // exists only between resume and destroy. While set, it scrolls the current page to the
        // top and refreshes it, but only if that page is an ArticleListFragment2.
        val callbackViewModel = activity?.run { ViewModelProviders.of(this).get(ArticleCallbackViewModel::class.java) }
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                callbackViewModel?.callback = null
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                callbackViewModel?.callback = {
                    val fragment = vhl_viewpager.adapter?.instantiateItem(vhl_viewpager, vhl_viewpager.currentItem) as? ArticleListFragment2
                    fragment?.scrollToTop()
                    fragment?.onRefreshRequested()
                }
            }
        })

        // Runs once after the first layout, then removes itself. The banner height becomes a fixed
        // fraction of screen width, so a 1080 px screen gives 314 px. The null check covers a
        // callback that arrives after the view is gone.
        banner.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (banner != null) {
                    banner.layoutParams.height = (banner.context.getScreenSize()[0] * 0.29154518f).toInt()
                    banner.requestLayout()
                    banner.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    @Subscribe(tags = [Tag("event_user_interest_change")], thread = EventThread.MAIN_THREAD)
    fun userInterestChange(event: AvailabilityProvider) {
        if (event.isAvailable()) {
        }
    }

    /**
     * 频道
     */
    @Subscribe(tags = [Tag("event_recommend_list_label")], thread = EventThread.MAIN_THREAD)
    fun onUserInterestChange(groupId: String?) {
        // Tab 0 is the selections page, so section group i sits at tab i + 1. Example: a group
        // found at index 2 selects tab 3. An unknown id or a null list selects nothing.
        groupId ?: return
        sectionGroups?.forEachIndexed { index, articleSectionGroup ->
            if (articleSectionGroup.id == groupId) {
                val tab = tabLayoutArticle.getTabAt(index + 1)
                tab?.select()
            }
        }
    }

    override fun onVisible() {
        super.onVisible()
        // Single-banner impressions are logged here on every visible event; lists with several
        // banners are logged per page by the listener in setupBanner.
        trackBannerShow()
    }

    private fun setupDailyTipButton() {
        fabPrayer.setThrottledClickListener {
            openDailyTipPage()
        }
        // Requests tips dated from 60 days before today; a failed request hides the button.
        api.getDailyTipList(DateFormatter.formatServerDate(LocalDate.now().minusDays(60)), "new", 1, 90)
                .bindLifecycle(this)
                .subscribeNoContext({
                    dailyTipDataManager.updateDailyTips(it.data)
                    // This async result sets visibility from the fetched list and the remote flag,
                    // replacing whatever the synchronous check below decided.
                    setFabVisible(it.data?.data != null && it.data?.data?.isNotEmpty() == true && showDailyTipIcon)
                }, {
                    setFabVisible(false)
                })
        // Sets visibility right away from the tips already held, before the request above has
        // answered.
        try {
            showDailyTipIcon = FirebaseRemoteConfig.getInstance().getBoolean("show_daily_tip_icon")
            setFabVisible(dailyTipDataManager.dailyTipList.isNotEmpty() && showDailyTipIcon)
        } catch (t: Throwable) {
            Log.logThrowable(t)
        }
    }

    private fun openDailyTipPage() {
        // Opening the page by hand also counts as today's showing, so the automatic open in
        // checkSearchAnimation will not repeat it.
        if (dailyTipDataManager.shouldShowToday()) {
            dailyTipDataManager.markTodayShown()
        }
        Navigator.openDailyTipForResult(context as BaseActivity, REQUEST_DAILY_TIP)
    }

    private fun requestSections() {
        api.getForumSections()
                .bindLifecycle(this)
                .subscribeNoContext({
                    // The first response always differs from null, so this stores the groups
                    // and calls fetchSections once to build the pager. A later equal
                    // result skips the rebuild.
                    if (sectionGroups != it.data.data) {
                        sectionGroups = it.data.data
                        fetchSections()
                    } else {
                        Log.logInfo(TAG, "skip refresh pagers")
                    }
                    // The cache is rewritten on every response. The next launch's
                    // loadSectionsFromCache then sees a non-null list and builds the pager
                    // straight from it before fresh sections arrive.
                    it.data.data?.let { data -> cacheManager.putList("cache_key_all_sections", data.toList()) }
                })
    }

    private fun fetchSections() {
        // While sectionGroups is null, the sections are requested from the network. Otherwise
        // the pager is (re)built from what is already held.
        if (sectionGroups == null) {
            requestSections()
        } else {
            // Each rebuild makes a new adapter, which reads sectionGroups as it is now;
            // setupWithViewPager then recreates the tabs from the adapter's titles.
            // onPageSelected(0) logs the first visible tab, because the listener below reports
            // only later selections.
            val pagerAdapter = ArticlePagerAdapter(childFragmentManager)
            vhl_viewpager.adapter = pagerAdapter
            tabLayoutArticle.setupWithViewPager(vhl_viewpager)
            onPageSelected(0, pagerAdapter)
            tabLayoutArticle.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        onPageSelected(tab.position, pagerAdapter)
                    }
                    // Every tab change writes false to the shared live data, so its observers see
                    // each switch.
                    liveDataContainer.liveData.value = false
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                // Tapping the current tab again scrolls its list to the top.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    ((vhl_viewpager.adapter?.instantiateItem(vhl_viewpager, vhl_viewpager.currentItem)) as? ArticleListFragment2)?.scrollToTop()
                }
            })
        }
    }

    /**
     * Runs on the first home showing. It does nothing while the password lock is active or the
     * fragment has no context. Otherwise it opens the daily tip once per day, and on other days
     * falls through to the rating prompt.
     */
    private fun checkSearchAnimation() {
        val context = context ?: return
        if (pswLockHelper.isLocked) {
            return
        }
        if (dailyTipDataManager.shouldShowToday()) {
            dailyTipDataManager.markTodayShown()
            AnalyticsTracker.logEvent(context, AnalyticsEvents.dailytip_pv_auto)
            Navigator.openDailyTipForResult(context as SplashActivity, REQUEST_DAILY_TIP)
        } else {
            showCommentPrompt()
        }
    }

    private fun animateSearchExpand() {
        // Slides the back icon in from 38dp off to the side (negative in RTL) while the search box
        // narrows from start to end width over 300 ms. Margins are set first so the narrower box
        // lines up beside the icon.
        val moveAnimator = ObjectAnimator.ofFloat(ivBack, "translationX", ivBack.context.dpToPx(if (App.instance.isRtl) -38f else 38f), 0f)
        val searchAnimator = ValueAnimator.ofInt(searchStartWidth, searchEndWidth)
        val layoutParams = tvSearch.layoutParams as LinearLayout.LayoutParams
        layoutParams.leftMargin = tvSearch?.context?.dpToPx(if (App.instance.isRtl) 8f else 16f)?.toInt() ?: 0
        layoutParams.rightMargin = tvSearch?.context?.dpToPx(if (App.instance.isRtl) 16f else 8f)?.toInt() ?: 0
        searchAnimator.addUpdateListener {
            Log.logVerbose("bbb", "animatedValue width ： ${it.animatedValue}")
            layoutParams.width = it.animatedValue as Int
            tvSearch?.requestLayout()
        }
        val animSet = AnimatorSet()
        animSet.playTogether(moveAnimator, searchAnimator)
        animSet.duration = 300
        animSet.start()
        isSearchExpanded = false
    }

    /**
     * GONE rather than INVISIBLE, so the button takes no space when hidden.
     */
    private fun setFabVisible(visible: Boolean) {
        fabPrayer.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun showCommentPrompt() {
        // When the prompt is due, it waits 500 ms, then covers the screen with viewDisableTouch
        // until the tutorial observable emits. The emitted string picks the action: app_feedback
        // shares feedback, app_comment opens the store listing, and any other value only removes
        // the overlay. When the prompt is not due, the notification check runs instead.
        if (appCommentTutorialUtils.shouldShowCommentPrompt()) {
            AnalyticsTracker.logEvent(context, AnalyticsEvents.app_comment_dialog)
            viewDisableTouch?.postDelayed({
                context?.let { ctx ->
                    viewDisableTouch?.visibility = View.VISIBLE
                    appCommentTutorialUtils.createTutorialObservable(ctx)
                            .bindLifecycle(this)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                viewDisableTouch?.visibility = View.GONE
                                when {
                                    TextUtils.equals(it, "app_feedback") -> {
                                        context?.let { AnalyticsTracker.logEvent(it, AnalyticsEvents.uc_feedback, Pair("from", "app_comment_dialog")) }
                                        FeedbackShareHelper.shareFeedback(ctx)
                                    }
                                    TextUtils.equals(it, "app_comment") -> {
                                        context?.let { AnalyticsTracker.logEvent(it, AnalyticsEvents.evaluate_us, Pair("from", "app_comment_dialog")) }
                                        context?.let { openAppInMarket(it) }
                                    }
                                }
                            }
                }
            }, 500)
        } else {
            HomeHelper().checkNotification(this)
        }
    }

    @Subscribe(tags = [Tag("event_first_show_home")], thread = EventThread.MAIN_THREAD)
    fun onFirstShowHome(event: String) {
        // The daily-tip and rating prompts wait while the record-tab hint is due.
        if (RecordTabHint.shouldShow()) {
            return
        }
        checkSearchAnimation()
    }

    private fun loadSectionsFromCache() {
        val cacheSections = cacheManager.getList("cache_key_all_sections", ArticleSectionGroup::class.java)
        // A null or empty cache leaves sectionGroups null, so fetchSections goes to the network.
        if (cacheSections?.isEmpty() == false) {
            sectionGroups = cacheSections
        }
    }

    private fun setupBanner() {
        // Called on view creation, after each banner response and on every app-config change; each
        // call reinstalls the listeners and restarts the banner with the cached list. With no
        // cache the banner is hidden, and an empty list hides it too.
        val cacheBanners = cacheManager.getList("cache_key_recommend_banner", BannerBean::class.java)
        if (cacheBanners != null) {
            banner.setIndicatorGravity(BannerConfig.CENTER or BannerConfig.RIGHT)
            banner.setImageLoader(BannerImageLoader(banner?.layoutParams?.height ?: 200))
            banner.setOnBannerListener {
                // Positions index into the same list passed to setImages, and getOrNull ignores a
                // position outside it.
                cacheBanners.getOrNull(it)?.let { bean ->
                    AnalyticsTracker.logEvent(context, AnalyticsEvents.banner_click, Pair("id", bean.id))
                    bean.clickUrl?.let {
                        context?.let { it1 ->
                            AppNavigator.openUrl(it1, it)
                        }
                    }
                }
            }
            banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    cacheBanners.getOrNull(position)?.let {
                        it.showUrl?.let { url ->
                            AdjustTracker.trackUrl(url)
                        }
                    }
                }
            })
            banner.setDelayTime(RemoteConfigHelper.getBannerDelayTime())
            banner.setImages(cacheBanners)
            banner.start()
        }
        banner.bindVisibility { cacheBanners?.firstOrNull() != null }
    }

    private fun trackBannerShow() {
        val cacheBanners = cacheManager.getList("cache_key_recommend_banner", BannerBean::class.java)
        if (cacheBanners != null && cacheBanners.size == 1) {
            cacheBanners.firstOrNull()?.let {
                it.showUrl?.let { url ->
                    AdjustTracker.trackUrl(url)
                }
            }
        }
    }

    /**
     * Always stops running animations and rearms the expand animation, even when the header is
     * already shown. Only when the header is hidden does it widen the search box back, slide the
     * icon out, scroll the current list to the top and collapse the header. The result tells
     * onBackPressed whether the press was used.
     */
    private fun collapseSearchHeader(): Boolean {
        ivBack.clearAnimation()
        tvSearch.clearAnimation()
        isSearchExpanded = true
        val collapsed = viewPagerHeaderLayout.isHeaderHidden()
        if (collapsed) {
            val moveAnimator = ObjectAnimator.ofFloat(ivBack, "translationX", 0f, ivBack.context.dpToPx(if (App.instance.isRtl) -38f else 38f))
            val searchAnimator = ValueAnimator.ofInt(searchEndWidth, searchStartWidth)
            val layoutParams = tvSearch.layoutParams as LinearLayout.LayoutParams
            layoutParams.leftMargin = tvSearch.context.dpToPx(16f).toInt()
            layoutParams.rightMargin = tvSearch.context.dpToPx(16f).toInt()
            searchAnimator.addUpdateListener {
                layoutParams.width = it.animatedValue as Int
                tvSearch.requestLayout()
            }
            val animSet = AnimatorSet()
            animSet.playTogether(moveAnimator, searchAnimator)
            animSet.duration = 300
            animSet.start()
            (vhl_viewpager.adapter?.instantiateItem(vhl_viewpager, vhl_viewpager.currentItem) as? ArticleListFragment2)?.scrollToTop()
            viewPagerHeaderLayout.collapse()
        }
        return collapsed
    }

    override fun getScreenName(): String {
        return "Article"
    }

    private fun loadUser() {
        // Saves the user when the response carries one; errors are ignored.
        api.getUser()
                .bindLifecycle(this)
                .subscribeNoContext({
                    it.data.data?.let {
                        userHelper.saveUser(it)
                    }
                }, {
                })
    }

    /**
     * Non-animated version of the expand and collapse layouts. At the top, the box takes the end
     * width with an 8dp margin on the icon side; otherwise it takes the start width with 16dp on
     * both sides.
     */
    private fun scrollToTop(isScrollToTop: Boolean) {
        val layoutParams = tvSearch.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = if (isScrollToTop) {
            searchEndWidth
        } else {
            searchStartWidth
        }
        val p = if (isScrollToTop) {
            8f
        } else {
            16f
        }
        layoutParams.leftMargin = tvSearch.context.dpToPx(if (App.instance.isRtl) p else 16f).toInt()
        layoutParams.rightMargin = tvSearch.context.dpToPx(if (App.instance.isRtl) 16f else p).toInt()
        tvSearch.requestLayout()
    }

    /**
     * Logs the analytics event for the page. The fixed String pages log their own events, and
     * section pages log the tab title as the channel. A position outside items logs nothing.
     */
    private fun onPageSelected(position: Int, pagerAdapter: ArticleFragment.ArticlePagerAdapter?) {
        pagerAdapter?.apply {
            when (val item = items.getOrNull(position)) {
                is String -> when {
                    item == "type_recommended" -> {
                        AnalyticsTracker.logEvent(context, AnalyticsEvents.article_recom)
                    }

                    item == "type_selections" -> {
                        AnalyticsTracker.logEvent(context, AnalyticsEvents.article_selected)
                    }
                }
                is Int -> {
                    vhl_viewpager.adapter?.getPageTitle(position)?.toString()?.let { AnalyticsTracker.logEvent(context, AnalyticsEvents.article_channel, Pair("channel", it)) }
                }
            }
        }
    }

    /**
     * Pages are listed in items: the String "type_selections" first, then each section index.
     * Example: three groups give ["type_selections", 0, 1, 2] and four pages.
     */
    inner class ArticlePagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

        /**
         * One view pool is shared by every page fragment this adapter creates, so list item views
         * can be reused across tabs.
         */
        private val fragmentCache = RecyclerView.RecycledViewPool()

        val items = mutableListOf<Any>()

        init {
            // Each adapter construction, and so each pager rebuild, asks the remote config helper
            // to fetch.
            RemoteConfigHelper.fetchConfig()
            items.add("type_selections")
            sectionGroups?.forEachIndexed { index, _ ->
                items.add(index)
            }
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Fragment {
            // A position that matches no known page, or an Int whose group is no longer in
            // sectionGroups, yields a recommended-articles fragment, so getItem never returns
            // null.
            when (val item = items.getOrNull(position)) {
                is String -> when {
                    item == "type_recommended" -> return RecommendArticleFragment.newInstance().apply {
                        setRecycledViewPool(fragmentCache)
                    }

                    item == "type_selections" -> return SelectedArticleFragment.newInstance().apply {
                        setRecycledViewPool(fragmentCache)
                    }
                }

                is Int -> return sectionGroups?.getOrNull(item)?.let { ArticleListFragment.newInstance(it).apply {
                    setRecycledViewPool(fragmentCache)
                } }
                        ?: RecommendArticleFragment.newInstance().apply {
                            setRecycledViewPool(fragmentCache)
                        }
            }
            return RecommendArticleFragment.newInstance().apply {
                setRecycledViewPool(fragmentCache)
            }
        }

        /**
         * Titles come from the same items list: the two fixed pages use string resources and
         * section pages use the group's name. The result is null when nothing matches.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            val item = items.getOrNull(position)
            when (item) {
                is String -> when {
                    item == "type_recommended" -> return getString(R.string.recommend)
                    item == "type_selections" -> return getString(R.string.selected_article_tab)
                }
                is Int -> return sectionGroups?.getOrNull(item)?.name
            }
            return null
        }
    }

    companion object {
        fun newInstance(): ArticleFragment = ArticleFragment()
        /**
         * Request code passed when opening the daily tip page for a result.
         */
        private const val REQUEST_DAILY_TIP = 11
        private const val TAG = "ArticleFragment_TAG"
    }
}
