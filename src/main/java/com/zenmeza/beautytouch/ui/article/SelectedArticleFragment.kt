/*
 * Lists recommended "selected" articles for a signed-in user, using the shared article list base.
 * Its view setup registers it on RxBus and gives the adapter an ad manager, and onDestroyView
 * unregisters it, so not-interested events are handled only while a view exists. requestArticles
 * loads fixed pages of 20 and returns null when no user id is known. The adapter is a single
 * SelectedArticleChannel created with the fragment, so it persists across view recreation.
 */
package com.zenmeza.beautytouch.ui.article

import android.os.Bundle
import android.view.View
import com.hwangjr.rxbus.thread.EventThread
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.ui.article.manager.ArticleStore
import com.zenmeza.common.data.model.Article
import com.zenmeza.common.data.model.ArticleListResult
import javax.inject.Inject
import retrofit2.Response
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.ArticleListAdsManager
import com.hwangjr.rxbus.RxBus
import unnamed.EventTracker
import io.reactivex.Observable
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import unnamed.UserHelper
import unnamed.contentVisitor
import unnamed.runSafely

class SelectedArticleFragment : BaseArticleListFragment() {

    companion object {
        fun newInstance() = SelectedArticleFragment()
    }

    @Inject
    lateinit var userHelper: UserHelper

    @Inject
    lateinit var api: Api

    @Inject
    lateinit var articleDataStore: ArticleStore

    @Inject
    lateinit var omNativeAdsArticleListManager: ArticleListAdsManager

    private val listStore = SelectedArticleChannel()

    override fun getScreenName(): String = "SelectedArticleList"

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.get().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        contentVisitor.visit(this)
        RxBus.get().register(this)

        adapter.setAdData(omNativeAdsArticleListManager)
    }

    @Subscribe(thread = EventThread.MAIN_THREAD,
            tags = [Tag("event_article_not_interested")])
    /**
     * Removes matching articles from the list, records the id in the store, then calls
     * markNotInterested, all inside runSafely. With a null id nothing is removed or stored, but
     * markNotInterested still receives null.
     */
    fun onArticleNotInterested(articleId: String?) {
        runSafely {
            adapter.removeIf {
                // Items that are not Article never match.
                if (articleId != null) return@removeIf (it as? Article)?.id == articleId
                return@removeIf false
            }
            articleId?.run {
                articleDataStore.addNotInterestedId(this)
            }
            markNotInterested(articleId)
        }
    }

    override val cacheKey: String = "selected_article_list"
    override fun onArticleClicked(article: Article) {
        // Tracked only when both id and kind are non-null.
        article.id?.let { id -> article.kind?.let { kind -> EventTracker.trackAction("click", id, kind.key, searchId = article.searchId) } }
    }

    override fun requestArticles(page: Int, isReload: Boolean): Observable<Response<ArticleListResult>>? {
        if (userHelper.userId == null) {
            return null
        }
        return recommendApi.getSelectedArticles(page, 20)
    }

    override fun onLoadMore(page: Int) {
        // Page 1 counts as a refresh and later pages as load more; both branches log category "0".
        if (page == 1) {
            Analytics.track(context, AnalyticsEvent.health_article_refresh, Pair("type", "selected"))
            EventTracker.logCategoryClick("0")
        } else {
            Analytics.track(context, AnalyticsEvent.health_article_load_more, Pair("type", "selected"))
            EventTracker.logCategoryExpose("0")
        }
    }

    /**
     * Always returns the same listStore instance, since it is a val.
     */
    override val adapter: SelectedArticleChannel
        get() = listStore

    override fun shouldShowNewTip(): Boolean = true
}
