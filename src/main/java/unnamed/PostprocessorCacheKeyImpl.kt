/*
 * Applies a GPUImage filter as a Fresco postprocessor, but its cache key comes only from the given
 * string, so results with equal keys share one cache entry.
 */
package unnamed

import android.content.Context
import com.facebook.cache.common.CacheKey
import com.facebook.cache.common.SimpleCacheKey
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.wasabeef.fresco.processors.gpu.GPUFilterPostprocessor

class PostprocessorCacheKeyImpl(context: Context, filter: GPUImageFilter, private val key: String?) : GPUFilterPostprocessor(context, filter) {
    override fun getPostprocessorCacheKey(): CacheKey {
        return SimpleCacheKey(key)
    }
}
