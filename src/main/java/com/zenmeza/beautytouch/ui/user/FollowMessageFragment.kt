/*
 * Shows a paged list of follow messages for the signed-in user and lets them clear the whole list.
 * The base list class asks onPageRequested for pages of 20 from the API and passes each result to
 * onDataLoaded, which fills FollowMsgAdapter. Each load also clears the unread red point and marks
 * the "fan" messages read. The toolbar's delete-all button is shown only while the adapter holds
 * content. Confirming delete-all removes the "fan" messages through MessageRepository and resets
 * the list and red point.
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
import com.zenmeza.beautytouch.ui.article.BeautyTouchToolbar
import com.zenmeza.beautytouch.ui.forum.OtherCenterFragment
import com.zenmeza.common.data.model.ListResult
import com.zenmeza.framework.http.ResponseError
import javax.inject.Inject
import retrofit2.Response
import unnamed.AppHelper
import unnamed.BaseListFragment
import unnamed.EmptyStateAdapter
import unnamed.FollowMsgBean
import io.reactivex.Observable
import unnamed.RedPointStore
import unnamed.UserHelper
import unnamed.ViewIds
import unnamed.addFragment
import unnamed.alertBuilderWithMessage
import unnamed.showConfirmDialog
import unnamed.showToast

class FollowMessageFragment : BaseListFragment<ListResult<FollowMsgBean>>() {

    companion object {
        fun newInstance(): FollowMessageFragment {
            return FollowMessageFragment()
        }
    }

    private val adapter = FollowMsgAdapter()

    /**
     * The injected fields are only filled by the inject call in onCreate, so reading any of them
     * before then throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var api: Api

    @Inject
    lateinit var userHelper: UserHelper

    @Inject
    lateinit var messageHelper: MessageRepository

    @Inject
    lateinit var redPointManager: RedPointStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper.appComponent.inject(this)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_msg_list_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun attachNativeAds(): EmptyStateAdapter<*>? {
        return adapter
    }


    override fun getAdapter(): RecyclerView {
        return requireView().findViewById(ViewIds.rvMsgList)
    }

    override fun getInitialPosts(): SwipeRefreshLayout {
        return requireView().findViewById(ViewIds.srlMsgList)
    }

    /**
     * Returns true when no user is logged in.
     */
    override fun getPendingPosts(): Boolean {
        return !userHelper.isLoggedIn
    }

    override fun onPageRequested(page: Int): Observable<Response<ListResult<FollowMsgBean>>> {
        // Page size is fixed at 20 for every request.
        return api.messageBoxesFansList(page, 20)
    }

    /**
     * A null result leaves the adapter untouched, but the red-point check and toolbar update below
     * still run.
     */
    override fun onDataLoaded(t: ListResult<FollowMsgBean>?, page: Int) {
        if (t != null) {
            adapter.isEmptyActionEnabled = true
            adapter.setListResult(page, t)
        }
        // Example: with 3 unread, the counter is cleared locally and the server is asked to mark
        // all "fan" messages read, with an empty result callback; with 0 unread, neither happens.
        if (redPointManager.newFollowMsg.unReadCount > 0) {
            redPointManager.newFollowMsg.clear()
            messageHelper.markAllRead(this, "fan") { data, error -> }
        }
        // Showing the button only when the adapter has content hides delete-all on an empty list.
        requireView().findViewById<BeautyTouchToolbar>(ViewIds.toolbar).tvConfirmIsVisible = adapter.getContentCount() > 0
    }

    override fun showLoadError(error: ResponseError) {
        adapter.isEmptyActionEnabled = true
        this.context?.showToast(error.errorMessage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupViews() {
        requireView().findViewById<BeautyTouchToolbar>(ViewIds.toolbar).back = {
            onBackPressed()
        }
        requireView().findViewById<BeautyTouchToolbar>(ViewIds.toolbar).title = getString(R.string.follow_me_title)

        requireView().findViewById<BeautyTouchToolbar>(ViewIds.toolbar).tvConfirmEnable = true
        requireView().findViewById<BeautyTouchToolbar>(ViewIds.toolbar).tvConfirmText = getString(R.string.menu_del_all)

        requireView().findViewById<BeautyTouchToolbar>(ViewIds.toolbar).menuConfirmCallback = {
            showClearAllConfirm()
        }

        // The click type is ignored, and items whose user or user id is null do nothing.
        adapter.clickListener = { item, type ->
            item.user?.id?.let {
                addFragment(OtherCenterFragment.newInstance(it,item.user))
            }
        }
    }

    override fun getScreenName(): String {
        return "FollowMsg"
    }

    private fun showClearAllConfirm() {
        // With no context, as when the fragment is detached, no dialog is shown.
        context?.let {
            it.alertBuilderWithMessage(getString(R.string.set_all_msg_del_tip)).showConfirmDialog(okAction = {
                messageHelper.deleteAllMessages(this,"fan") { success, error ->
                    if (success) {
                        redPointManager.newFollowMsg.clear()
                        // Replaces page 1 with an empty list rather than reloading from the
                        // server.
                        adapter.setPageData(1, emptyList(), true)
                        requireView().findViewById<BeautyTouchToolbar>(ViewIds.toolbar).tvConfirmIsVisible = false
                    } else {
                        // A failure with a null error message shows nothing.
                        error?.let { it1 -> it.showToast(it1) }
                    }
                }
            })
        }
    }

}
