/*
 * A fragment that lists article search results page by page for the key and type passed in its
 * arguments. newInstance packs the key, type and optional preloaded articles and keywords into a
 * Bundle. onCreate reads them back after injection, and setupViews wires the adapter with
 * keywords, click handling and retry. refresh shows preloaded articles directly, or else falls
 * back to paged loading through onPageRequested and onDataLoaded. showSearchResults swaps in new
 * data and keywords and then refreshes. Article clicks open the article and report two analytics
 * events.
 */
package com.zenmeza.beautytouch.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.RecommendApi
import com.zenmeza.beautytouch.ui.article.openArticle
import com.zenmeza.common.data.model.Article
import com.zenmeza.framework.http.ResponseError
import javax.inject.Inject
import retrofit2.Response
import unnamed.AnalyticsEvents
import unnamed.AnalyticsTracker
import unnamed.ArticleKeywordsResult
import unnamed.BaseListFragment
import unnamed.EmptyStateAdapter
import unnamed.EventTracker
import unnamed.ViewIds
import unnamed.appComponent
import unnamed.getStringRes
import io.reactivex.Observable
import unnamed.showToast
import unnamed.toArrayList

class SearchResultFragment : BaseListFragment<ArticleKeywordsResult>() {

    @Inject
    lateinit var recommendApi: RecommendApi

    private var searchKey: String? = null
    private var searchType: String = "Z"
    private var resultAdapter: SearchResultAdapter? = null
    private var articles: List<Article>? = null
    private var keywords: List<String>? = null

    override fun getScreenName(): String = "SearchList"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // recommendApi is lateinit, so injection must happen before any page request reads it, or
        // reading it throws.
        appComponent.inject(this)
        arguments?.apply {
            searchKey = getString("search_key")
            // getString returns null when the key is absent, so the type falls back to "Z",
            // matching the field default.
            searchType = getString("type") ?: "Z"
            articles = getParcelableArrayList<Article>("data")
            keywords = getStringArrayList("kwords")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_result_list_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view gets a fresh adapter. Other uses of resultAdapter go through safe calls,
        // so they do nothing while it is null.
        resultAdapter = SearchResultAdapter()
    }

    override fun onPageRequested(page: Int): Observable<Response<ArticleKeywordsResult>>? {
        // With no search key, null is returned instead of a request. The page size is fixed at 20.
        return searchKey?.let {
            recommendApi.searchArticle(page, 20, it, searchType)
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        resultAdapter?.keywords = keywords
        resultAdapter?.loadingText = getStringRes(R.string.no_more_search)
        resultAdapter?.itemClickListener = { article ->
            context?.let { article.openArticle(it) }
            trackArticleClick(article)
        }
        resultAdapter?.setRetryListener { page -> loadPage(page) }
        val srlSearchList = requireView().findViewById<SwipeRefreshLayout>(ViewIds.srlSearchList)
        // Pull-to-refresh is switched off, so this list reloads only through refresh,
        // showSearchResults or the retry listener.
        srlSearchList.isEnabled = false
    }

    /**
     * Hands the result adapter to the base class as its EmptyStateAdapter.
     */
    override fun attachNativeAds(): EmptyStateAdapter<*>? {
        return resultAdapter
    }

    override fun getAdapter(): RecyclerView? {
        return view?.findViewById<RecyclerView>(ViewIds.rvSearchList)
    }

    override fun getInitialPosts(): SwipeRefreshLayout? {
        return view?.findViewById<SwipeRefreshLayout>(ViewIds.srlSearchList)
    }

    /**
     * 已有传入的文章时直接展示，否则正常刷新
     */
    override fun refresh() {
        // Only a null list falls through to a network load. An empty list still takes this branch
        // and is shown as page 1 with no request.
        if (articles != null) {
            resultAdapter?.isEmptyActionEnabled = true
            articles?.let { resultAdapter?.setPageData(1, it, true) }
        }else {
            super.refresh()
        }
    }

    /**
     * articles and keywords are stored before refresh runs, so refresh sees the new data. Passing
     * null data makes refresh request results for searchKey from the network.
     */
    fun showSearchResults(data: List<Article>?, keywords: List<String>?) {
        resultAdapter?.isEmptyActionEnabled = false
        resultAdapter?.setIdle()
        articles = data
        this.keywords = keywords
        resultAdapter?.keywords = keywords
        resultAdapter?.hideFooter()
        refresh()
    }

    override fun onDataLoaded(payload: ArticleKeywordsResult?, page: Int) {
        // A null payload leaves the adapter unchanged.
        payload?.let {
            resultAdapter?.setListResult(page, it)
        }
    }

    override fun showLoadError(error: ResponseError) {
        context?.showToast(error.errorMessage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun trackArticleClick(article: Article) {
        // 搜索结果点击
        AnalyticsTracker.track(
            context,
            AnalyticsEvents.search_item_click,
            "item_id" to article.id.orEmpty()
        )

        // EventTracker 点击上报
        val itemId = article.id ?: return
        // A missing id or kind ends the method after the first event. The search click is still
        // recorded, with an empty id, but EventTracker reports nothing.
        val kind = article.kind ?: return
        EventTracker.trackAction(
            "click",
            itemId,
            kind.key,
            searchId = article.searchId
        )
    }

    companion object Factory {
        fun newInstance(
            searchKey: String,
            type: String,
            articles: ArticleKeywordsResult? = null,
            keywords: List<String>? = null
        ): SearchResultFragment {
            val fragment = SearchResultFragment()
            val bundle = Bundle()
            bundle.putString("search_key", searchKey)
            bundle.putString("type", type)
            // Only articles.data is stored, under "data". The keys here match the ones read in
            // onCreate.
            articles?.let { bundle.putParcelableArrayList("data", articles.data.toArrayList()) }
            keywords?.let { bundle.putStringArrayList("kwords", keywords.toArrayList()) }
            fragment.arguments = bundle
            return fragment
        }
    }
}
