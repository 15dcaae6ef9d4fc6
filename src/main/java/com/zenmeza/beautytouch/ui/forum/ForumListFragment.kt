/*
 * Base for pull-to-refresh, paged forum post lists. onViewCreated builds the adapter through
 * createAdapter and wires it to the RecyclerView and SwipeRefreshLayout. It also seeds
 * initialPosts, routes the adapter's page requests to loadPage, optionally attaches native ads,
 * starts a refresh, registers a delete receiver on RxBus and finally calls onViewReady. loadPage
 * checks connectivity and subscribes to the subclass's requestPage for the fragment's lifecycle.
 * On page 1 it merges pendingPosts in front of the server posts before handing everything to the
 * adapter. Failures go through showLoadError, which can schedule a retry by refreshing.
 */
package com.zenmeza.beautytouch.ui.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.annotation.Nullable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.widget.FrescoScrollListener
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.ListResult
import com.zenmeza.framework.http.ResponseError
import com.zenmeza.framework.http.subscribeNoContext
import javax.inject.Inject
import retrofit2.Response
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.ArticleListAdsManager
import unnamed.BaseFragment
import com.hwangjr.rxbus.RxBus
import io.reactivex.Observable
import kotlin.Pair
import unnamed.ResourceUtils
import unnamed.ResponseHandler
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import unnamed.ViewIds.rvList
import unnamed.ViewIds.srlList
import unnamed.NetworkUtils
import unnamed.bindToLifecycle
import unnamed.contentVisitor
import unnamed.showToast
import unnamed.AndroidUtilsKt.showToast

abstract class ForumListFragment : BaseFragment() {
    @Nullable
    var adapter: ForumPostAdapter? = null
        private set
    /**
     * Set when the error handler's retry triggers a refresh, and cleared after the next successful
     * page.
     */
    private var retryPending = false
    @Inject
    internal lateinit var omNativeAdsArticleListManager: ArticleListAdsManager
    @Nullable
    private var eventReceiver: ForumPostDeleteReceiver? = null


