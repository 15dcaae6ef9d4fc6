/*
 * Screen listing the articles the user has read, loaded page by page through the base list
 * fragment. onPageRequested resets the labeler on the first page and asks api.getReadHistory for
 * 20 items. onDataLoaded then passes the result through the labeler and hands the labeled
 * articles, the page number and hasMore to the adapter. The adapter and every view lookup depend
 * on requireView, so they only work between onViewCreated and the destruction of the view.
 */
package com.zenmeza.beautytouch.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.ui.article.openArticle
import com.zenmeza.beautytouch.ui.article.BeautyTouchToolbar
import com.zenmeza.common.data.model.Article
import com.zenmeza.common.data.model.ReadArticleHistoryListResult
import com.zenmeza.framework.http.ResponseError

import javax.inject.Inject

import retrofit2.Response

import unnamed.AppHelper
import unnamed.BaseListFragment
import unnamed.EmptyStateAdapter
import unnamed.EventTracker
import io.reactivex.Observable
import unnamed.ViewIds
import unnamed.showToast
import unnamed.AndroidUtilsKt.showToast

/**
 * 浏览过的文章列表
 */
class ReadHistoryFragment : BaseListFragment<ReadArticleHistoryListResult>() {

    /**
     * Set by the app component in onCreate. Because it is lateinit, reading it earlier throws.
     */
    @Inject
    lateinit var api: Api

    /**
     * Null until initViews runs, so data delivered before then is silently dropped by the safe
     * calls.
     */
    private var adapter: ViewHistoryFragment? = null
    /**
     * Holds the last seen view date across pages, shared by onPageRequested and onDataLoaded.
     */
    private val historyLabeler = ReadHistoryLabeler()

    companion object ReadHistoryFragmentCompanion {
        fun newInstance(): ReadHistoryFragment {
            return ReadHistoryFragment()
        }
    }

    private fun initViews() {
        requireView().findViewById<BeautyTouchToolbar>(ViewIds.toolbar).back = {
            goBack()
        }
        requireView().findViewById<BeautyTouchToolbar>(ViewIds.toolbar).title = getString(R.string.title_read_history)

        // The article opens only while a context is attached, but the click is reported either
        // way.
        adapter = ViewHistoryFragment("article_read_history_tag").also { adapter ->
            adapter.itemClickListener = { article ->
                context?.let {
                    article.openArticle(it)
                }
                reportClick(article)
            }
            // A retry reloads the same page number through loadPage.
            adapter.setRetryListener { page ->
                loadPage(page)
            }
        }
    }

    override fun getScreenName(): String {
        return "ReadHistory"
    }

    /**
     * Returns the adapter built in initViews, or null before it has run.
     */
    override fun attachNativeAds(): EmptyStateAdapter<*>? {
        return adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPageRequested(page: Int): Observable<Response<ReadArticleHistoryListResult>> {
        // Page 1 is a fresh load. Clearing here stops the first row from being compared with the
        // last date of the previous load.
        if (page == 1) {
            historyLabeler.clear()
        }
        return api.getReadHistory(page, 20)
    }

    /**
     * Returns the RecyclerView found by id. requireView throws if there is no view.
     */
    override fun getAdapter(): RecyclerView {
        return requireView().findViewById(ViewIds.rvReadHistoryList)
    }

    override fun getInitialPosts(): SwipeRefreshLayout {
        return requireView().findViewById(ViewIds.srlReadHistoryList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens after super.onCreate and before the view is created.
        AppHelper.getAppComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_read_history_list_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun reportClick(article: Article) {
        // Clicks on articles with no id or no kind are not tracked.
        val id = article.id ?: return
        val kind = article.kind ?: return
        EventTracker.trackAction("click", id, kind.key)
    }

    override fun onDataLoaded(result: ReadArticleHistoryListResult?, page: Int) {
        result ?: return
        // Labels are attached before the adapter receives the list.
        adapter?.setPageData(page, historyLabeler.attachLabels(result), result.hasMore)
    }

    override fun showLoadError(error: ResponseError) {
        // The error toast is skipped when the fragment is detached.
        context?.let {
            showToast(it, error.errorMessage)
        }
    }
}
