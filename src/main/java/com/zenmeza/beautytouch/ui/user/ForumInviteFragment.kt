/*
 * Shows the paged list of forum post invites and a toolbar action that deletes all of them. The
 * base list class gets its RecyclerView, SwipeRefreshLayout and adapter from the overrides here.
 * It calls onPageRequested for each page and hands the result to onDataLoaded, which feeds
 * inviteAdapter. Dependencies are injected in onCreate, and the adapter is only built in
 * onViewCreated, so attachNativeAds returns null until then. Both loading data and deleting
 * everything clear the newTopicInvite badge and send a "post_invite" request through
 * messageHelper.
 */
package com.zenmeza.beautytouch.ui.user

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.Api
import com.zenmeza.beautytouch.ui.article.BeautyTouchToolbar
import com.zenmeza.common.data.model.ListResult
import com.zenmeza.framework.http.ResponseError
import retrofit2.Response
import io.reactivex.Observable
import unnamed.AppHelper
import unnamed.BaseListFragment
import unnamed.EmptyStateAdapter
import unnamed.ForumInviteBean
import unnamed.ForumNavigator
import unnamed.RedPointStore
import unnamed.alertBuilderWithMessage
import unnamed.dismissSafely
import unnamed.showConfirmDialog
import unnamed.showProgressDialog
import unnamed.showToast
import javax.inject.Inject

class ForumInviteFragment : BaseListFragment<ListResult<ForumInviteBean>>() {

    companion object {
        fun newInstance(): ForumInviteFragment {
            return ForumInviteFragment()
        }
    }

    /**
     * Progress dialog shown while the delete-all request runs; it is dismissed in both the success
     * and the error branch.
     */
    private var loadingDialog: Dialog? = null
    private var inviteAdapter: InviteMsgAdapter? = null

    private fun setupToolbar() {
        requireView().findViewById<BeautyTouchToolbar>(R.id.toolbar).apply {
            back = { goBack() }
            title = getString(R.string.topic_invite_msg_title)
            tvConfirmEnable = true
            tvConfirmText = getString(R.string.menu_del_all)
            menuConfirmCallback = { showConfirmDialog() }
        }
        view?.setBackgroundResource(R.color.color_f5)
        // The adapter page size of 20 is kept equal to the page size requested in onPageRequested.
        inviteAdapter = InviteMsgAdapter(20).apply {
            // Invites with no post or no post id ignore the tap.
            onItemClickListener = { bean, _ ->
                val topicId = bean.post?.id
                if (topicId != null) {
                    // A detached fragment has no context, so the tap does nothing.
                    context?.let { ForumNavigator.openForumPost(it, topicId, null, false, "forum_invite") }
                }
            }
            // The adapter's load-more callback, including retries, is forwarded to the base
            // class's loadPage.
            setLoadMoreListener { retry -> loadPage(retry) }
        }
    }

    private fun showConfirmDialog() {
        // Returns silently when the fragment is not attached, so no dialog is shown.
        val context = context ?: return
        context.alertBuilderWithMessage(this@ForumInviteFragment.getString(R.string.set_all_msg_del_tip))
                .showConfirmDialog(okAction = {
                    loadingDialog = context.showProgressDialog()
                    messageHelper.deleteAllMessages(this@ForumInviteFragment, "post_invite") { result, error ->
                        when {
                            // On success the badge, the list and the delete-all button are reset
                            // locally without reloading from the server.
                            result -> {
                                redPointManager.newTopicInvite.clear()
                                // Gives the adapter an empty first page so the screen reflects the
                                // deletion at once.
                                inviteAdapter?.setPageData(1, emptyList(), true)
                                requireView().findViewById<BeautyTouchToolbar>(R.id.toolbar).tvConfirmIsVisible = false
                                loadingDialog?.dismissSafely()
                            }
                            else -> {
                                // A null error only dismisses the dialog, with no toast.
                                error?.let { context.showToast(it) }
                                loadingDialog?.dismissSafely()
                            }
                        }
                    }
                })
    }

    /**
     * These lateinit fields are filled in onCreate; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var api: Api
    @Inject lateinit var messageHelper: MessageRepository
    @Inject lateinit var redPointManager: RedPointStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper.getAppComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_msg_list_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
    }

    override fun getScreenName(): String = "ForumInviteMsg"

    override fun getAdapter(): RecyclerView {
        return requireView().findViewById(R.id.rvMsgList)
    }

    override fun getInitialPosts(): SwipeRefreshLayout {
        return requireView().findViewById(R.id.srlMsgList)
    }

    override fun attachNativeAds(): EmptyStateAdapter<*>? {
        return inviteAdapter
    }

    override fun onPageRequested(page: Int): Observable<Response<ListResult<ForumInviteBean>>> {
        return api.postInviteList(page, 20)
    }

    /**
     * A null result leaves the adapter unchanged, but the badge and toolbar updates below still
     * run.
     */
    override fun onDataLoaded(data: ListResult<ForumInviteBean>?, page: Int) {
        if (data != null) {
            inviteAdapter?.setListResult(page, data)
        }
        // Opening the list clears the unread invite badge
        if (redPointManager.newTopicInvite.unReadCount > 0) {
            redPointManager.newTopicInvite.clear()
            messageHelper.markAllRead(this, "post_invite") { _, _ -> }
        }
        // Delete-all is visible only while the adapter holds at least one invite; a missing
        // adapter counts as 0 and hides it.
        requireView().findViewById<BeautyTouchToolbar>(R.id.toolbar).tvConfirmIsVisible = (inviteAdapter?.getContentCount() ?: 0) > 0
    }

    override fun showLoadError(error: ResponseError) {
        // Errors are shown only while attached to a context.
        context?.showToast(error.errorMessage)
    }
}
