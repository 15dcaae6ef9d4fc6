/*
 * Serves as the launch screen and host activity. On creation it picks the first screen from the
 * stored user state (login, restore, guide, or straight to the splash ad and home), starts
 * background calls to the API, and sets up remote config and the event bus. showSplashAd is where
 * the activity becomes initialized: it may show a cached, date-matched splash ad with a countdown,
 * adds the home fragment when it is missing, then sets isInitialized and routes the launch intent.
 * Links from the intent, from Branch and from Facebook deferred app links all go through routeTo,
 * which keeps at most one pending route on the shared handler; isRouted stops a later deep-link
 * source from routing again. Screens shown before home call back through onSplashFinished, which
 * shows currentFragmentClass and hands showSplashAd to showFragment as its callback.
 */
package com.zenmeza.period.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat

import com.facebook.CallbackManager
import com.facebook.applinks.AppLinkData
import com.facebook.drawee.view.SimpleDraweeView
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.services.ForumPostSyncService
import com.zenmeza.beautytouch.ui.common.OnBooleanChangeListener
import com.zenmeza.framework.http.subscribeNoContext
import com.zenmeza.period.base.App
import com.zenmeza.period.base.AppInitializer
import com.zenmeza.period.base.BaseActivity
import com.zenmeza.period.data.model.AdData
import com.zenmeza.period.ui.guide.GuideFragment
import com.zenmeza.period.ui.home.HomeFragment

import java.util.TimeZone

import javax.inject.Inject

import unnamed.AdjustTracker
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppConfig
import unnamed.AppNavigator
import unnamed.BrowserLauncher
import unnamed.DateProvider
import io.branch.referral.Branch as DeepLinkClient
import unnamed.DeviceUtils
import com.hwangjr.rxbus.RxBus
import unnamed.FragmentFactory
import unnamed.FullScreenHost
import unnamed.FeedbackShareHelper as HomeTabHelper
import java.time.LocalDate
import unnamed.Logger2
import unnamed.LruCacheManager
import unnamed.NetworkUtils
import unnamed.NotificationGroups
import unnamed.OneSignalUtils
import unnamed.Navigator as PswLockManager
import unnamed.RemoteConfigHelper
import unnamed.ResourceUtils
import unnamed.RestoreFragment
import unnamed.ServerTimeManager
import unnamed.SettingsView
import unnamed.SharePreferenceUtils
import unnamed.StoryLoginFragment
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.zenmeza.period.base.Navigator as UrlOpener
import unnamed.UserHelper
import com.zenmeza.framework.http.bindLifecycle
import unnamed.AndroidUtilsKt.getCacheFile
import unnamed.loadScaledWidth
import unnamed.runSafely
import unnamed.AndroidUtilsKt.setFullScreen
import unnamed.AndroidUtilsKt.setOrientation
import unnamed.setThrottledClickListener
import unnamed.showAlert

class SplashActivity : BaseActivity(), OnBooleanChangeListener, FullScreenHost {

    companion object {
        init {
            // Loads the native library once, when the class is first initialized, before any
            // instance runs.
            System.loadLibrary("NativeImageProcessor")
        }
    }

    /**
     * Filled by the app component in onCreate; none of the injected fields may be read before that
     * call.
     */
    @Inject
    lateinit var userHelper: UserHelper

    @Inject
    lateinit var sharePreferenceUtils: SharePreferenceUtils

    @Inject
    lateinit var navigator: AppNavigator
    @Inject
    lateinit var lruCacheManger: LruCacheManager
    @Inject
    lateinit var api: Api

    /**
     * The fragment that onSplashFinished shows next. Each early path in onCreate sets it, and so
     * does navigateHome. It stays null when onCreate goes straight to showSplashAd, and then
     * onSplashFinished does nothing.
     */
    private var currentFragmentClass: Class<*>? = null
    /**
     * Flag to indicate whether the app has routed its current intent
     */
    private var isRouted = false

    /**
     * Flag to indicate whether the app has completed its main UI initialization
     */
    private var isInitialized = false

    /**
     * Set only once a cached ad image is actually displayed; while it is false, showSplashAd posts
     * the first-show-home event itself after one second.
     */
    private var isSplashAdShown = false

