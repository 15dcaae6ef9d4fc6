/*
 * Shows recommended articles for one section group given through the arguments, which newInstance
 * builds. onCreate reads the group, requestArticles fetches pages of 20 from the channel
 * recommendation API, and onLoadMore logs page 1 as a refresh and later pages as load-more. The
 * fragment listens on RxBus only between onViewCreated and onDestroyView. During that window, a
 * not-interested event removes the matching rows, stores the id and calls markNotInterested.
 */
package com.zenmeza.beautytouch.ui.article

import android.os.Bundle
import android.view.View
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.zenmeza.beautytouch.ui.article.manager.ArticleStore
import com.zenmeza.common.data.model.Article
import com.zenmeza.common.data.model.ArticleListResult
import com.zenmeza.period.data.model.ArticleSectionGroup
import javax.inject.Inject
import retrofit2.Response
import unnamed.AnalyticsEvents
import unnamed.AnalyticsTracker
import unnamed.ArticleListAdsManager
import unnamed.EventTracker
import unnamed.contentVisitor
import unnamed.UserHelper
import io.reactivex.Observable
import unnamed.runSafely

class ArticleListFragment : ArticleListFragment2() {

    companion object {
        /**
         * The "section_group" key must match the one read back in onCreate.
         */
        fun newInstance(section: ArticleSectionGroup): ArticleListFragment {
            val args = Bundle()
            args.putParcelable("section_group", section)

            val fragment = ArticleListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var userHelper: UserHelper

    @Inject
    lateinit var articleDataStore: ArticleStore

    @Inject
    lateinit var omNativeAdsArticleListManager: ArticleListAdsManager

    // region data getters
    private var sectionGroup: ArticleSectionGroup? = null
    /**
     * This is assigned only when the section group argument is present, and cacheKey reads it.
     */
    private lateinit var groupId: String

    override fun getScreenName(): String? = "ArticleList"

    override val cacheKey: String
        get() = groupId

    // endregion

    override fun shouldShowNewTip() = true

    /**
     * "article_channel" is not among the sources the adapter excludes, so exposures are reported
     * and likes are shown.
     */
    override val adapter = ArticleAdapter("article_channel")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sectionGroup = arguments?.getParcelable("section_group")
        sectionGroup?.let {
            val cacheKey = "cache_key_recommend_articles" + it.id
            groupId = it.id
        }
    }

    @Subscribe(
            tags = [Tag("event_article_not_interested")],
            thread = EventThread.MAIN_THREAD
    )
    /**
     * A null id removes no rows and stores nothing, but markNotInterested is still called with
     * null.
     */
    fun onArticleNotInterested(articleId: String?) = runSafely {
        adapter.removeIf {
            articleId != null && (it as? Article)?.id == articleId
        }
        articleId?.let {
            articleDataStore.addNotInterestedId(it)
        }
        markNotInterested(articleId)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        contentVisitor.visit(this)

        adapter.setAdData(omNativeAdsArticleListManager)

        // Registration is tied to the view's lifetime, and onDestroyView reverses it.
        RxBus.get().register(this)
    }

    override fun onDestroyView() {
        RxBus.get().unregister(this)
        super.onDestroyView()
    }

    /**
     * This returns null when there is no section group.
     */
    override fun requestArticles(page: Int, showLoading: Boolean): Observable<Response<ArticleListResult>>? {
        return sectionGroup?.let { sectionGroup ->
            sectionGroup.id.let { groupId ->
                recommendApi.getChannelRecommendArticles(page, 20, groupId)
            }
        }
    }

    /**
     * An event is sent only when both id and kind are non-null.
     */
    override fun onArticleClicked(article: Article) {
        article.id?.let { id ->
            article.kind?.let {
                EventTracker.trackAction(docId = id,
                        action = "click",
                        docType = it.key,
                        recommendId = article.recommendId)
            }
        }
    }

    override fun onLoadMore(page: Int) {
        sectionGroup?.id?.let { groupId ->
            if (page == 1) {
                AnalyticsTracker.trackEvent(context, AnalyticsEvents.health_article_refresh,
                        Pair("type", "channel"), Pair("id", sectionGroup?.id))
                EventTracker.logCategoryClick(groupId)
            } else {
                AnalyticsTracker.trackEvent(context, AnalyticsEvents.health_article_load_more,
                        Pair("type", "channel"), Pair("id", sectionGroup?.id))
                EventTracker.logCategoryExpose(groupId)
            }
        }
    }
}
