/*
 * Shows a paged list of system messages, 20 per request, with a toolbar action that deletes them
 * all. The overrides give the base list class its RecyclerView, SwipeRefreshLayout, adapter and a
 * per-page request. Each loaded page goes into the adapter, clears the unread red point and marks
 * everything read on the server. Each load then shows or hides the delete-all action depending on
 * whether content remains. Deleting asks for confirmation and keeps a progress dialog up until the
 * repository answers, then empties the list on success or toasts the error.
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
import com.zenmeza.common.data.model.ListResult
import com.zenmeza.framework.http.ResponseError
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_msg_list_layout.*
import retrofit2.Response
import unnamed.AppHelper
import unnamed.AppNavigator
import unnamed.BaseListFragment
import unnamed.EmptyStateAdapter
import unnamed.HelperMessage
import unnamed.RedPointStore
import unnamed.alertBuilderWithMessage
import unnamed.dismissSafely
import io.reactivex.Observable
import unnamed.showConfirmDialog
import unnamed.showProgressDialog
import unnamed.showToast

class SystemMessageFragment : BaseListFragment<ListResult<HelperMessage>>() {
    private var adapter: HelperMsgAdapter? = null
    companion object {
        fun newInstance(): SystemMessageFragment {
            return SystemMessageFragment()
        }
    }

    /**
     * Held so the delete callback can dismiss the progress dialog it opened, whichever way the
     * call ends.
     */
    private var dialog: Dialog? = null
    @Inject
    lateinit var api: Api
    @Inject
    lateinit var messageHelper: MessageRepository
    @Inject
    lateinit var redPointManager: RedPointStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here, before any view setup or page request reads api, messageHelper or
        // redPointManager; reading a lateinit before this throws
        // UninitializedPropertyAccessException.
        AppHelper.getAppComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_msg_list_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        toolbar.back = {
            onBackPressed()
        }
        toolbar.title = getString(R.string.app_helper_msg_title)
        toolbar.tvConfirmEnable = true
        toolbar.tvConfirmText = getString(R.string.menu_del_all)
        toolbar.menuConfirmCallback = {
            clearAllMessages()
        }
        view?.setBackgroundResource(R.color.color_f5)
        // The same 20 is passed as the page size in onPageRequested.
        adapter = HelperMsgAdapter(20)
        adapter?.setRedirectListener { url -> context?.let {
            AppNavigator.openUrl(it, url)
        } }
        // The adapter supplies the page number, which loadPage fetches.
        adapter?.setLoadMoreListener {
            loadPage(it)
        }
    }

    private fun clearAllMessages() {
        context?.let {
            it.alertBuilderWithMessage(getString(R.string.set_all_msg_del_tip)).showConfirmDialog(okAction = {
                dialog = it.showProgressDialog()
                messageHelper.deleteAllMessages(this@SystemMessageFragment,"system_message"){ ok, msg ->
                    if (ok) {
                        // On success, reset the unread counter and replace page 1 with an empty
                        // list so the screen empties without a reload.
                        redPointManager.newSystemMsg.clear()
                        adapter?.setPageData(1, emptyList<HelperMessage>(), true)
                        // Nothing is left to delete, so the action is hidden.
                        toolbar.tvConfirmIsVisible = false
                        dialog?.dismissSafely()
                    } else {
                        // On failure the list is kept; a toast appears only when the repository
                        // returns a message.
                        msg?.let { msgi -> it.showToast(msgi) }
                        dialog?.dismissSafely()
                    }
                }
            })
        }
    }

    override fun attachNativeAds(): EmptyStateAdapter<*>? {
        return adapter
    }

    override fun getAdapter(): RecyclerView {
        return rvMsgList
    }

    override fun getInitialPosts(): SwipeRefreshLayout {
        return srlMsgList
    }

    override fun onPageRequested(page: Int): Observable<Response<ListResult<HelperMessage>>> {
        return api.systemMessageBoxesList(page, 20)
    }

    override fun onDataLoaded(result: ListResult<HelperMessage>?, page: Int) {
        result?.let {
            adapter?.setListResult(page, result)
        }
        // The server call is made only when something is unread, so later pages do not repeat it;
        // its result is ignored.
        if (redPointManager.newSystemMsg.unReadCount > 0) {
            redPointManager.newSystemMsg.clear()
            messageHelper.markAllRead(this, "system_message"){ _, _ ->
            }
        }
        // A null adapter counts as 0 items, which hides the action.
        toolbar.tvConfirmIsVisible = (adapter?.getContentCount() ?: 0) > 0
    }

    override fun showLoadError(error: ResponseError) {
        context?.showToast(error.errorMessage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getScreenName(): String {
        return "HelperMsg"
    }
}