    /**
     * Created in onCreate and given every onActivityResult, so Facebook SDK flows started here
     * receive their results.
     */
    private var callbackManager: CallbackManager? = null

    /**
     * Created in onCreate; routeTo posts and cancels on it, so routeTo must not run before
     * onCreate.
     */
    private lateinit var handler: Handler

    /**
     * The one route waiting on handler; routeTo removes it before posting a new one, and onDestroy
     * removes it too.
     */
    private var pendingRoute: Runnable? = null

    /**
     * Reset to false when the Facebook ad path starts; read by the delayed load-result analytics
     * callback.
     */
    private var isAdLoaded: Boolean = false

    /**
     * Seconds shown on the skip label. It counts down from 3 and is not reset anywhere here, so
     * every countdown this instance runs shares it.
     */
    private var skipCountdown = 3

    /**
     * Ticks once a second after the ad appears. Trace from 3: the first four runs show 3, 2, 1 and
     * 0 and leave the counter at -1. The fifth run hides the ad and posts the first-show-home
     * event, about five seconds after the first post.
     */
    private val countdownRunnable = object : Runnable {
        override fun run() {
            if (skipCountdown < 0) {
                val ivSplashImageLayout = findViewById<RelativeLayout>(R.id.layoutSplashImage)
                ivSplashImageLayout.visibility = View.GONE
                sendFirstShowHomeEvent()
            } else {
                val ivSkip = findViewById<TextView>(R.id.tvSkip)
                ivSkip.visibility = View.VISIBLE
                ivSkip.text = ResourceUtils.getString(R.string.skip_adver, ResourceUtils.intToString(skipCountdown))
                // Reposts itself on the image view, so removeCallbacks on that same view breaks
                // the chain.
                findViewById<SimpleDraweeView>(R.id.ivSplashImage).postDelayed(this, 1000)
                skipCountdown -= 1
            }
        }
    }

    private fun showLoginFragment() {
        findViewById<RelativeLayout>(R.id.layoutSplashImage).visibility =
            View.GONE
        // The guard keeps a recreated activity from stacking a second login fragment on one that
        // was already restored.
        if (findFragment(StoryLoginFragment::class.java) == null) {
            // Both extras come from whatever started this activity; fromLogout defaults to false
            // and hint may be null.
            val fromLogout = intent.getBooleanExtra("is_login_out", false)
            val hint = intent.getStringExtra("hint")
            addFragment(R.id.flContainer, StoryLoginFragment.newInstance(fromLogout, hint))
        }
        currentFragmentClass = StoryLoginFragment::class.java
    }

    private fun sendFirstShowHomeEvent() {
        // Posted on the RxBus tag event_first_show_home with an empty payload, so subscribers know
        // the home screen has first appeared.
        RxBus.get().post("event_first_show_home", "")
    }

    private fun showMainFragment() {
        findViewById<RelativeLayout>(R.id.layoutSplashImage).visibility =
            View.GONE
        // Same duplicate guard as the login path.
        if (findFragment(RestoreFragment::class.java) == null) {
            addFragment(R.id.flContainer, RestoreFragment())
        }
        currentFragmentClass = RestoreFragment::class.java
    }

