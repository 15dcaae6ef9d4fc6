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
import unnamed.EventBus
import unnamed.EventTracker
import unnamed.RemoteConfigHelper
import unnamed.Subscribe
import unnamed.Tag
import unnamed.UserHelper
import unnamed.Observable
import unnamed.bindLifecycle
import unnamed.injector
import unnamed.safeRun

class RecommendArticleFragment : ArticleListFragment2() {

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

    override fun onArticleClicked(article: Article) {
        val id = article.id
        val kind = article.kind
        // A click is tracked only when both id and kind are present.
        if (id != null && kind != null) {
            EventTracker.getInstance().trackAction("click", id,
                kind.key, article.recommendId)
        }
    }

    override fun getCacheKey2() = listName

    override fun getAdapter(): ArticleAdapter {
        return recommendChannel
    }

    override fun requestArticles(
        page: Int,
        isRefresh: Boolean
    ): Observable<Response<ArticleListResult>>? {
        // Without a signed-in user no request is made and null is returned. A refresh asks for
        // "down" and paging asks for "up"; the page number is not sent.
        return if (userHelper.userId != null) {
            recApi.getIntelligentRecommendArticles(
                DeviceUtils.getDeviceUniqueId(
                    context
                ),
                if (isRefresh) "down" else "up"
            )
        } else null
    }

    private fun loadKolUsers() {
        if (RemoteConfigHelper.isShowKol()) {
            val result = api.kolUserChangeableList()

            result
                .bindLifecycle(this)
                .subscribeNoContext(
                    onSuccess = { res ->
                        cacheManager.put("cache_key_kol_user", res.data.data)
                        getAdapter().setPostUsers(res.data.data)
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
        // Page 1 counts as a refresh and every later page counts as a load-more.
        if (page == 1) {
            AnalyticsTracker.track(context, AnalyticsEvent.health_article_refresh, "type" to "recomm")
            EventTracker.getInstance().logCategoryClick("0")
        } else {
            AnalyticsTracker.track(context, AnalyticsEvent.health_article_load_more, "type" to "recomm")
            EventTracker.getInstance().logCategoryExpose("0")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection has to run before the next line, because it reads the injected ads manager.
        injector().inject(this)
        getAdapter().setAdData(omNativeAdsArticleListManager)
        // This registration is paired with the unregister in onDestroyView, so events only reach a
        // fragment that has a view.
        EventBus.getInstance().register(this)
    }

    @Subscribe(
        thread = EventThread.MAIN_THREAD,
        tags = [Tag("event_article_not_interested")]
    )
    /**
     * A null id removes nothing and stores nothing, but markNotInterested is still called with
     * null. Exceptions thrown inside are handled by safeRun.
     */
    fun onArticleNotInterested(articleId: String?) {
        safeRun {
            getAdapter().removeMatching {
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

        // Each pull-to-refresh fetches the KOL list again.
        doOnRefresh {
            loadKolUsers()
        }

        // The cached KOL list is shown first. A successful load replaces it and rewrites the
        // cache.
        if (RemoteConfigHelper.isShowKol()) {
            cacheManager.getList("cache_key_kol_user", PostUser::class.java)?.let {
                getAdapter().setPostUsers(it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getInstance().unregister(this)
    }
}
