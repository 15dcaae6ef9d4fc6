package unnamed

import com.zenmeza.framework.http.ResponseError
import unnamed.EmptyStateAdapter.State.NoData
import unnamed.EmptyStateAdapter.State.NoNet
import unnamed.EmptyStateAdapter.State.ServerError

fun handleError(adapter: EmptyStateAdapter<Any>?,
                error: ResponseError,
                retryRequest: Initializer<Unit>?) {
    // Only an empty list switches to an error state; a list that has items keeps them.
    if ((adapter?.itemCount ?: 0) <= 0) {
        adapter?.onActionClick = retryRequest
        adapter?.state = when {
            error.errorCode == -3 -> NoNet
            // For example, 500 or 503 gives ServerError.
            error.errorCode.toString().startsWith("5") -> ServerError
            else -> NoData
        }
    }
}
