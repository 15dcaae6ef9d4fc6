/*
 * Shows a pull-to-refresh article list. A subclass supplies the adapter, an optional cache key and
 * the request for each page, and this base class connects the swipe layout and RecyclerView to
 * them. When the view is created, any cached first page is shown, and onActivityCreated then
 * starts a page-1 load. loadArticles passes each response to the adapter, and only for page 1 it
 * rewrites the cache and updates the new-article tip. When an item is exposed, a not-interested
 * dialog opens; only one is held at a time, and pause and stop dismiss it.
 */
package com.zenmeza.beautytouch.ui.article

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.adlibrary.ExposureTracker
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.ForumApi
import com.zenmeza.beautytouch.data.RecommendApi
import com.zenmeza.beautytouch.ui.widget.FrescoScrollListener
import com.zenmeza.common.data.model.Article
import com.zenmeza.common.data.model.ArticleListResult
import com.zenmeza.framework.http.subscribeInternal
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_article_list.*
import retrofit2.Response
import unnamed.AnalyticsEvents
import unnamed.BaseFragment
import unnamed.DiskCache
import unnamed.ImageCaches
import unnamed.ResponseHandler
import com.zenmeza.framework.http.bindLifecycle
import unnamed.contentVisitor
import io.reactivex.Observable
import unnamed.runWhenAlive
import unnamed.isFragmentAlive
import unnamed.track

abstract class BaseArticleListFragment : BaseFragment() {

    /**
     * Created with the fragment and attached to the list once its view exists, under the
     * "article_list" name.
     */
    private val exposureTracker = ExposureTracker()

    @Inject
    lateinit var forumApi: ForumApi

    @Inject
    lateinit var recommendApi: RecommendApi

    @Inject
    lateinit var cacheManager: DiskCache

    /**
     * Must already be usable in onCreate, because the exposure listener is set on it there, before
     * any view exists.
     */
    abstract val adapter: ArticleAdapter

    /**
     * When null, the list is neither read from nor written to the disk cache.
     */
    abstract val cacheKey: String?

    var refreshAction: (() -> Unit)? = null

    abstract fun onArticleClicked(article: Article)

    /**
     * Returning null skips the network call, but loadArticles still calls onLoadMore for that
     * page.
     */
    abstract fun requestArticles(page: Int, isRefresh: Boolean): Observable<Response<ArticleListResult>>?

    abstract fun shouldShowNewTip(): Boolean

    private val remindedMap = HashSet<String>()

    private var notInterestedDialog: NotInterestedDialogFragment? = null

