/*
 * Shows the current user's block list. onViewCreated injects api, registers on RxBus and builds a
 * BlockListAdapter whose load-more callback calls loadPage. onPageRequested supplies each page
 * from api.blockList, and onDataLoaded marks every returned user as blocked before handing the
 * page to the adapter. Users posted under event_user_follow_change update the matching row's
 * blockByMe, and the bus registration is dropped in onDestroyView.
 */
package com.zenmeza.beautytouch.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.ui.article.BeautyTouchToolbar
import com.zenmeza.common.data.model.ListResult
import com.zenmeza.common.data.model.PostUser
import com.zenmeza.framework.http.ResponseError
import retrofit2.Response
import io.reactivex.Observable
import unnamed.AppHelper
import unnamed.BaseListFragment
import unnamed.CurrentUserHolder
import unnamed.EmptyStateAdapter
import com.hwangjr.rxbus.RxBus
import unnamed.ViewIds
import unnamed.showToast

class BlockListFragment : BaseListFragment<ListResult<PostUser>>() {
    override fun getScreenName(): String {
        return "BlockList"
    }

    /**
     * Returns the RecyclerView under rvList, or null while the fragment has no view.
     */
    override fun getAdapter(): RecyclerView? {
        return view?.findViewById(ViewIds.rvList)
    }

    /**
     * Returns the SwipeRefreshLayout under srlList, or null while there is no view.
     */
    override fun getInitialPosts(): SwipeRefreshLayout? {
        return view?.findViewById(ViewIds.srlList)
    }

    /**
     * Set by inject in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var api: Api

    /**
     * Stays null until initViews runs, and also stays null if initViews returned early without a
     * context.
     */
    private var adapter: BlockListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so bus events stop reaching the fragment
        // once its view is gone.
        RxBus.get().unregister(this)
    }


    /**
     * Receives the user object that toggleBlock posts, matches rows by id and copies only
     * blockByMe onto the listed copy.
     */
    @Subscribe(tags = [Tag("event_user_follow_change")], thread = EventThread.MAIN_THREAD)
    fun onFollowStatusChange(user: PostUser) {
        adapter?.updateDataItem(
            {
                it.id == user.id

            },
            {
                it.blockByMe = user.blockByMe
            },
            true
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come before any page request, because onPageRequested reads api.
        AppHelper.getAppComponent().inject(this)
        RxBus.get().register(this)

        initViews()

    }

    private fun initViews() {
        val context = context ?: return
        getAdapter()?.clearAnimation()
        adapter = BlockListAdapter()
        // The load-more callback forwards the page number it receives straight to loadPage.
        adapter?.setLoadMoreListener { loadPage(it) }
        requireView().findViewById<BeautyTouchToolbar>(ViewIds.toolbar).title = context.getText(R.string.block_title)
        requireView().findViewById<BeautyTouchToolbar>(ViewIds.toolbar).back = {
            pop()
        }
    }


    override fun onPageRequested(page: Int): Observable<Response<ListResult<PostUser>>>? {
        // A logged-out user gets null and no request; the page size of 20 matches
        // BlockListAdapter's default.
        return if (CurrentUserHolder.getInstance().isLoggedIn) {
            api.blockList(page, 20)
        } else {
            null
        }
    }

    override fun onDataLoaded(result: ListResult<PostUser>?, page: Int) {
        result ?: return
        // A null result is ignored, which leaves the adapter's current pages as they are.
        adapter?.setPageData(page, markBlocked(result.data), result.hasMore)

    }

    override fun showLoadError(error: ResponseError) {
        context?.showToast(error.errorMessage)
    }

    /**
     * Hands back the BlockListAdapter built in initViews, or null before it exists.
     */
    override fun attachNativeAds(): EmptyStateAdapter<*>? {
        return adapter
    }

    /**
     * Every user on the block list is blocked by the current user, so blockByMe is set to true in
     * place on the same list, which is then returned.
     */
    private fun markBlocked(users: List<PostUser>): List<PostUser> {
        users.forEach {
            it.blockByMe = true
        }
        return users
    }

    companion object Factory {
        fun create(): BlockListFragment {
            return BlockListFragment()
        }
    }
}