    @CallSuper
    override fun onCreateView(inflater: LayoutInflater, @Nullable container: ViewGroup?, @Nullable savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_refresh_list_layout, container, false)
    }

    override fun onDestroyView() {
        // The receiver is unregistered before super and the view cache is cleared after it,
        // pairing with the registration at the end of onViewCreated.
        if (eventReceiver != null) {
            RxBus.get().unregister(eventReceiver!!)
        }
        super.onDestroyView()
        clearCache()
    }

    @CallSuper
    override fun onViewCreated(view: View, @Nullable savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        contentVisitor.visit(this)

        // The page size passed in is 20, matching the size loadPage requests.
        adapter = createAdapter(20)
        (findCachedView(srlList) as SwipeRefreshLayout).setColorSchemeResources(R.color.colorAccent)
        (findCachedView(rvList) as RecyclerView).layoutManager = LinearLayoutManager(context)
        (findCachedView(rvList) as RecyclerView).adapter = adapter
        (findCachedView(srlList) as SwipeRefreshLayout).setOnRefreshListener {
            refresh()
            Analytics.trackEvent(context, AnalyticsEvent.down_refresh, Pair("type", "forum"))
        }
        (findCachedView(rvList) as RecyclerView).addOnScrollListener(FrescoScrollListener())

        //填入初始化內容
        val initialPosts = initialPosts
        if (initialPosts != null && adapter != null) {
            // Initial posts fill page 1 and are marked as having more, so scrolling can ask for
            // page 2.
            adapter!!.setPageData(1, initialPosts, true)
        }

        // The adapter invokes this with the next page number when the list needs more items.
        adapter?.pageLoadListener = { page ->
            loadPage(page)
            Analytics.trackEvent(context, AnalyticsEvent.up_load, Pair("type", "forum"))
        }
        adapter?.onEmptyClick = { refresh() }

        if (usesNativeAds()) {
            attachNativeAds()
        }

        // The footer is hidden before the first load. refresh then shows the spinner and requests
        // page 1, replacing any seeded posts.
        adapter?.hideFooter()
        refresh()

        // A new receiver is made for each view, and onDestroyView removes it, so views that are
        // destroyed and recreated never leave two subscribers.
        eventReceiver = ForumPostDeleteReceiver()
        if (eventReceiver != null) {
            RxBus.get().register(eventReceiver!!)
        }

        // Called last so subclasses see a fully wired list.
        onViewReady(view, savedInstanceState)
    }

    /**
     * 更新某些貼文的內容，比如某項按鈕由灰變紅這種
     *
     * @param forumPost 更新後的內容
     */
    fun updatePost(forumPost: ForumPost) {
        adapter?.update(forumPost)
    }

    @CallSuper
    final override fun onActivityCreated(@Nullable savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        usesNativeAds()
    }

    protected fun loadPage(page: Int) {
        // When offline, no request is sent and onPageRequested is skipped. The spinner is cleared
        // after 500ms and an error is shown with the default HTTP message.
        if (context != null && !NetworkUtils.isNetworkAvailable(context!!)) {
            (findCachedView(srlList) as SwipeRefreshLayout?)?.postDelayed({
                val _srlList = findCachedView(srlList) as SwipeRefreshLayout?
                _srlList?.isRefreshing = false
            }, 500)
            showLoadError(ResponseError(-3, -1, ResourceUtils.getStringRes(R.string.default_http_error_message)))
            return
        }

        // If requestPage returns null, nothing is subscribed, but the page hooks below still run.
        requestPage(page, 20)
            ?.bindToLifecycle(this)
            ?.subscribeNoContext({
                adapter?.isEmptyActionEnabled = true

                // On page 1 the server list goes to cachePosts before pending posts are added, and
                // the merged copy replaces the response data. For example, server [A, B] with
                // pending [P] caches [A, B] but shows [P, A, B].
                var posts: List<ForumPost> = it.data.data
                if (page == 1) {
                    val cachePosts: List<ForumPost> = it.data.data
                    this@ForumListFragment.cachePosts(cachePosts)
                    posts = it.data.data.toMutableList()
                    val pendingPosts = pendingPosts
                    posts.addAll(0, pendingPosts)
                    it.data.data = posts
                }
                adapter?.setPageData(page, transformPosts(posts), it.data.hasMore)

                (findCachedView(srlList) as SwipeRefreshLayout).isRefreshing = false
                retryPending = false
            }, {
                showLoadError(it)
            })

        // These run right after subscribing, before any response arrives.
        onPageRequested(page)
        if (page == 1) {
            onFirstPageLoaded()
        }
    }

    fun addPost(post: ForumPost) {
        adapter?.add(post)
    }

    /**
     * 刪除滿足條件的貼文
     *
     * @param block Predicate
     */
    fun removePostsMatching(block: (ForumPost) -> Boolean) {
        // Only ForumPost items are tested, so other adapter items are never removed by the
        // predicate.
        adapter?.removeIf { it is ForumPost && block(it) }
    }

    fun attachNativeAds() {
        adapter?.setAdData(omNativeAdsArticleListManager)
    }

    open fun refresh() {
        (findCachedView(srlList) as SwipeRefreshLayout?)?.isRefreshing = true
        loadPage(1)
    }

    private fun showLoadError(error: ResponseError) {
        adapter?.isEmptyActionEnabled = true
        // The handler gets a retry action that marks retryPending and reloads page 1.
        ResponseHandler.handleError(adapter, error, {
            retryPending = true
            refresh()
        })

        (findCachedView(srlList) as SwipeRefreshLayout).isRefreshing = false
        // Puts the adapter into its load-error state.
        adapter?.setLoadError()
        if (context != null) {
            showToast(context!!, error.errorMessage)
        }
    }

    abstract fun onViewReady(view: View, @Nullable savedInstanceState: Bundle?)

    abstract fun onPageRequested(page: Int)

    /**
     * The default passes the list through unchanged.
     */
    open fun transformPosts(list: List<ForumPost>): List<ForumPost> {
        return list
    }

    abstract val initialPosts: List<ForumPost>?

    abstract val pendingPosts: List<ForumPost>

    abstract fun createAdapter(pageSize: Int): ForumPostAdapter

    /**
     * The default does no caching and returns null when the fragment has no view.
     */
    open fun findCachedView(@IdRes viewId: Int): View? = view?.findViewById(viewId)

    abstract fun requestPage(page: Int, pageSize: Int): Observable<Response<ListResult<ForumPost>>>?

    abstract fun cachePosts(posts: List<ForumPost>)

    /** Reports the cached banner's impression each time the list is shown. */
    open fun showCachedBanner() {}

    override fun onVisible() {
        super.onVisible()
        // Each time the fragment becomes visible, the cached banner gets a chance to report an
        // impression.
        showCachedBanner()
    }

    open fun usesNativeAds(): Boolean {
        return false
    }

    /**
     * 第一頁的請求發出後呼叫
     */
    open fun onFirstPageLoaded() {
    }

    inner class ForumPostDeleteReceiver {
        @Subscribe(tags = [Tag("event_user_delete_forum_post")], thread = EventThread.MAIN_THREAD)
        fun onForumPostDelete(postId: String?) {
            if (postId == null) {
                return
            }

            removePostsMatching {
                it.id == postId
            }
        }
    }
}
