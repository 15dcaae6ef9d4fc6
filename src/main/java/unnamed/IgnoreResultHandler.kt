/*
 * A singleton callback that takes an ApiResult of any BaseResult subtype and discards it.
 */
package unnamed

import com.zenmeza.common.data.model.BaseResult
import com.zenmeza.framework.http.ApiResult

internal object IgnoreResultHandler : (ApiResult<out BaseResult>) -> Unit {
    override fun invoke(result: ApiResult<out BaseResult>) {
        // The result is not used.
    }
}
