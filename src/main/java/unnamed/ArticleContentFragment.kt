/*
 * Shows either an article or a plain web page, depending on which of the "url", "article" and
 * "article_id" arguments newInstance supplied. A cacheable article gets its HTML from
 * ArticleContentCache or from getArticleContent and loads it into a JsBridgeWebView hosted in a
 * RecyclerView through ArticleContentAdapter. Any other article is loaded straight from its url,
 * and a bare url opens in HayaaWebViewLayout. fetchArticleDetail refreshes the article from the
 * server and rebinds the bottom bar, and RxBus events keep the favourite state and comment count
 * in step. WebView client callbacks drive the progress bar, the shimmer, the error layout and the
 * paged recommended articles.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.facebook.shimmer.ShimmerFrameLayout
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.sw926.imagefileselector.ErrorResult
import com.sw926.imagefileselector.ImageFileSelector
import com.zenmeza.beautytouch.data.ForumApi
import com.zenmeza.beautytouch.data.RecommendApi
import com.zenmeza.beautytouch.ui.article.ArticleCommentFragment
import com.zenmeza.beautytouch.ui.common.BeautyContentBottomBar
import com.zenmeza.beautytouch.ui.common.HayaaWebViewLayout
import com.zenmeza.beautytouch.ui.common.HayaaWebview
import com.zenmeza.beautytouch.ui.common.HostJsScope
import com.zenmeza.beautytouch.ui.widget.CommentInputHelper
import com.zenmeza.beautytouch.ui.widget.FrescoScrollListener
import com.zenmeza.common.data.model.Article
import com.zenmeza.common.ui.CollectArticleEvent
import com.zenmeza.common.ui.DeleteCommentEvent
import com.zenmeza.common.ui.SendCommentSuccessEvent
import com.zenmeza.common.ui.login.loginFragmentAndToast
import com.zenmeza.framework.http.subscribeNoContext
import com.zenmeza.framework.http.subscribeWithContext
import com.zenmeza.period.jsbridge.webview.JsBridgeWebView

import java.io.File
import javax.inject.Inject

/**
 * Serves as a SettingsView. setToken controls the toolbar share item, setEnabled controls the
 * bottom bar, isReady reports whether the video layout is showing, and setVisible does nothing.
 */
class ArticleContentFragment : BaseFragment(), SettingsView {

    /**
     * Created in initWebView. Every chosen or captured image goes back to the WebView through
     * setFileResult. The lifecycle calls forwarded further down (state save and restore,
     * permissions, activity results) let it finish requests that leave the fragment.
     */
    private var imageSelector: ImageFileSelector? = null

    @Inject
    lateinit var recommendApi: RecommendApi

    @Inject
    lateinit var forumApi: ForumApi

    @Inject
    lateinit var contentCacheManager: ArticleContentCache

    @Inject
    lateinit var serviceLocator: ThreadPoolHolder

    /**
     * Handed to each ArticleContentAdapter built in setupArticleView.
     */
    @Inject
    lateinit var omNativeAdsArticleDetailManager: ArticleDetailPage

    /**
     * Its refresh is scheduled one second after every loadHtmlData call.
     */
    @Inject
    lateinit var omInterstitialAdHomeManager: FileStore

    private var article: Article? = null
    private var url: String? = null
    private var articleId: String? = null
    private var commentPopup: CommentInputHelper? = null

    private var webView: JsBridgeWebView? = null
    private var articleAdapter: ArticleContentAdapter? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Set to true only by loadArticle when it takes the cached-rendering path, and never cleared
     * here. shouldShowPlaceholder reads it to suppress the error layout for article pages shown
     * that way.
     */
    private var usingCache = false
    /**
     * Holds the latest WebView progress from 0 to 100 and is reset to 0 when a page starts. For
     * url-only pages it decides whether an error is worth showing.
     */
    private var progress = 0
    /**
     * Set by setToken. When it is null, tapping the toolbar share item does nothing.
     */
    private var shareUrl: String? = null

