/*
 * Shows a paged list of users in one of five variants: the signed-in user's fans or idols, another
 * user's fans or idols, or the Kol users. newInstance packs the options into arguments and
 * onCreate reads them back. onViewCreated injects dependencies, picks the FollowListType, reports
 * it to Analytics, builds the adapter and toolbar, and registers with RxBus; onDestroyView
 * unregisters. The base list class asks onPageRequested for each page and hands results to
 * onDataLoaded, which feeds the adapter, while follow-change events patch matching rows in place.
 */
package com.zenmeza.beautytouch.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.ui.article.BeautyTouchToolbar
import com.zenmeza.beautytouch.ui.user.FollowListFragment.FollowListType.*
import com.zenmeza.common.data.model.ListResult
import com.zenmeza.common.data.model.PostUser
import com.zenmeza.framework.http.ResponseError
import retrofit2.Response
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppHelper
import unnamed.BaseListFragment
import unnamed.EmptyStateAdapter
import com.hwangjr.rxbus.RxBus
import io.reactivex.Observable
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import unnamed.UserHelper
import unnamed.ViewIds
import unnamed.showToast
import unnamed.AndroidUtilsKt.showToast

class FollowListFragment : BaseListFragment<ListResult<PostUser>>() {
    companion object Factory {
        private const val ARG_USER_ID = "id"
        private const val ARG_IS_KOL = "is_kol"
        private const val ARG_IS_FOLLOW_LIST = "is_follow_list"
        /**
         * A null isFollowList or isKol leaves that key out, so onCreate falls back to its
         * defaults; a null id is stored as null.
         */
        fun newInstance(id: String? = null, isFollowList: Boolean? = null, isKol: Boolean?=false)
                : FollowListFragment {
            val bundle = Bundle().apply {
                putString(ARG_USER_ID, id)
                if (isFollowList != null) {
                    putBoolean(ARG_IS_FOLLOW_LIST, isFollowList)
                }
                isKol?.let{
                    putBoolean(ARG_IS_KOL, it)
                }
            }
            return FollowListFragment().apply { arguments = bundle }
        }
    }

    lateinit var api: Api
    lateinit var userHelper: UserHelper
    private var userId: String? = null
    private var isKol: Boolean = false
    private var isFollowList: Boolean = true
    private lateinit var type: FollowListType
    private var adapter: FollowListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With isKol true, userId and isFollowList are not read and keep null and true. getBoolean
        // without a default returns false for a missing key, so the true fallback applies only
        // when arguments itself is null.
        arguments.apply {
            isKol = arguments?.getBoolean(ARG_IS_KOL, false) ?: false
            if (!isKol) {
                userId = arguments?.getString(ARG_USER_ID)
                isFollowList = arguments?.getBoolean(ARG_IS_FOLLOW_LIST) ?: true
            }
        }
    }



    enum class FollowListType {
        MyFans,
        OtherFans,
        MyIdols,
        OtherIdols,
        Kol
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.get().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must run before the type check, because userHelper is lateinit and reading it
        // earlier throws.
        AppHelper.getAppComponent().inject(this)
        // Example: a userId equal to userHelper.userId with isFollowList true gives MyFans, and a
        // different id with isFollowList false gives OtherIdols. Kol takes precedence over both
        // flags.
        type = if(isKol){
            Kol
        }else if (userId == userHelper.userId) {
            if (isFollowList) MyFans else MyIdols
        } else {
            if (isFollowList) OtherFans else OtherIdols
        }
        context?.let {
            Analytics.report(it, AnalyticsEvent.follow_list, "type" to type.name)
        }
        setupViews()
        RxBus.get().register(this)
    }

    private fun setupViews() {
        // Without a context no adapter or title is set, so later adapter calls do nothing.
        val ctx = context?:return
        val mRecyclerView = requireView().findViewById<RecyclerView>(ViewIds.rvList)
        mRecyclerView.clearAnimation()
        adapter = FollowListAdapter(type = type).apply {
            // The adapter's load-more callback passes the requested page number to the base
            // class's loadPage.
            setLoadMoreListener { loadPage(it) }
        }
        val toolbar = requireView().findViewById<BeautyTouchToolbar>(ViewIds.toolbar)
        val title = when (type) {
            MyFans -> ctx.getText(R.string.my_fans_title)
            MyIdols -> ctx.getText(R.string.my_idols_title)
            OtherFans -> ctx.getText(R.string.other_fans_title)
            OtherIdols -> ctx.getText(R.string.other_idols_title)
            Kol -> ctx.getText(R.string.more_kol_title)
        }
        toolbar.title = title
        requireView().findViewById<BeautyTouchToolbar>(ViewIds.toolbar).back = this::pop
    }

    /**
     * Each page asks for 20 items; for OtherFans and OtherIdols a null userId returns null instead
     * of a request.
     */
    override fun onPageRequested(page: Int): Observable<Response<ListResult<PostUser>>>? {
        return when (type) {
            MyFans -> api.myFansList(page, 20)
            MyIdols -> api.myIdolsList(page, 20)
            OtherFans -> userId?.let { api.otherFansList(page, 20, userId = it) }
            OtherIdols -> userId?.let { api.otherIdolsList(page, 20, userId = it) }
            Kol -> api.kolUsers(page, 20)
        }
    }

    override fun attachNativeAds(): EmptyStateAdapter<*>? {
        return adapter
    }

    override fun getAdapter(): RecyclerView? {
        return view?.findViewById(ViewIds.rvList)
    }

    override fun getInitialPosts(): SwipeRefreshLayout? {
        return  view?.findViewById(ViewIds.srlList)
    }

    override fun onDataLoaded(result: ListResult<PostUser>?, page: Int) {
        // A null result is ignored, so the adapter keeps its current rows.
        if (null != result) {
            adapter?.setListResult(page, result)
        }
    }

    override fun showLoadError(error: ResponseError) {
        context?.let { showToast(it, error.errorMessage) }
    }

    /**
     * Runs on the main thread for each event posted with this tag while registered, and copies
     * followedByMe onto rows whose id matches the event's user.
     */
    @Subscribe(tags = [Tag("event_user_follow_change")], thread = EventThread.MAIN_THREAD)
    fun onFollowStatusChange(user: PostUser) {
        adapter?.updateDataItem({ it.id == user.id }, { it.followedByMe = user.followedByMe }, false)
    }

    override fun getScreenName(): String = "FollowList"
}
