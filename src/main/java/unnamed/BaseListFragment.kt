/*
 * Base for list screens that page a Retrofit response into a RecyclerView with pull-to-refresh.
 * setupViews wires the refresh layout, list and adapter and then calls refresh. Refresh, pull-down
 * and the adapter's empty and action clicks all end in loadPage, which gets an Observable from the
 * subclass, binds it to this fragment's lifecycle and hands the result to onDataLoaded or
 * showLoadError. While getPendingPosts returns true, loadPage requests nothing and only turns the
 * spinner off.
 */
package unnamed

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meltatec.hayaa.R
import com.zenmeza.common.ui.login.loginFragmentAndToast
import com.zenmeza.framework.http.ResponseError
import com.zenmeza.framework.http.subscribeNoContext
import retrofit2.Response
import io.reactivex.Observable

abstract class BaseListFragment<Resp> : BaseFragment() {

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)

        getInitialPosts()?.setColorSchemeResources(R.color.colorAccent)
        // Pull-to-refresh always requests page 1.
        getInitialPosts()?.setOnRefreshListener {
            loadPage(1)
        }

        val layoutManager = LinearLayoutManager(context)
        getAdapter()?.layoutManager = layoutManager
        // attachNativeAds is called again at every use instead of being stored, so the listeners
        // and flags set below reach the list's adapter only if it returns the same instance each
        // time.
        getAdapter()?.adapter = attachNativeAds()

        attachNativeAds()?.onEmptyClick = {
            getInitialPosts()?.isRefreshing = true
            usesNativeAds()
        }
        // The pending flag is copied into the adapter once, at setup; nothing here updates it
        // later.
        attachNativeAds()?.isLoading = getPendingPosts()

        (attachNativeAds() as? LoadMoreAdapter<*, *>)?.hideFooter()
        attachNativeAds()?.onActionClick = {
            loginFragmentAndToast {
                // Runs through loginFragmentAndToast's callback; it clears isLoading, shows the
                // spinner and reloads through usesNativeAds.
                attachNativeAds()?.isLoading = false
                getInitialPosts()?.isRefreshing = true
                usesNativeAds()
            }
        }
        refresh()
    }

    open fun usesNativeAds() {
        loadPage(1)
    }

    open fun refresh() {
        // When posts are pending the spinner is turned off and nothing loads; otherwise the
        // spinner is shown before page 1 is requested.
        if (getPendingPosts()) {
            getInitialPosts()?.isRefreshing = false
        } else {
            getInitialPosts()?.isRefreshing = true
            loadPage(1)
        }
    }

    abstract fun getAdapter(): RecyclerView?

    abstract fun getInitialPosts(): SwipeRefreshLayout?

    abstract fun attachNativeAds(): EmptyStateAdapter<*>?

    open fun getPendingPosts(): Boolean = false

    abstract fun onPageRequested(page: Int): Observable<Response<Resp>>?

    abstract fun onDataLoaded(data: Resp?, page: Int)

    abstract fun showLoadError(e: ResponseError)

    open fun loadPage(page: Int) {
        // The spinner is turned off on this early return so it does not stay visible while nothing
        // is loading.
        if (getPendingPosts()) {
            getInitialPosts()?.isRefreshing = false
            return
        }

        // If onPageRequested returns null, nothing is subscribed and isRefreshing keeps its
        // current value, for example true after refresh.
        val call = onPageRequested(page)
        call?.bindToLifecycle(this)?.subscribeNoContext({

            // Both outcomes enable the empty action again and stop the spinner; the body of the
            // response, possibly null, goes to the subclass together with the requested page
            // number.
            attachNativeAds()?.isEmptyActionEnabled = true
            onDataLoaded(it.data, page)
            getInitialPosts()?.isRefreshing = false

        }, {
            // On failure only a LoadMoreAdapter switches its footer to the error state, but every
            // adapter is redrawn.
            attachNativeAds()?.isEmptyActionEnabled = true
            showLoadError(it)
            getInitialPosts()?.isRefreshing = false
            (attachNativeAds() as? LoadMoreAdapter<*, *>)?.setLoadError()
            attachNativeAds()?.notifyDataSetChanged()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