    /**
     * Any argument key that is missing leaves its field null. fetchArticleDetail and
     * shouldShowPlaceholder branch on which of the three fields are set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = arguments?.getString("url")
        article = arguments?.getParcelable("article")
        articleId = arguments?.getString("article_id")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_article_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppHelper.getAppComponent().inject(this)
        // Registers the @Subscribe handlers below. onDestroyView unregisters them, so events only
        // arrive while the view exists.
        RxBus.get().register(this)
        context?.let {
            initWebView(it)

            // CommentInputHelper needs an Activity, so without one commentPopup stays null and the
            // comment actions in bindArticleActions do nothing.
            activity?.let { activity ->
                commentPopup = CommentInputHelper(activity).also { helper ->
                    helper.attach(activity)
                }
            }

            view.findViewById<Toolbar>(R.id.articleDetailToolbar).setNavigationOnClickListener {
                handleBack()
            }
            view.findViewById<Toolbar>(R.id.articleDetailToolbar).setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
            view.findViewById<Toolbar>(R.id.articleDetailToolbar).inflateMenu(R.menu.menu_article_detail)
            val toolbar = view.findViewById<Toolbar>(R.id.articleDetailToolbar)
            // The share item stays hidden until setToken receives a non-blank token.
            toolbar.menu.findItem(R.id.action_share).isVisible = false
            toolbar.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.action_share -> {
                        // The click is consumed (returns true) even when shareUrl is null or the
                        // context is not an Activity.
                        shareUrl?.let { s ->
                            (it as? Activity)?.let { activity ->
                                val builder = ShareView.Builder
                                val shareCallback = object : ShareView.ShareCallback {}
                                val idOfArticle = article?.kind?.key
                                val contentType = ShareView.ShareContentType.Link
                                val shareView = builder.create(activity, shareCallback, s, idOfArticle, contentType)
                                shareView.show()
                            }
                        }
                        true
                    }
                    else -> false
                }
            }

            // The close button calls goBack directly, while the navigation icon uses handleBack,
            // which steps through web history first.
            view.findViewById<ImageView>(R.id.ivToolbarClose).setThrottledClickListener {
                goBack()
            }

            // Records whether the passed article was already rendered from the cached path.
            // fetchArticleDetail(true) then only rebinds the refreshed article instead of loading
            // it a second time. A non-cacheable article passes false, so it is loaded only once
            // the server response arrives.
            var loadCache = false
            article?.let { article ->
                bindArticleActions(article)
                if (contentCacheManager.isCacheable(article)) {
                    loadArticle(article)
                    loadCache = true
                }
            }
            this.article?.let { bindArticleActions(it) }
            fetchArticleDetail(loadCache)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        imageSelector?.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Forwarded so the image selector can continue a camera or storage request once permissions
     * are answered.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        imageSelector?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Uses requireView, so it may only run after the view exists, as it does from onViewCreated.
     */
    private fun initWebView(ctx: Context) {
        webView = requireView().findViewById(R.id.articleWebView)
        imageSelector = ImageFileSelector(ctx).also { selector ->
            selector.setOutPutImageSize(1000, 1000)
            selector.setCallback(object : ImageFileSelector.Callback {
                override fun onSuccess(file: String) {
                    val file1 = File(file)
                    webView?.setFileResult(file1)
                }

                // Both outcomes call setFileResult, passing null on error, so the WebView gets a
                // result for every selection.
                override fun onError(error: ErrorResult) {
                    webView?.setFileResult(null)
                }
            })
        }

        // The content and video layouts are handed to the chrome client together with
        // JsBridgeConfig. isReady later checks the same video layout.
        webView?.setupChromeClient(requireView().findViewById(R.id.layoutWebContent), requireView().findViewById(R.id.videoLayout), null, JsBridgeConfig)
        webView?.setExtraUserAgent("ExampleVendor/ExampleApp/4.0.1")
        // Stores the value for shouldShowPlaceholder before updating the progress bar.
        webView?.onProgressChanged = { newProgress ->
            Logger2.v("bbb", "onProgressChanged : $newProgress")
            progress = newProgress
            updateProgress(newProgress)
        }
        webView?.onSelectImage = { openCamera ->
            if (openCamera) {
                // Request codes 6001 (camera) and 6002 (gallery) come back through
                // onActivityResult, which passes them to imageSelector.
                imageSelector?.takePhoto(this, 6001)
            } else {
                imageSelector?.selectImage(this, 6002)
            }
        }
        webView?.setWebViewClient(object : ArticleWebViewClient() {
            @SuppressLint("NewApi")
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                runSafely {
                    Logger2.v("bbb", "web onPageFinished")
                    // Enables likes on the adapter 400 ms after every finished load. This is
                    // scheduled before the lifecycle check, so it happens even when the fragment
                    // is not resumed.
                    this@ArticleContentFragment.view?.findViewById<ShimmerFrameLayout>(R.id.webLoadingBg)?.postDelayed({
                        articleAdapter?.likeEnabled = true
                    }, 400L)

                    // When the fragment is not resumed, the shimmer keeps running and the WebView
                    // stays invisible. The recommended list is not built.
                    if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                        return@runSafely
                    }

                    requireView().findViewById<ShimmerFrameLayout>(R.id.webLoadingBg).stopShimmer()
                    requireView().findViewById<ShimmerFrameLayout>(R.id.webLoadingBg).visibility = View.GONE
                    webView?.visibility = View.VISIBLE

                    // articleAdapter exists only after setupArticleView, so recommendations appear
                    // only for the cached-article path. Each finished page builds and submits a
                    // new PagedList: pages of 3, prefetch distance 3, initial hint 3, no
                    // placeholders. Loading runs on serviceLocator.executor and results are
                    // delivered on the main thread.
                    if (articleAdapter != null) {
                        articleId?.let { id ->
                            val recommendedArticles = PagedList.Builder(
                                    RecommendedArticlesDataSource(recommendApi, id),
                                    PagedList.Config.Builder()
                                            .setPageSize(3)
                                            .setPrefetchDistance(3)
                                            .setInitialLoadSizeHint(3)
                                            .setEnablePlaceholders(false)
                                            .build()
                            )
                                    .setFetchExecutor(serviceLocator.executor)
                                    .setNotifyExecutor(MainThreadExecutor())
                                    .build()
                            articleAdapter?.submitList(recommendedArticles)
                        }
                    }
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Logger2.v("bbb", "web onPageStarted")
                // Resets progress so a url-only page that fails early counts as under 65 in
                // shouldShowPlaceholder.
                progress = 0
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                runSafely {
                    shouldShowPlaceholder()
                    // The error layout appears only while resumed and when shouldShowPlaceholder
                    // allows it. A blank page replaces whatever partial content had loaded.
                    if (lifecycle.currentState == Lifecycle.State.RESUMED && shouldShowPlaceholder()) {
                        // WebResourceError's errorCode and description are read only on API 23 and
                        // above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Logger2.v("bbb", "web onReceivedError code : ${error?.errorCode}   description : ${error?.description}")
                        }
                        loadBlankPage()
                        requireView().findViewById<FrameLayout>(R.id.layoutWebError).visibility = View.VISIBLE
                    }
                }
            }
        })
        webView?.setTagObject(this)
    }

    /**
     * With an article or id, an error shows the placeholder unless cached rendering is in use.
     * With a plain url, it depends on progress. Example: an error at progress 80 returns false and
     * the page stays as is, while an error at 30 returns true.
     */
    private fun shouldShowPlaceholder(): Boolean {
        if (article != null || articleId != null) return !usingCache

        return progress < 65
    }

    /**
     * Steps back in web history while any remains. After each step, the close button's visibility
     * is bound to whether more history is left. The activity's back handling runs only when the
     * WebView cannot go back.
     */
    private fun handleBack() {
        if (webView?.canGoBack() == true) {
            Logger2.v("bbb", "web canGoBack")
            webView?.goBack()
            requireView().findViewById<ImageView>(R.id.ivToolbarClose).bindVisibility { webView?.canGoBack() == true }
            return
        }
        activity?.onBackPressed()
    }

    /**
     * Refreshes the bottom bar from this article and reinstalls every listener, so the listeners
     * capture this exact instance. fetchArticleDetail calls it again with the server copy, which
     * replaces listeners bound to the argument copy.
     */
    private fun bindArticleActions(article: Article) {
        updateBottomBarVisibility()
        requireView().findViewById<BeautyContentBottomBar>(R.id.bottomBar).setFavourite(article.isCollect)
        requireView().findViewById<BeautyContentBottomBar>(R.id.bottomBar).setCommentCount(article.commentsCount)
        commentPopup?.bindViews(requireView().findViewById(R.id.commentView), bottomBar = requireView().findViewById<BeautyContentBottomBar>(R.id.bottomBar))
        requireView().findViewById<BeautyContentBottomBar>(R.id.bottomBar).setInputCommentClickListener {
            Analytics.track(context, AnalyticsEvent.comment_click, "type" to article.kind?.key)
            // Comments can only be written when the article has an id and commentPopup was
            // created.
            article.id?.let { id -> commentPopup?.commentArticle(id, article.kind?.key) }
        }
        requireView().findViewById<BeautyContentBottomBar>(R.id.bottomBar).setOnCommentClickListener {
            article.id?.let { id -> showFragment(ArticleCommentFragment.newInstance(id, article)) }
        }
        requireView().findViewById<BeautyContentBottomBar>(R.id.bottomBar).setOnShareClickListener {
            // The share dialog needs both an activity and sharePageUrl. The "share" action is
            // tracked whenever id and kind are present, even when no dialog was shown.
            activity?.let { activity ->
                article.sharePageUrl?.let { sharePageUrl ->
                    ShareView.Builder.createWithExtras(activity, null, sharePageUrl, article.title, article.desc, article.logo, article.kind?.key, ShareView.ShareContentType.Link).show()
                }
                article.id?.let { id ->
                    article.kind?.let { type ->
                        EventTracker.trackAction("share", id, type.key)
                    }
                }
            }
        }
        requireView().findViewById<BeautyContentBottomBar>(R.id.bottomBar).setOnFavouriteClickListener {
            // The whole toggle runs as the block passed to loginFragmentAndToast.
            loginFragmentAndToast {
                article.id?.let { id ->
                    context?.let { ctx ->
                        Analytics.track(ctx, AnalyticsEvent.article_collect, "result" to (!article.isCollect).toString())
                    }
                    // The local isCollect is not changed here. On success a CollectArticleEvent is
                    // posted, and onArticleCollect then flips isCollect and the bar. Example:
                    // isCollect true calls unCollectArticle, success posts false, and the next tap
                    // collects.
                    if (article.isCollect) {
                        forumApi.unCollectArticle(id).subscribeWithContext(context, {
                            RxBus.get().post(CollectArticleEvent(false, article))
                            context?.showToastRes(R.string.uncollect_success)
                        }, {
                            context?.showToast(it.errorMessage)
                        })
                    } else {
                        forumApi.collectArticle(id).subscribeWithContext(context, {
                            RxBus.get().post(CollectArticleEvent(true, article))
                            context?.showToastRes(R.string.collect_success)
                        }, {
                            context?.showToast(it.errorMessage)
                        })
                        // "collect" is tracked as soon as the request is made, not on success.
                        // Uncollecting is not tracked.
                        article.kind?.let { type ->
                            EventTracker.trackAction("collect", id, type.key)
                        }
                    }
                }
            }
        }
    }

    override fun setToken(token: String?) {
        shareUrl = token
        // A null or blank token hides the share item again. Any other value shows it, and the
        // toolbar share action uses the token as its link.
        requireView().findViewById<Toolbar>(R.id.articleDetailToolbar).menu.findItem(R.id.action_share).isVisible = !token.isNullOrBlank()
    }

    override fun setEnabled(enabled: Boolean) {
        // The bottom bar is visible exactly when enabled is true.
        requireView().findViewById<BeautyContentBottomBar>(R.id.bottomBar).bindVisibility { enabled }
    }

    override fun setVisible(visible: Boolean) {
        // no-op
    }

    /**
     * This is true only while the video layout is visible. A null result from safeCall counts as
     * false.
     */
    override fun isReady(): Boolean {
        return safeCall { requireView().findViewById<FrameLayout>(R.id.videoLayout).visibility == View.VISIBLE } ?: false
    }

    /**
     * The bar is shown when there is a non-blank article id or an article object, and the
     * article's kind is not PsychologicalTest, Vote or Questionnaire. If the article is null, its
     * kind is null, so only the id decides.
     */
    private fun updateBottomBarVisibility() {
        requireView().findViewById<BeautyContentBottomBar>(R.id.bottomBar).bindVisibility {
            (articleId != null && !articleId.isNullOrBlank() || article != null) &&
                    (article?.kind != Article.ArticleType.PsychologicalTest && article?.kind != Article.ArticleType.Vote && article?.kind != Article.ArticleType.Questionnaire)
        }
    }

    /**
     * Closes the comment input before the base class releases the comment view.
     */
    override fun releaseCommentView() {
        commentPopup?.hideCommentView()
        super.releaseCommentView()
    }

    /**
     * Events for other article ids are ignored. Both the stored flag and the bar are updated, so
     * the next favourite tap goes the opposite way.
     */
    @Subscribe
    fun onArticleCollect(event: CollectArticleEvent) {
        article?.let {
            if (event.article.id != it.id) return
            it.isCollect = event.isCollect
            requireView().findViewById<BeautyContentBottomBar>(R.id.bottomBar).setFavourite(event.isCollect)
        }
    }

    /**
     * Receives only events posted with the "event_delete_comment" tag, and runs on the main
     * thread.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("event_delete_comment")])
    fun onCommentDelete(event: DeleteCommentEvent) {
        article?.let { article ->
            if (event.contentId != article.id) return
            // The count changes in the article object itself, so later bindArticleActions calls on
            // the same instance show the new value.
            article.commentsCount--
            requireView().findViewById<BeautyContentBottomBar>(R.id.bottomBar).setCommentCount(article.commentsCount)
        }
    }

    override fun getScreenName(): String = "ArticleContent"

    @Subscribe
    fun onSendCommentSuccess(event: SendCommentSuccessEvent) {
        article?.let { article ->
            if (event.postId != article.id) return
            // Counts only comments whose postId matches this article's id.
            article.commentsCount++
            requireView().findViewById<BeautyContentBottomBar>(R.id.bottomBar).setCommentCount(article.commentsCount)
        }
    }

    /**
     * The WebView is resumed and paused with the fragment so page timers and media follow the
     * fragment's state.
     */
    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs only while attached. The selector matches the 6001 and 6002 request codes it
        // started.
        context?.let { imageSelector?.onActivityResult(it, requestCode, resultCode, data) }
    }

    /**
     * Unregisters from RxBus, closes the comment dialog, detaches the adapter, then stops and
     * destroys the WebView. Dropping the references turns later webView?. calls and adapter checks
     * into skips.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.get().unregister(this)
        commentPopup?.dismissDialog()
        recyclerView?.adapter = null
        webView?.stopLoading()
        webView?.destroy()
        webView = null
        articleAdapter = null
        recyclerView = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imageSelector?.onSaveInstanceState(outState)
    }

    /**
     * With an article id, fetches the detail, replaces the article field, rebinds the bottom bar,
     * loads content unless fromCache is true, and gives the new article to the adapter if one
     * exists. Without an id, only the url argument is loaded, in HayaaWebViewLayout. Request
     * errors show a toast.
     */
    private fun fetchArticleDetail(fromCache: Boolean) {
        articleId?.let {
            forumApi.getContentsDetail(it)
                    .bindToLifecycle(this)
                    .subscribeNoContext({ response ->
                        article = response.data.data

                        article?.let {
                            bindArticleActions(it)
                            if (!fromCache) {
                                loadArticle(it)
                            }
                        }
                        article?.let { articleAdapter?.article = it }
                    }, { error ->
                        context?.showToast(error.errorMessage)
                    })
        }
        // The two paths exclude each other: when an article id is given, the url argument is never
        // loaded here.
        if (articleId == null) {
            url?.let {
                loadWebPage(it)
            }
        }
    }

    /**
     * A plain url page shows in the HayaaWebViewLayout: its title goes to the toolbar and the
     * close button shows while the page can go back.
     */
    private fun loadWebPage(url: String) {
        // Unlike loadPageUrl, this uses the layout's own HayaaWebview rather than the fragment's
        // webView field.
        val page = requireView().findViewById<HayaaWebViewLayout>(R.id.webviewLayout)
        page.visibility = View.VISIBLE
        page.setCaller(this)
        page.titleChangeCallback = { view?.findViewById<Toolbar>(R.id.articleDetailToolbar)?.title = it }
        page.onShowCloseCallback = { view?.findViewById<ImageView>(R.id.ivToolbarClose)?.visibility = if (it) View.VISIBLE else View.GONE }
        page.findViewById<HayaaWebview>(R.id.btWebView).webView.loadUrl(url)
    }

    private fun loadBlankPage() {
        loadHtmlData(null)
    }

    /**
     * A null html produces an empty document titled with the app name. loadBlankPage relies on
     * this to clear the page. The base URL is null.
     */
    private fun loadHtmlData(html: String?) {
        val webData = html ?: String.format("<!DOCTYPE html><html><head><title>%s</title></head><body></body></html>", ResourceUtils.getStringRes(R.string.app_name))
        Logger2.v("bbb", "webData : $webData")

        webView?.loadDataWithBaseURL(null, webData, "text/html", "utf-8", null)
        // Scheduled on every load, including blank pages shown after errors.
        webView?.postDelayed({
            omInterstitialAdHomeManager.refresh()
        }, 1000)
    }

    /**
     * Each call replaces the error layout's click listener. A tap hides the layout and reloads the
     * same url.
     */
    private fun loadPageUrl(url: String) {
        webView?.loadUrl(url)
        requireView().findViewById<FrameLayout>(R.id.layoutWebError).setThrottledClickListener {
            requireView().findViewById<FrameLayout>(R.id.layoutWebError).visibility = View.GONE
            webView?.loadUrl(url)
        }
    }

    /**
     * A cacheable article is rendered inside the app through setupArticleView. Any other article
     * loads its url directly into the WebView, and nothing loads if that url is null.
     */
    private fun loadArticle(article: Article) {
        if (contentCacheManager.isCacheable(article)) {
            usingCache = true
            setupArticleView(article)
        } else {
            article.url?.let { loadPageUrl(it) }
        }
    }

    /**
     * Shows the shimmer and makes the WebView invisible until onPageFinished. It then replaces the
     * container's contents with a new RecyclerView whose ArticleContentAdapter wraps the WebView.
     * webView!! requires initWebView to have run first.
     */
    private fun setupArticleView(article: Article) {
        requireView().findViewById<ShimmerFrameLayout>(R.id.webLoadingBg).visibility = View.VISIBLE
        requireView().findViewById<ShimmerFrameLayout>(R.id.webLoadingBg).startShimmer()
        webView?.visibility = View.INVISIBLE
        requireView().findViewById<FrameLayout>(R.id.layoutWebContainer).removeAllViews()

        articleAdapter = ArticleContentAdapter(omNativeAdsArticleDetailManager, this, article, webView!!)
        recyclerView = RecyclerView(requireView().findViewById<FrameLayout>(R.id.layoutWebContainer).context)
        recyclerView?.adapter = articleAdapter
        recyclerView?.layoutManager = LinearLayoutManager(requireView().findViewById<FrameLayout>(R.id.layoutWebContainer).context)
        // Turning off change animations stops item updates, such as submitList and likeEnabled
        // changes, from animating.
        recyclerView?.itemAnimator?.changeDuration = 0L
        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        requireView().findViewById<FrameLayout>(R.id.layoutWebContainer).addView(recyclerView)
        recyclerView?.addOnScrollListener(FrescoScrollListener())

        // The WebView grows with its content, but its minimum height is the container's measured
        // height. That height is 0 if the container has not been measured yet.
        webView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        webView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        webView?.minimumHeight = requireView().findViewById<FrameLayout>(R.id.layoutWebContainer).measuredHeight

        // true only when the article has a url and the cache holds a non-blank entry for it.
        // Example: a cached empty string gives false, and the content is fetched.
        val cachedContentLoaded = article.url?.let { url ->
            contentCacheManager.getCache(url)?.let { cache ->
                if (!cache.isBlank()) {
                    loadHtmlData(cache)
                    true
                } else {
                    false
                }
            } ?: false
        } ?: false

        // On a cache miss the content is fetched and passed through fillTemplate. The result is
        // loaded and stored under the article url for the next visit. Null content or a failed
        // request loads the blank page instead.
        if (!cachedContentLoaded) {
            article.id?.let {
                forumApi.getArticleContent(it)
                        .bindToLifecycle(this)
                        .subscribeNoContext({ response ->
                            val html = response.data.data?.content?.let {
                                contentCacheManager.fillTemplate(it)
                            }
                            if (html != null) {
                                loadHtmlData(html)
                                article.url?.let { url ->
                                    contentCacheManager.putCache(url, html)
                                }
                            } else {
                                loadBlankPage()
                            }
                        }, {
                            loadBlankPage()
                        })
            }
        }
    }

    /**
     * Cacheable articles always keep the progress bar hidden, since the shimmer covers their
     * loading. Otherwise 100 or more hides the bar, and lower values show it. Example: 42 shows
     * the bar at 42.
     */
    private fun updateProgress(newProgress: Int) {
        runSafely {
            article?.let {
                if (contentCacheManager.isCacheable(it)) {
                    view?.findViewById<ProgressBar>(R.id.pbWebviewLayout)?.visibility = View.GONE
                    return@runSafely
                }
            }
            // Skips the update once the fragment is detached.
            if (context == null) {
                return@runSafely
            }
            if (newProgress >= 100) {
                view?.findViewById<ProgressBar>(R.id.pbWebviewLayout)?.visibility = View.GONE
            } else {
                view?.findViewById<ProgressBar>(R.id.pbWebviewLayout)?.visibility = View.VISIBLE
                view?.findViewById<ProgressBar>(R.id.pbWebviewLayout)?.progress = newProgress
            }
        }
    }

    companion object {
        /**
         * Only non-null values are stored, so a missing argument reads back as null in onCreate.
         */
        fun newInstance(url: String?, articleId: String?, article: Article?): ArticleContentFragment {
            return ArticleContentFragment().apply {
                val bundle = Bundle()
                article?.let {
                    bundle.putParcelable("article", it)
                }
                articleId?.let {
                    bundle.putString("article_id", it)
                }
                url?.let {
                    bundle.putString("url", it)
                }
                arguments = bundle
            }
        }
    }

    /**
     * A function object passed to setupChromeClient to fill the bridge configuration. The scheme
     * and method name come from string resources, HostJsScope is the handler class exposed under
     * the interface name "HostApp", and allowedUrls depends on BuildConfig.DEBUG.
     */
    object JsBridgeConfig : (JsBridgeWebView.WebViewConfig) -> Unit {
        override fun invoke(config: JsBridgeWebView.WebViewConfig) {
            config.scheme = ResourceUtils.getStringRes(R.string.take_photo)
            config.methodName = ResourceUtils.getStringRes(R.string.select_image)
            config.handlerClass = HostJsScope::class.java
            config.interfaceName = "HostApp"
            config.allowedUrls = listOf(if (BuildConfig.DEBUG) "webapp.example" else "")

            // These headers report the app name and version, OS version and type, selected
            // language, device id and model. The values are read again on every invoke.
            val map = mapOf("app_name" to ResourceUtils.getStringRes(R.string.app_name),
                    "reserved_device_app_version" to "4.0.1",
                    "reserved_device_os_version" to Build.VERSION.RELEASE,
                    "reserved_device_os_type" to "android",
                    "reserved_selected_language" to LocaleHelper.getLanguage(AppHelper.getApplication()),
                    "reserved_device_unique_id" to DeviceUtils.getUniqueId(AppHelper.getApplication()),
                    "device_model" to Build.MODEL,
                    "reserved_current_app" to "info")
            config.headers = map
        }
    }
}