    abstract fun onLoadMore(page: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only acts while isFragmentAlive holds, so exposures reported after that open no dialog.
        adapter.itemExposeListener = { extra, article ->
            if (isFragmentAlive()) {
                //增加不感兴趣入口
                track(context, AnalyticsEvents.no_interest)
                // Each exposure dismisses and replaces the held dialog, so onPause and onStop
                // dismiss the latest one.
                notInterestedDialog?.dismiss()
                notInterestedDialog = NotInterestedDialogFragment.newInstance(article, extra)
                // With no fragmentManager, the new dialog is kept but never shown.
                fragmentManager?.let {
                    notInterestedDialog?.show(it, "article_not_interested_dialog")
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_article_list, container, false)

    override fun onPause() {
        super.onPause()
        notInterestedDialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All list setup depends on a non-null context; without one, the list gets no adapter or
        // listeners.
        context?.let { context ->
            contentVisitor.visit(this)
            srlArticleList.setColorSchemeResources(R.color.colorAccent)
            // A zero change duration with change animations off makes rebinding an item redraw it
            // in place, with no crossfade.
            rvArticleList.itemAnimator?.changeDuration = 0L
            (rvArticleList.itemAnimator as? androidx.recyclerview.widget.SimpleItemAnimator)?.supportsChangeAnimations = false
            val layoutManager = LinearLayoutManager(context).apply {
                // When the RecyclerView leaves the window, its child views go back to the recycled
                // pool.
                recycleChildrenOnDetach = true
            }
            rvArticleList.layoutManager = layoutManager
            rvArticleList.adapter = adapter
            //item 曝光
            exposureTracker.trackExposure(rvArticleList, "article_list")
            // refreshAction runs before page 1 reloads, so a subclass hook sees the refresh first.
            srlArticleList.setOnRefreshListener {
                refreshAction?.invoke()
                loadArticles(1, true)
                track(context, AnalyticsEvents.down_refresh, "type" to "article")
            }
            rvArticleList.addOnScrollListener(FrescoScrollListener())
            // The page number handed to the retry reloads that page as a non-refresh load.
            adapter.setRetryListener {
                loadArticles(it, false)
                track(context, AnalyticsEvents.up_load, "type" to "article")
            }
            adapter.itemClickListener = {
                it.openArticle(context)
                onArticleClicked(it)
            }
            //读取本地缓存及刷新
            cacheKey?.let { key ->
                val list = cacheManager.getList(key, Article::class.java)
                // A cached list fills page 1 before the network answers; null means nothing was
                // cached for this key.
                if (list != null) {
                    adapter.setPageData(1, list, true)
                }
            }
            adapter.setIdle()
            // This retry path restarts from page 1 through onRefreshRequested, which also shows
            // the spinner.
            adapter.retryListener = {
                onRefreshRequested()
            }
            rvArticleList.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewDetachedFromWindow(view: View) {
                }

                override fun onChildViewAttachedToWindow(view: View) {
                    onItemAttached(view)
                }
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The spinner is set before the first load, and both the success and error handlers clear
        // it.
        srlArticleList.isRefreshing = true
        loadArticles(1, true)
    }

    private fun onItemAttached(view: View) {}

    override fun onStop() {
        super.onStop()
        // Memory image caches are cleared each time the fragment stops.
        ImageCaches.clearMemoryCaches()
        notInterestedDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    fun setRecycledViewPool(target: RecyclerView.RecycledViewPool) {}

    fun scrollToTop() {
        // rvArticleList is found through the view, so it is only touched while the view exists.
        if (view != null) {
            rvArticleList.scrollToPosition(0)
        }
    }

    fun onRefreshRequested() {
        // With no context, refreshAction and the load are both skipped.
        context ?: return
        refreshAction?.invoke()
        srlArticleList?.isRefreshing = true
        loadArticles(1, true)
    }

    /**
     * A null id changes nothing. Otherwise the id is appended to the list stored under a fixed
     * key, and duplicates are not removed.
     */
    fun markNotInterested(id: String?) {
        id ?: return
        val existedList = cacheManager.getList("cache_key_not_interested_article", String::class.java)
        val set = (existedList ?: emptyList()).toMutableList()
        set += id
        cacheManager.putList("cache_key_not_interested_article", set)
    }


    open fun loadArticles(page: Int, isRefresh: Boolean) {
        requestArticles(page, isRefresh)
                ?.bindLifecycle(this)
                ?.subscribeInternal(showDialog = false, context = context, success = { response ->
                    adapter.isLoading = true

                    val articles = response.data.data

                    // cache first-page articles.
                    if (page == 1) {
                        // Only page 1 replaces the cache, so it always holds the newest first
                        // page.
                        cacheKey?.let {
                            cacheManager.putList(it, articles)
                        }
                        // This runs before setListResult, so the new page is compared against the
                        // items the adapter still shows from before.
                        showNewArticleTip(articles)
                    }

                    adapter.setListResult(page, response.data)
                    srlArticleList?.isRefreshing = false
                }, error = {
                    adapter.isLoading = true
                    ResponseHandler.handleError(adapter, it) { onRefreshRequested() }
                    srlArticleList?.isRefreshing = false
                    adapter.setLoadError()
                })
        // Called right after subscribing, not when the response arrives, and also when the request
        // is null.
        onLoadMore(page)
    }

    fun showNewArticleTip(articles: List<Article>) {
        context ?: return
        if (shouldShowNewTip() && isFragmentAlive()) {
            runWhenAlive {
                val ids = HashSet<String>()
                adapter.foreEachDataItem {
                    if (it is Article) {
                        it.id?.let { ids += it }
                    }
                }
                // Counts fetched articles whose id is not already shown. For example, if the
                // adapter holds a, b and c and the page brings b, c, d and e, the tip shows 2.
                val count = articles.count { it.id !in ids }
                tvRecommendNewArticleTip?.showTip(count)
            }
        }
    }

}
