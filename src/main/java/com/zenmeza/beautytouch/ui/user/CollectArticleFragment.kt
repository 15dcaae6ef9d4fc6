/*
 * Shows the user's collected articles as a paged list and keeps it in step with collect and
 * uncollect events posted on the RxBus. A collect event adds the article and sets a flag, so the
 * next onVisible notifies the adapter once. An uncollect event removes matching articles right
 * away. The fragment registers on the bus in onViewCreated after super and unregisters in
 * onDestroyView before super, so events are handled only while the view exists.
 */
package com.zenmeza.beautytouch.ui.user

import android.os.Bundle
import android.view.View
import com.zenmeza.beautytouch.ui.article.ArticleAdapter
import com.zenmeza.beautytouch.ui.article.BaseArticleListFragment
import com.zenmeza.common.data.model.Article
import com.zenmeza.common.data.model.ArticleListResult
import com.zenmeza.common.ui.CollectArticleEvent
import io.reactivex.Observable
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import retrofit2.Response
import unnamed.EventTracker

class CollectArticleFragment : BaseArticleListFragment() {
    /**
     * Set by a collect event and cleared in onVisible, so several collects before the list is
     * shown still lead to one notify.
     */
    private var pendingRefresh = false

    private val listModel = ArticleAdapter("collect_article")

    @Subscribe
    fun onCollectArticle(collectArticleEvent: CollectArticleEvent) {
        if (collectArticleEvent.isCollect) {
            adapter.addItem(collectArticleEvent.article)
            pendingRefresh = true
        } else {
            // Entries that are not Articles are never removed, and every Article with the same id
            // is removed, not just the first.
            adapter.removeIf { content -> content is Article && content.id == collectArticleEvent.article.id }
        }
    }

    override fun onDestroyView() {
        RxBus.get().unregister(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        RxBus.get().register(this)
    }

    override val cacheKey: String
        get() = "cache_key_my_collect_article"

    override fun onArticleClicked(article: Article) {
        val id = article.id
        val kind = article.kind
        // Clicks on articles lacking an id or a kind are not tracked.
        if (id != null && kind != null) {
            EventTracker.trackAction("click", id, kind.key)
        }
    }

    override fun requestArticles(page: Int, isRefresh: Boolean): Observable<Response<ArticleListResult>> {
        // isRefresh is ignored and the page size is fixed at 20.
        return forumApi.getUserCollectArticleList(page, 20)
    }

    override fun getScreenName(): String = "CollectArticle"

    override val adapter: ArticleAdapter
        get() = listModel

    override fun shouldShowNewTip(): Boolean {
        return false
    }

    // Articles collected meanwhile were added to the list; refresh it once
    override fun onVisible() {
        super.onVisible()
        if (pendingRefresh) {
            adapter.notifyItemsChanged()
            pendingRefresh = false
        }
    }

    override fun onLoadMore(page: Int) {
        // Page 1 is logged as a category click and every later page as an exposure, both under
        // category "0".
        if (page == 1) {
            EventTracker.logCategoryClick("0")
        } else {
            EventTracker.logCategoryExpose("0")
        }
    }
}
