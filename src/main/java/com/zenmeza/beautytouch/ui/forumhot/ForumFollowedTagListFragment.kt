/*
 * Shows a paged list of the tags the user follows, under a toolbar with a back action and a fixed
 * title. onPageRequested turns each page number into api.followedPostTags with a page size of 20.
 * onDataLoaded hands each non-null result, with its page number, to the tag adapter. The adapter's
 * load-more callback calls loadPage for the next page. Injection in onCreate must come before api
 * is read, and the adapter and toolbar are set up only once the view exists.
 */
package com.zenmeza.beautytouch.ui.forumhot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.ui.article.BeautyTouchToolbar
import com.zenmeza.common.data.model.ListResult
import com.zenmeza.framework.http.ResponseError
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_list_layout.*
import retrofit2.Response
import unnamed.AppSession
import unnamed.BaseListFragment
import unnamed.EmptyStateAdapter
import unnamed.ForumTagDetailData
import unnamed.ResourceHelper
import unnamed.UserHelper
import unnamed.ViewIds
import io.reactivex.Observable
import unnamed.showToast
import unnamed.AndroidUtilsKt.showToast

class ForumFollowedTagListFragment : BaseListFragment<ListResult<ForumTagDetailData>>() {

    @Inject
    lateinit var api: Api

    @Inject
    lateinit var userHelper: UserHelper

    /**
     * Null until setupViews runs, so attachNativeAds returns null and onDataLoaded does nothing if
     * either is called earlier.
     */
    private var tagAdapter: ForumHotTagAdapter? = null

    private fun setupViews() {
        tagAdapter = ForumHotTagAdapter().apply {
            setLoadMoreListener { loadPage(it) }
        }
        // requireView throws when there is no view yet, which is why setupViews is called from
        // onViewCreated and not earlier.
        requireView().findViewById<BeautyTouchToolbar>(ViewIds.toolbar).back = { pop() }
        requireView().findViewById<BeautyTouchToolbar>(ViewIds.toolbar).title = ResourceHelper.getStringRes(R.string.attention_forum_tag_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the @Inject fields; reading api or userHelper before this throws
        // UninitializedPropertyAccessException.
        AppSession.getAppComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_list_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * The page size of 20 equals ForumHotTagAdapter's default pageSize.
     */
    override fun onPageRequested(pageNo: Int): Observable<Response<ListResult<ForumTagDetailData>>> =
        api.followedPostTags(pageNo, 20)

    override fun attachNativeAds(): EmptyStateAdapter<*>? {
        return tagAdapter
    }

    override fun getAdapter(): RecyclerView {
        return rvList
    }

    override fun getInitialPosts(): SwipeRefreshLayout {
        return srlList
    }

    /**
     * A null result is ignored, so the adapter keeps what it already shows.
     */
    override fun onDataLoaded(result: ListResult<ForumTagDetailData>?, pageNo: Int) {
        result?.let {
            tagAdapter?.setListResult(pageNo, it)
        }
    }

    override fun showLoadError(error: ResponseError) {
        // No toast is shown when the fragment is detached and context is null.
        context?.let { showToast(it, error.errorMessage) }
    }

    override fun getScreenName(): String {
        return "ForumFollowedTagList"
    }

    companion object {
        fun newInstance(): ForumFollowedTagListFragment {
            return ForumFollowedTagListFragment()
        }
    }
}
