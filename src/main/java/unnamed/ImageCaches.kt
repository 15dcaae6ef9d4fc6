package unnamed

import com.facebook.drawee.backends.pipeline.Fresco

/**
 * The image pipeline's caches.
 */
object ImageCaches {
    /** Frees the decoded images held in memory; the disk cache stays. */
    fun clearMemoryCaches() = runSafely {
        Fresco.getImagePipeline().clearMemoryCaches()
    }
}
