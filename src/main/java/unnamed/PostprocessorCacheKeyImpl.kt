package unnamed

import android.content.Context
import com.facebook.cache.common.CacheKey
import com.facebook.cache.common.SimpleCacheKey

class PostprocessorCacheKeyImpl(context: Context, filter: nd1, private val key: String?) : pd1(context, filter) {
    /**
     * The key ignores context and filter, so processors built with an equal key share cached
     * results.
     */
    override fun getPostprocessorCacheKey(): CacheKey {
        return SimpleCacheKey(key)
    }
}
