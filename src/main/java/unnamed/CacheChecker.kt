/*
 * Holds two checks used around image loading. One decides whether a prompt should be shown, using
 * the connection state and the image-cache config flag. The other asks whether a URL already has
 * an entry in Fresco's main file cache.
 */
package unnamed

import android.content.Context
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.zenmeza.period.base.AppConfigProvider

object CacheChecker {
    /**
     * This is true when NetworkUtils.isWifiConnected is true, or when showPrompt is false or null;
     * it is false only off Wi-Fi with showPrompt exactly true.
     */
    fun shouldShowPrompt(context: Context) = NetworkUtils.isWifiConnected(context) || AppConfigProvider.getAppConfig().imageCache.showPrompt != true
    fun isImageCached(url: String?): Boolean {
        if (url == null) return false
        val imagePipeline: ImagePipelineFactory = Fresco.getImagePipelineFactory()
        val cacheKey = SimpleCacheKey(url)
        // The raw URL string is the cache key, so only entries stored under exactly that string
        // match.
        return imagePipeline.mainFileCache.hasKey(cacheKey)
    }
}
