/*
 * Lists the posts tied to a user's comments, with the user chosen by the "id" argument. When that
 * id matches the logged-in user, the list uses a stored reply filter and reloads on the
 * "event_forum_filter" bus event. Each loaded page has its create times annotated by postBuffer
 * and is then passed to adapter2, which also drives paging through its load-more listener. Loading
 * page 1 resets postBuffer first, so annotation for a new list starts over.
 */
package com.zenmeza.beautytouch.ui.forum

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hwangjr.rxbus.thread.EventThread
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.ListResult
import com.zenmeza.common.ui.EmptyEvent
import com.zenmeza.framework.http.ResponseError
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_refresh_list_layout.*
import retrofit2.Response
import unnamed.AppInjector
import unnamed.AppPreferences
import unnamed.BaseListFragment
import com.hwangjr.rxbus.RxBus
import unnamed.ForumNavigator
import io.reactivex.Observable
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import unnamed.UserHelper
import unnamed.showToast

class ReplyForumFragment : BaseListFragment<ListResult<ForumPost>>() {

    @Inject
    lateinit var api: Api

    @Inject
    lateinit var userHelper: UserHelper

    @Inject
    lateinit var sharePreferenceUtils: AppPreferences

    /**
     * Stays null when newInstance got a null id, because then no arguments bundle is set.
     */
    private var postId: String? = null

    private val postBuffer = ForumPostTimeFormatter()

    /**
     * Created in onViewCreated with this fragment's postId and a page size of 20, matching the
     * size used in the requests.
     */
    private var adapter2: ReplyAdapter? = null

    override fun getScreenName() = "ReplyForum"

    override fun getAdapter(): RecyclerView = rvList

    override fun getInitialPosts(): SwipeRefreshLayout = srlList

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppInjector.getInstance().inject(this)
        // Read once here, so postId has a value before any page request.
        postId = arguments?.getString("id")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_refresh_list_layout, container, false)
    }

    override fun onDestroyView() {
        RxBus.get().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(tags = [Tag("event_forum_filter")], thread = EventThread.MAIN_THREAD)
    fun onReplyFilter(event: EmptyEvent) {
        // Only the owner's own reply list responds to the filter event; other users' lists ignore
        // it.
        if (postId == userHelper.userId) {
            val layout = srlList
            // Turns on the spinner before reloading page 1 for the new filter.
            layout.isRefreshing = true
            loadPage(1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter2 = ReplyAdapter(postId, 20)
        RxBus.get().register(this)
    }

    override fun onPageRequested(page: Int): Observable<Response<ListResult<ForumPost>>>? {
        return if (TextUtils.equals(postId, userHelper.userId)) {
            // A filter of 0 sends no flag; any other value sends filter == 1, so 1 gives true and
            // 2 gives false.
            val filter = sharePreferenceUtils.getReplyTopicFilter()
            if (filter == 0) {
                api.getMyCommentRelatedPosts(page, 20)
            } else {
                api.getMyCommentRelatedPosts(page, 20, filter == 1)
            }
        } else {
            // Gives null when postId is null and differs from the current user id.
            postId?.let { api.getOtherCommentRelatedPosts(page, 20, it) }
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        // A tapped reply opens its post with from = "reply", only while the fragment has a
        // context.
        adapter2?.replyClickListener = { id, post ->
            context?.let { ForumNavigator.openForumPost(it, id, null, from = "reply") }
        }
        // The adapter asks for further pages through this listener, which goes through loadPage,
        // so the page-1 reset still applies.
        adapter2?.setLoadMoreListener { page -> loadPage(page) }

    }

    override fun attachNativeAds() = adapter2

    override fun onDataLoaded(result: ListResult<ForumPost>?, page: Int) {
        // A null result changes nothing, and neither does a null adapter2.
        result?.let {
            val adapter = adapter2
            if (adapter != null) {
                val posts = it.data
                // Create times are annotated before setPageData, so the adapter receives posts
                // that are already annotated.
                postBuffer.annotateCreateTime(posts)
                adapter.setPageData(page, posts, it.hasMore)
            }
        }
    }

    override fun showLoadError(error: ResponseError) {
        // Load errors appear only as a toast, and only if the fragment still has a context.
        context?.showToast(error.errorMessage)
    }

    override fun loadPage(page: Int) {
        if (page == 1) {
            // Only page 1 clears the last date, so later pages continue from the previous page's
            // state.
            postBuffer.clearLastDate()
        }
        super.loadPage(page)
    }

    companion object {
        fun newInstance(id: String?): ReplyForumFragment {
            val fragment = ReplyForumFragment()
            // With a null id the fragment gets no arguments, and it then requests other users'
            // posts with a null id, which yields no request.
            id?.let {
                val arguments = Bundle()
                arguments.putString("id", it)
                fragment.arguments = arguments
            }
            return fragment
        }
    }

}
