/*
 * Shows the hot forum post list by filling in the ForumListFragment hooks: the page request, the
 * adapter, and reading and writing the cached post list. It also fills a header of KOL users, but
 * only when RemoteConfigHelper.isShowKol() is true. onViewReady first shows the users cached from
 * an earlier run. Each refresh then fetches them from the network and writes them to both the
 * cache and the adapter. When the cached banner is shown, the first cached banner's showUrl is
 * tracked.
 */
package com.zenmeza.beautytouch.ui.forum

import android.os.Bundle
import android.view.View
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.data.ForumApi
import com.zenmeza.common.data.model.BannerBean
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.ListResult
import com.zenmeza.common.data.model.PostUser
import com.zenmeza.framework.http.subscribeNoContext
import javax.inject.Inject
import retrofit2.Response
import unnamed.AdjustTracker
import unnamed.EventTracker
import unnamed.GsonStore
import unnamed.RemoteConfigHelper
import com.zenmeza.framework.http.bindLifecycle
import unnamed.contentVisitor
import io.reactivex.Observable

class ForumHotListFragment : ForumListFragment() {

    @Inject
    lateinit var forumApi: ForumApi

    @Inject
    lateinit var api: Api

    @Inject
    lateinit var cacheManager: GsonStore

    /**
     * Only the success path is handled; a failed request leaves both the cache and the adapter's
     * current users unchanged.
     */
    private fun loadKolUsers() {
        if (!RemoteConfigHelper.isShowKol()) {
            // kol user feature disabled
            return
        }

        api.kolUserChangeableList()
            .bindLifecycle(this)
            .subscribeNoContext(
                success = { response ->
                    cacheManager.putList(
                        KV_CACHE_KEY_KOL_USER,
                        response.data.data
                    )
                    adapter?.postUsers = response.data.data
                }
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        contentVisitor.visit(this)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The context check only guards against a detached fragment. Nothing is read from the context
     * itself.
     */
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        if (RemoteConfigHelper.isShowKol().not()) {
            // kol user feature disabled
            return
        }

        // load kol users from cache
        (context ?: return).apply {
            val kolUsers = cacheManager.getList(
                KV_CACHE_KEY_KOL_USER,
                PostUser::class.java
            )
            if (kolUsers != null) {
                adapter?.postUsers = kolUsers
            }
        }

    }

    /**
     * This list never has locally pending posts merged into it.
     */
    override val pendingPosts: List<ForumPost> get() {
        return emptyList()
    }

    /**
     * Returns null when nothing has been cached under the hot-post key yet.
     */
    override val initialPosts: List<ForumPost>? get() {
        return cacheManager.getList(
            KV_CACHE_KEY_HOT_POST,
            ForumPost::class.java
        )
    }

    override fun cachePosts(cache: List<ForumPost>) {
        cacheManager.putList(
            KV_CACHE_KEY_HOT_POST,
            cache
        )
    }

    /**
     * The base refresh runs first, then the KOL users are refetched, so both are updated on each
     * refresh.
     */
    override fun refresh() {
        super.refresh()
        loadKolUsers()
    }

    override fun createAdapter(viewType: Int): ForumPostAdapter {
        return ForumHotHeaderAdapter()
    }

    override fun requestPage(page: Int, size: Int): Observable<Response<ListResult<ForumPost>>> {
        return forumApi.getUserHotPostList(page, size)
    }

    override fun usesNativeAds(): Boolean {
        return true
    }

    /**
     * Only the first cached banner is considered. If there is no cached list, the list is empty,
     * or showUrl is null, nothing is tracked.
     */
    override fun showCachedBanner() {
        super.showCachedBanner()
        cacheManager.getList(
            KV_CACHE_KEY_BANNER_BEAN,
            BannerBean::class.java
        )?.let {
            it.firstOrNull()?.let {
                it.showUrl?.apply(AdjustTracker::trackUrl)
            }
        }
    }

    override fun getScreenName(): String {
        return "ForumHotList"
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Page 1 logs a category click and every later page logs an expose, both with category "0".
     */
    override fun onPageRequested(page: Int) {
        if (page == 1) {
            EventTracker.logCategoryClick("0")
        } else {
            EventTracker.logCategoryExpose("0")
        }
    }

    /**
     * These keys keep the three cached lists in GsonStore apart.
     */
    companion object{
        private const val KV_CACHE_KEY_BANNER_BEAN = "cell_post_banner"
        private const val KV_CACHE_KEY_KOL_USER = "cache_key_kol_user"
        private const val KV_CACHE_KEY_HOT_POST = "hot_forum_list"
    }
}