    private fun fetchForumSections() {
        api.getForumSections()
            .bindLifecycle(this)
            .subscribeNoContext({ apiResult ->
                val allSection = apiResult.data.data
                // A null or empty result leaves any sections cached earlier in place instead of
                // overwriting them.
                if (!allSection.isNullOrEmpty()) {
                    lruCacheManger.putList("cache_key_all_sections", allSection)
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the activity to portrait; onChanged may change this later through setOrientation
        // while a SettingsView is current.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        handler = Handler()
        // Set before setContentView so that the inflated layout uses this theme.
        setTheme(R.style.BeautyAppTheme_Main)
        setContentView(R.layout.activity_main_layout)
        // Injection must come before the next line, which is the first read of userHelper.
        App.getInstance().getAppComponent().inject(this)

        // Picks the first screen. No user gives login, a pending restore gives the restore screen,
        // a user missing birthday or purpose gives the guide, and only a complete profile goes
        // straight to showSplashAd. The first three set currentFragmentClass and wait for
        // onSplashFinished.
        if (userHelper.currentUser == null) {
            showLoginFragment()
        } else {
            if (sharePreferenceUtils.isRestore()) {
                showMainFragment()
            } else {
                // Users without a complete profile go through the guide first
                if (!isProfileComplete()) {
                    val ivSplashImageLayout = findViewById<RelativeLayout>(R.id.layoutSplashImage)
                    ivSplashImageLayout.visibility = View.GONE
                    if (findFragment(GuideFragment::class.java) == null) {
                        addFragment(R.id.flContainer, GuideFragment())
                    }
                    currentFragmentClass = GuideFragment::class.java
                } else {
                    showSplashAd(normalUser = true)
                }
            }
        }
        // Device registration runs only when a token exists, and its result is ignored.
        if (userHelper.hasToken()) {
            val hasNotiPermission = NotificationManagerCompat.from(this).areNotificationsEnabled()
            val deviceId = DeviceUtils.getDeviceUniqueId(this)
            val timeZone = TimeZone.getDefault()
            // rawOffset is in milliseconds and leaves out daylight saving. Integer division
            // truncates toward zero, so UTC+5:30 (19,800,000 ms) gives 5 and UTC-3:30 (-12,600,000
            // ms) gives -3.
            val zoneOffsetHours = timeZone.rawOffset / (1000 * 60 * 60)
            val subscriptionId = OneSignalUtils.getSavedPlayerId(this)
            // handleDeepLinks stores this value from a Branch session. Because it is read here in
            // onCreate, a value saved later in this session is only sent on a later launch.
            val branchioUserSource = sharePreferenceUtils.getString("branchio_user_source", null)

            api.registerDevice(deviceId, zoneOffsetHours, hasNotiPermission, subscriptionId, branchioUserSource)
                .bindLifecycle(this)
                .subscribeNoContext({})
        }

        // Not gated on the token; a response without data leaves ServerTimeManager unchanged.
        api.getServerTime().subscribeNoContext({
            val serverTime = it.data.data
            if (serverTime != null) {
                ServerTimeManager.setServerTime(serverTime.timestamp)
            }
        })

        // Registers an id saved on an earlier run; new ids also arrive through the event bus
        // subscriber registerOnesignalPlayerId.
        val playerId = OneSignalUtils.getSavedPlayerId(this)
        playerId?.let {
            registerOnesignalPlayerId(it)
        }

        // The first argument is true only in non-debug builds; default values come from the
        // bundled XML resource.
        RemoteConfigHelper.configure(!AppConfig.isDebug, R.xml.remote_config_defaults)
        RemoteConfigHelper.fetchConfig()

        // Pairs with the unregister in onDestroy; without this call the @Subscribe method below
        // gets no events.
        RxBus.get().register(this)

        callbackManager = CallbackManager.Factory.create()

        runSafely {
            AppInitializer.initApp(application)
        }

        // Saved as an ISO-8601 local date string in the device's default time zone.
        sharePreferenceUtils.setString("last_open_date", LocalDate.now().toString())

        fetchForumSections()
    }

    override fun onStart() {
        super.onStart()
        // Deep links are handled 100 ms after each start, not in onCreate; handleDeepLinks returns
        // at once until showSplashAd has marked the activity initialized.
        runSafely {
            //Implicit Deeplink initialisation
            Handler().postDelayed({
                handleDeepLinks()
            }, 100)
        }
        runSafely {
            //独立 channel 创建
            Handler().postDelayed({
                NotificationGroups.createChannels(this)
                // 启动后台异步同步论坛帖子
                ForumPostSyncService.startSync(this)
            }, 5000)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after onCreate has injected sharePreferenceUtils.
        sharePreferenceUtils.initUserAppVersion()
    }

    private fun isProfileComplete(): Boolean {
        val user = userHelper.currentUser
        if (user != null) {
            // A profile counts as complete only when both birthday and purpose are set; a null
            // user counts as incomplete.
            return user.birthday != null && user.purpose != null
        }
        return false
    }

    private fun handleDeepLinks() {
        // skip if not initialized yet
        if (!isInitialized) {
            // On the login, restore and guide paths this returns, so those launches get no Branch
            // or Facebook deferred-link handling for this start.
            return
        }

        runSafely {
            // Try handle Branch.io deep links
            val data = intent.data
            if (data != null) {
                // Only app-scheme links with host open show the progress indicator; handleIntent
                // skips those same links, so this Branch session is what routes them.
                if (intent.data?.scheme == getString(R.string.app_scheme)
                    && intent.data?.host == "open"
                ) {
                    showProgress(false)
                }
                // The listener dismisses progress on every result, whether or not showProgress
                // ran.
                DeepLinkClient.getInstance().initSession(DeepLinkClient.BranchReferralInitListener { referringParams, error ->
                    dismissProgress()
                    if (error == null && referringParams != null) {
                        val params = referringParams.toString()
                        Logger2.logInfo("MainActivity_LOG", params)

                        // The redirect key holds a URI to route. isRouted lets the first deep-link
                        // source win and makes later ones skip.
                        if (referringParams.has("hayaa_redirect_url")) {
                            val url = referringParams.getString("hayaa_redirect_url")
                            if (url != null && !isRouted) {
                                // Routed with a 100 ms delay through routeTo, which replaces any
                                // route still pending.
                                this@SplashActivity.routeTo(Uri.parse(url), 100)
                                isRouted = true
                                Logger2.logVerbose("MainActivity_LOG", "deep link route branchio :$url")
                            }
                        }

                        if (referringParams.has("branchio_user_source")) {
                            val branchioUserSource = referringParams.getString("branchio_user_source")
                            if (branchioUserSource != null) {
                                // Saved for the registerDevice call that onCreate makes.
                                sharePreferenceUtils.storeString("branchio_user_source", branchioUserSource)
                            }
                        }
                    } else {
                        Logger2.logDebug("MainActivity_LOG", "${error?.message}")
                    }
                }, data, this)
            }
        }

        runSafely {
            // fetch facebook AppLink deep links
            AppLinkData.fetchDeferredAppLinkData(this, object : AppLinkData.CompletionHandler {
                override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
                    if (appLinkData != null) {
                        Logger2.logVerbose("AppLinkData", "Ref=" + appLinkData.getRef())
                        Logger2.logVerbose(
                            "AppLinkData",
                            "PromotionCode=" + appLinkData.getPromotionCode()
                        )
                        Logger2.logVerbose("AppLinkData", "TargetUr=" + appLinkData.getTargetUri())
                        Logger2.logVerbose(
                            "AppLinkData",
                            "RefererData=" + appLinkData.getRefererData()
                        )
                        Logger2.logVerbose(
                            "AppLinkData",
                            "ArgumentBundle=" + appLinkData.getArgumentBundle()
                        )
                        val uri = appLinkData.targetUri
                        if (uri != null && !isRouted) {
                            this@SplashActivity.routeTo(uri, 100)
                            isRouted = true
                            Logger2.logVerbose("MainActivity_LOG","deep link route facebook :$uri")
                        }
                    }
                }
            })
        }
    }

    override fun onNewIntent(intent: Intent?) {
        // setIntent is not called, so the intent property read by handleDeepLinks and showSplashAd
        // keeps the launch intent; the new intent is used only through handleIntent.
        super.onNewIntent(intent)

        // try handle intent when new intent triggers
        intent?.let { handleIntent(it) }
    }

    private fun handleIntent(intent: Intent) {
        Logger2.logVerbose("bbb", "intent data scheme : " + intent.data?.scheme)
        Logger2.logVerbose("bbb", "intent data host : " + intent.data?.host)
        // Links with the app scheme and host open return here; the Branch session in
        // handleDeepLinks handles them.
        if (intent.data?.scheme == getString(R.string.app_scheme)
            && intent.data?.host == "open"
        ) {
            return
        }

        // route the triggered uri if already initialized
        if (isInitialized) {
            // Until showSplashAd sets isInitialized, a new intent is not routed; showSplashAd
            // later routes only the activity's own intent.
            val data = intent.data
            if (data != null) {
                // Sets isRouted unconditionally, so Branch or Facebook deferred links found
                // afterwards do not route.
                isRouted = true
                routeTo(data, 300)
            }
        }
    }

    /**
     * The delay is in milliseconds. Only the latest call's route runs if earlier ones have not
     * fired: a Branch route posted with 100 ms and an intent route posted 50 ms later leave only
     * the intent route.
     */
    fun routeTo(uri: Uri, delay: Long = 0) {
        // A finishing activity posts nothing.
        if (isFinishing) return
        Logger2.logVerbose("AppNavigator_TAG","start route uri: $uri")
        // cancel pending route
        pendingRoute?.let {
            handler.removeCallbacks(it)
        }

        // create new route event
        pendingRoute = object : Runnable {
            override fun run() {
                try {
                    Logger2.logVerbose("AppNavigator_TAG","main route uri: $uri")
                    // The scheme decides. The app scheme goes to the navigator. http and https
                    // open as an in-app fragment only when HomeTabHelper reports a home tab, and
                    // are dropped otherwise. Any other scheme shows an alert before the URI goes
                    // to the browser launcher.
                    val scheme = uri.scheme
                    if (scheme == ResourceUtils.getString(R.string.app_scheme)) {
                        // Deep route to page in our app
                        navigator.route(this@SplashActivity, uri)
                    } else if (scheme == "http" || scheme == "https") {
                        // Open web links inside the app
                        if (HomeTabHelper.hasHomeTab(this@SplashActivity)) {
                            val fragment = FragmentFactory.createFragment(uri.toString())
                            openFragment(fragment)
                        }
                    } else {
                        // Ask before opening the uri in another app
                        this@SplashActivity.showAlert(R.string.go_to_other_app_tip) {
                            BrowserLauncher.openInBrowser(this@SplashActivity, uri.toString())
                        }
                    }
                } catch (e: Throwable) {
                    // Failures while routing are logged, not rethrown, because this runs as a
                    // handler callback.
                    Logger2.logThrowable(e)
                }
            }
        }

        handler.postDelayed(pendingRoute, delay)
    }

    /**
     * Called directly from onCreate with a saved id, and by RxBus on the main thread for this tag.
     */
    @Subscribe(tags = [Tag("event_register_onesignal_player_id")], thread = EventThread.MAIN_THREAD)
    fun registerOnesignalPlayerId(id: String) {
        Logger2.logDebug("-------registerOnesignalPlayerId-------")
        if (userHelper.hasToken()) {
            val lastRegisterId = sharePreferenceUtils.getString("success_one_signal_player_id", null)
            // Skips an id that was already registered. The id is saved only in the success
            // callback, so a failed registration is tried again on the next call.
            if (lastRegisterId != id) {
                /* 注册成功后保存playerId */
                api.registerOnesignalPlayerId(id).bindLifecycle(this).subscribeNoContext({
                    sharePreferenceUtils.setString("success_one_signal_player_id", id)
                })
            }
        }
    }

    override fun onDestroy() {
        (runSafely {
            // Drops a route that has not run yet, so it cannot fire against a destroyed activity.
            pendingRoute?.let { handler.removeCallbacks(it) }
            // Passes -15 minutes in milliseconds (-900,000) to setPswLockTime.
            PswLockManager.setPswLockTime(-15 * 60 * 1000L)
            // Pairs with the register in onCreate.
            RxBus.get().unregister(this)
        })
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the Facebook callback manager created in onCreate; the manager is
        // null before that.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Portrait leaves full screen and any other orientation enters it; a current settings
        // fragment is given the same flag.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullScreen(this, false)
            updateFragmentState(false)
        } else {
            setFullScreen(this, true)
            updateFragmentState(true)
        }
    }

    override fun onChanged(isFull: Boolean) {
        val currentFragment = currentFragment()
        // The orientation follows the flag only while the current fragment is a SettingsView.
        if (currentFragment is SettingsView) {
            setOrientation(this, isFull)
        }
    }

    override fun handleBack() {
        // While a ready SettingsView is current, back leaves full-screen orientation instead of
        // running the default back handling.
        val currentFragment = currentFragment() as? SettingsView
        if (currentFragment != null && currentFragment.isReady()) {
            onChanged(false)
            return
        }
        super.handleBack()
    }

    private fun updateFragmentState(isFull: Boolean) {
        runSafely {
            val currentFragment = currentFragment()
            // The isAdded check keeps setVisible off a settings fragment that is not attached to
            // the activity.
            if (currentFragment is SettingsView && currentFragment.isAdded) {
                currentFragment.setVisible(isFull)
            }
        }
    }

    private fun showSplashAd(normalUser: Boolean) {
        // Time of the last splash in ms; 0 when nothing is stored, so the first launch always
        // passes the check.
        val lastSplashTime = sharePreferenceUtils.getLong("last_show_splash", 0)
        // Minimum gap between splash attempts: 2 s in debug builds, 15 minutes otherwise.
        val range = if (AppConfig.isDebug) 2 * 1000 else 15 * 60 * 1000
        // Example: a last splash 10 minutes ago gives 600,000 ms, which is not above 900,000, so
        // no ad is shown; the home fragment is still added below.
        if (normalUser && System.currentTimeMillis() - lastSplashTime > range) {
            // The timestamp is written before any ad is checked, so a launch with no matching ad
            // still starts a new window.
            sharePreferenceUtils.setLong("last_show_splash", System.currentTimeMillis())
            // Ads come only from the LRU cache; nothing here fetches them.
            val splashAds = lruCacheManger.getList("splash_ad", AdData::class.java)
            val today = DateProvider.today()
            findViewById<RelativeLayout>(R.id.layoutSplashImage).visibility =
                View.GONE
            // first ad whose date range contains today
            val splashAd = splashAds?.firstOrNull {
                // Both ends are inclusive and required: an ad whose start and end dates are both
                // today matches, and one with a null endDate never matches.
                it.startDate != null && it.startDate!! <= today && it.endDate != null && it.endDate!! >= today
            }
            if (splashAd != null) {
                val showUrl = splashAd.clickUrl
                // The WebP logo wins; the plain logo is the fallback.
                var logo = splashAd.logoWebp
                if (logo == null) {
                    logo = splashAd.logo
                }
                // A blank click URL or logo hides the ad, but the skip listener below is still
                // set.
                if (showUrl == null || showUrl.isBlank() || logo == null || logo.isBlank()) {
                    findViewById<RelativeLayout>(R.id.layoutSplashImage).visibility =
                        View.GONE
                } else {
                    // Only an image already cached on disk is shown; when the file is missing the
                    // splash is hidden rather than loaded.
                    val file = getCacheFile(this, logo)
                    if (file != null && file.exists()) {
                        findViewById<RelativeLayout>(R.id.layoutSplashImage).visibility =
                            View.VISIBLE
                        val target = findViewById<SimpleDraweeView>(R.id.ivSplashImage)
                        target.loadScaledWidth(Uri.fromFile(file).toString(), 1.0f)

                        splashAd.showUrl?.let {
                            // Impression tracking fires only when the ad has a showUrl, which is
                            // separate from the clickUrl opened on tap.
                            AdjustTracker.trackUrl(it)
                        }

                        // Starts the countdown one second after the image appears.
                        findViewById<SimpleDraweeView>(R.id.ivSplashImage).postDelayed(
                            countdownRunnable,
                            1000
                        )
                        // Tapping the ad stops the countdown and opens the click URL; this path
                        // does not post the first-show-home event.
                        findViewById<SimpleDraweeView>(R.id.ivSplashImage).setThrottledClickListener {
                            findViewById<SimpleDraweeView>(R.id.ivSplashImage).removeCallbacks(
                                countdownRunnable
                            )
                            findViewById<RelativeLayout>(R.id.layoutSplashImage).visibility =
                                View.GONE
                            UrlOpener.openUrl(this@SplashActivity, showUrl)
                        }
                        isSplashAdShown = true
                    } else {
                        findViewById<RelativeLayout>(R.id.layoutSplashImage).visibility =
                            View.GONE
                    }
                }
                // Skip cancels the countdown and posts the first-show-home event at once, as the
                // countdown's last tick would.
                findViewById<TextView>(R.id.tvSkip).setThrottledClickListener {
                    findViewById<SimpleDraweeView>(R.id.ivSplashImage).removeCallbacks(
                        countdownRunnable
                    )
                    findViewById<RelativeLayout>(R.id.layoutSplashImage).visibility =
                        View.GONE
                    sendFirstShowHomeEvent()
                }
            } else {
                // With no cached ad in range, the Facebook path runs only when remote config
                // enables it.
                if (RemoteConfigHelper.isFacebookAdHome()) {
                    isAdLoaded = false
                    // The network type is read once and attached to the start, success and fail
                    // events.
                    val netType = NetworkUtils.getNetworkType(this)
                    findViewById<RelativeLayout>(R.id.layoutSplashImage).visibility =
                        View.VISIBLE
                    // After the remote-config load time, records success or failure from the value
                    // of isAdLoaded at that moment.
                    findViewById<TextView>(R.id.tvSkip)?.postDelayed({
                        if (isAdLoaded) {
                            Analytics.track(this@SplashActivity, AnalyticsEvent.facebook_ad_load_success, Pair("netType", netType.toString()))
                        } else {
                            Analytics.track(this@SplashActivity, AnalyticsEvent.facebook_ad_load_fail, Pair("netType", netType.toString()))
                        }
                    }, RemoteConfigHelper.getFacebookAdLoadTime())
                    // After a fixed 3 s the splash is hidden and the first-show-home event is
                    // posted, whatever state the ad is in.
                    findViewById<TextView>(R.id.tvSkip)?.postDelayed({
                        findViewById<SimpleDraweeView>(R.id.ivSplashImage).removeCallbacks(
                            countdownRunnable
                        )
                        findViewById<RelativeLayout>(R.id.layoutSplashImage).visibility =
                            View.GONE
                        sendFirstShowHomeEvent()
                    }, 3000)

                    // The start event is tracked after both delayed posts are scheduled.
                    Analytics.track(this, AnalyticsEvent.facebook_ad_load_start, Pair("netType", netType.toString()))
                }
            }
        }

        // First check if we already created main container to avoid recreation
        if (findFragment(HomeFragment::class.java) == null) {
            // Added only when absent, so a second call from onSplashFinished, or a recreated
            // activity, does not add a second home fragment.
            val fragment = HomeFragment()
            intent.data?.let {
                // A launch URI with host finding and the query type=x gives the argument show_tab
                // x; a missing type puts null.
                if (it.host == "finding") {
                    val type = it.getQueryParameter("type")
                    val bundle = Bundle()
                    bundle.putString("show_tab", type)
                    fragment.arguments = bundle
                }
            }
            addFragment(R.id.flContainer, fragment)
            // With no ad image on screen, the first-show-home event is sent after one second;
            // otherwise the ad's countdown or skip sends it.
            if (!isSplashAdShown) {
                findViewById<FrameLayout>(R.id.flContainer).postDelayed({
                    sendFirstShowHomeEvent()
                }, 1000)
            }
        }

        // Then mark the app as initialized and ready
        isInitialized = true

        // Routes the launch intent now that routing is allowed; app-scheme open links still return
        // early inside handleIntent.
        handleIntent(intent)
    }

    /** The restore is done: the restore screen is the step onSplashFinished takes off. */
    fun navigateHome() {
        // Hides the splash image so that it does not cover the restore screen onSplashFinished
        // shows.
        findViewById<RelativeLayout>(R.id.layoutSplashImage).visibility = View.GONE
        currentFragmentClass = RestoreFragment::class.java
    }

    fun onSplashFinished(requestPermission: Boolean) {
        // Activates the login fragment if one is attached.
        findFragment(StoryLoginFragment::class.java)?.activeStoryLogin()
        // Shows the recorded fragment with showSplashAd as the callback of showFragment.
        // requestPermission becomes normalUser, so false skips the ad but still adds home, sets
        // isInitialized and routes the intent. Nothing happens when currentFragmentClass is null.
        currentFragmentClass?.let { showFragment(it, true) { showSplashAd(requestPermission) } }
    }

}
