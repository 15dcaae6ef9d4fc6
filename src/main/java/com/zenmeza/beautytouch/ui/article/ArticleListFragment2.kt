/*
 * Base fragment for paged article lists that joins an ArticlePager page cache with network
 * requests from requestArticles. When the activity is created, the cached first page for cacheKey
 * is shown and its token is kept in nextPageToken. loadArticles either refreshes or appends the
 * next page. A refresh replaces the items, re-marks the top articles and prepends the page to the
 * cache. Without a network, a refresh falls back to the cache and a load-more reports an error.
 * Every network page is stripped of not-interested ids before it is shown or cached.
 */
package com.zenmeza.beautytouch.ui.article

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.ui.article.manager.ArticlePager
import com.zenmeza.common.data.model.Article
import com.zenmeza.framework.http.ResponseError
import com.zenmeza.framework.http.subscribeNoContext
import javax.inject.Inject
import unnamed.CacheApi
import unnamed.ResponseHandler
import unnamed.NetworkUtils
import com.zenmeza.framework.http.bindLifecycle
import unnamed.contentVisitor
import unnamed.getStringRes
import unnamed.showToast
import unnamed.AndroidUtilsKt.showToast

abstract class ArticleListFragment2 : BaseArticleListFragment() {

  @Inject
  lateinit var articleDataManager: ArticlePager

  @Inject
  lateinit var liveDataContainer: CacheApi

  /**
   * Token of the cached page to continue from. While it is null, the offline refresh may read the
   * first cached page and the next successful refresh seeds it.
   */
  private var nextPageToken: String? = null

  /**
   * Subclasses choose the key under which ArticlePager stores their pages.
   */
  abstract override val cacheKey: String

