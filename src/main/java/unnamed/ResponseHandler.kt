/*
 * Sets an empty adapter's placeholder from a request error and gives it a retry action.
 */
package unnamed

import com.zenmeza.framework.http.ResponseError
import unnamed.EmptyStateAdapter.EmptyState.NoData
import unnamed.EmptyStateAdapter.EmptyState.NoNet
import unnamed.EmptyStateAdapter.EmptyState.ServerError

object ResponseHandler {
fun handleError(adapter: EmptyStateAdapter<*>?,
                error: ResponseError,
                retryRequest: (() -> Unit)?) {
    // A list that already has items keeps them, and a null adapter counts as empty, so nothing
    // happens in either case.
    if ((adapter?.itemCount ?: 0) <= 0) {
        adapter?.onActionClick = retryRequest
        adapter?.state = when {
            error.errorCode == -3 -> NoNet
            // For example, 503 gives "503", which is ServerError. 404 falls through to NoData.
            error.errorCode.toString().startsWith("5") -> ServerError
            else -> NoData
        }
    }
}
}
