package unnamed

import androidx.paging.PageKeyedDataSource
import com.zenmeza.beautytouch.data.RecommendApi
import com.zenmeza.common.data.model.Article
import io.reactivex.schedulers.Schedulers

/**
 * The articles related to the article docId, for the list under an article page (whose adapter
 * holds items of any kind). The server gives them in one answer, so there is a single page. The
 * answer is awaited where the list asks (the request itself runs on an io thread); a failed request
 * gives an empty list.
 */
class RecommendedArticlesDataSource(
    private val recommendApi: RecommendApi,
    private val docId: String
) : PageKeyedDataSource<Int, Any?>() {

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Any?>) {
        val articles = try {
            // "A" names an article, as the search types do.
            recommendApi.getDetailRecommendArticles("A", docId)
                .subscribeOn(Schedulers.io())
                .blockingFirst()
                .body()?.data ?: emptyList()
        } catch (e: Exception) {
            Logger2.logThrowable(e)
            emptyList<Article>()
        }
        // The page's fixed rows come first (the adapter's positions 0 to 2: the content, the like row,
        // the title of the related list) and the ad row last; the diff callback compares them as strings.
        callback.onResult(listOf<Any?>("content", "like", "recommend_title") + articles + "ad", null, null)
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Any?>) {
        callback.onResult(emptyList(), null)
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Any?>) {
        callback.onResult(emptyList(), null)
    }
}