  // Drops articles whose ids the user marked as not interested.
  private fun filterNotInterestedArticles(result: List<Article>): List<Article> {
    // An empty input is returned unchanged, without a cache lookup.
    if (result.isEmpty()) return result

    val notInterestedIds =
      cacheManager.getList("cache_key_not_interested_article", String::class.java)
    // With null or empty stored ids the original list instance is returned.
    if (notInterestedIds.isNullOrEmpty()) return result

    // Every article with each id is removed, so no copy with the same id stays in the list.
    return result.toMutableList().apply {
      for (id in notInterestedIds) {
        removeAll { it.id == id }
      }
    }.toList()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    contentVisitor.visit(this)
    // Retry from the adapter shows the spinner and reloads page 1 as a refresh.
    adapter.retryListener = {
      requireView().findViewById<SwipeRefreshLayout>(R.id.srlArticleList).isRefreshing = true
      loadArticles(1, true)
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // A null token asks for the first cached page, a pair where first is the next token and second
    // holds the articles; nothing is shown when the pair is null.
    articleDataManager.getPage(cacheKey, null)?.run {
      adapter.setPageData(1, second.data, true)
      nextPageToken = first
    }
  }

  override fun loadArticles(page: Int, refresh: Boolean) {
    val context = context ?: return
    onLoadMore(page)
    if (refresh) {
      //1，如果没网，就显示缓存数据。
      //2，如果有网，就刷新。
      //3. 成功后，preferCache、append， 设置到cache里。
      liveDataContainer.refreshLiveData.value = false
      if (!NetworkUtils.isNetworkAvailable(context)) {
        var showCache = false
        // Offline, the cache is read only when no token is held yet; otherwise the current list
        // stays on screen.
        if (nextPageToken == null) {
          articleDataManager.getPage(cacheKey, nextPageToken)?.run {
            adapter.setLoadMoreEnabled(true)
            adapter.setListResult(page, second)
            requireView().findViewById<SwipeRefreshLayout>(R.id.srlArticleList).isRefreshing = false
            nextPageToken = first
            showCache = true
          }
        }
        // The delayed stop also ends the spinner when no cached page was found.
        view?.findViewById<SwipeRefreshLayout>(R.id.srlArticleList)?.postDelayed({
          view?.findViewById<SwipeRefreshLayout>(R.id.srlArticleList)?.isRefreshing = false
        }, 500L)
        adapter.notifyItemsChanged()
        // With nothing from the cache, a locally built ResponseError carrying the default message
        // goes to the adapter, whose retry calls onRefreshRequested.
        if (!showCache) {
          adapter.setLoadMoreEnabled(true)
          ResponseHandler.handleError(
            adapter,
            ResponseError(-3, -1, getStringRes(R.string.default_http_error_message))
          ) { onRefreshRequested() }
          adapter.hideFooter()
        }
        return
      }
      requestArticles(page, refresh)
        ?.bindLifecycle(this)
        ?.subscribeNoContext({
          // Filtering comes before display and before prependPage, so dismissed articles are never
          // cached.
          it.data.data = filterNotInterestedArticles(it.data.data)
          adapter.clearItems()
          // The refreshed page replaces all current items.
          adapter.setPageData(0, it.data.data, false)
          adapter.setLoadMoreEnabled(true)

          showNewArticleTip(it.data.data)

          // interact with cache
          val trimToken = articleDataManager.prependPage(cacheKey, it.data)
          // The token from prependPage is adopted, and trimPages called, only when no token was
          // held, so an existing load-more position survives a refresh.
          if (nextPageToken == null) {
            nextPageToken = trimToken
            articleDataManager.trimPages(cacheKey)
          }

          // ---- ARTICLES DATA FROM NETWORK FOR DISPLAYING ----

          // clear stick top headline
          adapter.applyToItems(false, StickTopPredicate)

          // assign new top headline
          it.data.top = filterNotInterestedArticles(it.data.top)
          val topList: List<Article> = it.data.top
          // The top list, already filtered the same way, is flagged isStickTop before the adapter
          // items are matched against it by id.
          topList.forEach {
            it.isStickTop = true
          }
          if (topList.isNotEmpty()) {
            adapter.applyToItems(false, TopListContainsPredicate(topList))
          }
          // Moves the showRead marker: the item that had it loses it, and the first Article in the
          // adapter gets it.
          val readItem = adapter.findItem(ShowReadPredicate)
          if (readItem is Article) {
            readItem.showRead = false
          }
          val firstArticle = adapter.findItem(ArticlePredicate)
          if (firstArticle is Article) {
            firstArticle.showRead = true
          }

          // set all top stick
          topList.forEach {
            it.isStickTop = true
          }
          if (topList.isNotEmpty()) {
            adapter.applyToItems(false, ArticleInTopListPredicate(topList))
          }
          adapter.applyToItems(false, TopListArticleFinder(topList))
          // The top articles are then handed to setPageData as page 0, after the matching steps
          // above.
          adapter.setPageData(0, topList, false)

          // set refresh must after top

          adapter.currentPage = page
          adapter.notifyTopChanged()
          // clear refresh when received response
          adapter.hideFooter()
          // update the UI

          adapter.notifyItemsChanged()
          view?.findViewById<RecyclerView>(R.id.rvArticleList)?.post {
            // scroll only after the UI has been updated
            view?.findViewById<RecyclerView>(R.id.rvArticleList)?.scrollToPosition(0)
          }
          view?.findViewById<SwipeRefreshLayout>(R.id.srlArticleList)?.isRefreshing = false
        }, {
          // On failure the current items stay, the adapter shows the error with a retry, and the
          // message is toasted.
          adapter.setLoadMoreEnabled(true)
          ResponseHandler.handleError(adapter, it) { onRefreshRequested() }
          view?.findViewById<SwipeRefreshLayout>(R.id.srlArticleList)?.isRefreshing = false
          showToast(context, it.errorMessage)
        })
    } else {
      // Load-more without a network fails at once with a load error; the cache is not consulted.
      if (!NetworkUtils.isNetworkAvailable(context)) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlArticleList).isRefreshing = false
        adapter.setLoadError()
        return
      }
      requestArticles(page, refresh)
        ?.bindLifecycle(this)
        ?.subscribeNoContext({
          it.data.data = filterNotInterestedArticles(it.data.data)
          // appendPage returns the token for the following page, or null.
          nextPageToken = articleDataManager.appendPage(cacheKey, it.data)
          // hasMore comes from the pager when a token exists; with a null token it defaults to
          // true.
          it.data.hasMore = nextPageToken?.run {
            articleDataManager.hasMorePages(cacheKey, nextPageToken!!)
          } ?: true
          adapter.setListResult(page, it.data)
          requireView().findViewById<SwipeRefreshLayout>(R.id.srlArticleList).isRefreshing = false
          // refreshLiveData turns true only after a successful load-more; a refresh sets it back
          // to false when it starts.
          liveDataContainer.refreshLiveData.value = true
        }, {
          ResponseHandler.handleError(adapter, it) { onRefreshRequested() }
          requireView().findViewById<SwipeRefreshLayout>(R.id.srlArticleList).isRefreshing = false
          adapter.setLoadError()
        })
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // clearCache runs every time the view is destroyed.
    clearCache()
  }

  fun getCategoryId(): String? = null
}
