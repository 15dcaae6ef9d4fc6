/*
 * Shows recommended articles for a signed-in user, and fetches nothing when there is no user id.
 * One adapter holds the articles, ads from the injected ads manager, and a KOL user row. That row
 * is fetched when remote config allows it, cached under a fixed key and restored from the cache in
 * initData. RxBus registration runs from onViewCreated to onDestroyView, and while registered, a
 * not-interested event drops the matching article and stores its id.
 */
package com.zenmeza.beautytouch.ui.article

import android.os.Bundle
import android.view.View
import com.hwangjr.rxbus.thread.EventThread
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.ui.article.manager.ArticleStore
import com.zenmeza.common.data.model.Article
import com.zenmeza.common.data.model.ArticleListResult
import com.zenmeza.common.data.model.PostUser
import com.zenmeza.framework.http.subscribeNoContext
import javax.inject.Inject
import retrofit2.Response
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.ArticleListAdsManager
import unnamed.DeviceUtils
import com.hwangjr.rxbus.RxBus
import unnamed.EventTracker
import unnamed.RemoteConfigHelper
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import unnamed.UserHelper
import io.reactivex.Observable
import com.zenmeza.framework.http.bindLifecycle
import unnamed.contentVisitor
import unnamed.runSafely

class RecommendArticleFragment : ArticleListFragment2() {

    /**
     * One adapter instance is created per fragment and returned by the adapter override, so ads,
     * KOL users and removals all act on the same list.
     */
    private val recommendChannel = ArticleAdapter("article_recommend")
    @Inject
    lateinit var api: Api
    private val listName = "recommend_article_list"
    @Inject
    lateinit var userHelper: UserHelper

    @Inject
    lateinit var articleDataStore: ArticleStore

    @Inject
    lateinit var omNativeAdsArticleListManager: ArticleListAdsManager

    override fun shouldShowNewTip() = true

    override fun getScreenName() = "RecommendArticleList"

    /**
     * A click is tracked only when both id and kind are present, and recommendId is passed through
     * as it is.
     */
    override fun onArticleClicked(article: Article) {
        val id = article.id
        val kind = article.kind
        if (id != null && kind != null) {
            EventTracker.trackAction("click", id,
                kind.key, article.recommendId)
        }
    }

    override val cacheKey get() = listName

    override val adapter: ArticleAdapter
        get() = recommendChannel

    override fun requestArticles(
        page: Int,
        isRefresh: Boolean
    ): Observable<Response<ArticleListResult>>? {
        // Without a user id, null is returned and no request is made. The page number is not sent:
        // a refresh sends "down", any other load sends "up", and both carry the device's unique
        // id.
        return if (userHelper.userId != null) {
            recommendApi.getIntelligentRecommendArticles(
                DeviceUtils.getDeviceUniqueId(
                    requireContext()
                ),
                if (isRefresh) "down" else "up"
            )
        } else null
    }

    private fun loadKolUsers() {
        if (RemoteConfigHelper.isShowKol()) {
            // Nothing is fetched while the KOL flag is off. A success both caches the list under
            // "cache_key_kol_user" and shows it in the adapter.
            val result = api.kolUserChangeableList()

            result
                .bindLifecycle(this)
                .subscribeNoContext(
                    success = { res ->
                        cacheManager.putList("cache_key_kol_user", res.data.data)
                        adapter.postUsers = res.data.data
                    }
                )

        }
    }

    companion object {

        fun newInstance(): RecommendArticleFragment {
            return RecommendArticleFragment()
        }
    }

    override fun onLoadMore(page: Int) {
        // Page 1 is logged as a refresh and every other page as a load-more, and both use category
        // "0".
        if (page == 1) {
            AnalyticsTracker.track(context, AnalyticsEvent.health_article_refresh, "type" to "recomm")
            EventTracker.logCategoryClick("0")
        } else {
            AnalyticsTracker.track(context, AnalyticsEvent.health_article_load_more, "type" to "recomm")
            EventTracker.logCategoryExpose("0")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentVisitor.visit(this)
        adapter.setAdData(omNativeAdsArticleListManager)
        RxBus.get().register(this)
    }

    @Subscribe(
        thread = EventThread.MAIN_THREAD,
        tags = [Tag("event_article_not_interested")]
    )
    /**
     * A null id removes nothing and stores nothing, but markNotInterested is still called with
     * null. Exceptions thrown inside are handled by runSafely.
     */
    fun onArticleNotInterested(articleId: String?) {
        runSafely {
            // Every Article with this id is dropped, and items of other types never match.
            adapter.removeIf {
                if (articleId != null) {
                    val article = it as? Article
                    article?.id == articleId
                } else false
            }
            if (articleId != null) {
                articleDataStore.addNotInterestedId(articleId)
            }
            markNotInterested(articleId)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        loadKolUsers()

        refreshAction = {
            loadKolUsers()
        }

        if (RemoteConfigHelper.isShowKol()) {
            // The cached list is shown only while the KOL flag is on, so a cache left from earlier
            // stays hidden once the flag is off.
            cacheManager.getList("cache_key_kol_user", PostUser::class.java)?.let {
                adapter.postUsers = it
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the register call in onViewCreated, so bus events stop reaching a
        // fragment whose view is gone.
        RxBus.get().unregister(this)
    }
}
