package unnamed

import com.zenmeza.common.data.model.BaseResult
import com.zenmeza.framework.http.ApiResult

/**
 * Takes the answer to a like change made from an article page; the page has already changed its
 * own state, so nothing more is done with it.
 */
internal object UnlikeResultHandler : (ApiResult<out BaseResult>) -> Unit {
    override fun invoke(result: ApiResult<out BaseResult>) {
        Logger2.logVerbose("ArticleLike", "like state sent: " + result.data.status)
    }
}
