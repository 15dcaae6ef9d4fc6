/*
 * Acts as a Fresco request listener that logs each request as it starts. When a producer finishes
 * with an extra map whose requestedImageSize is unknown, it logs the remembered URI with the
 * reported bitmap size. onRequestStart stores the source URI in one field, which the later
 * producer callback reads. Every other callback does nothing.
 */
package unnamed

import android.net.Uri
import com.facebook.imagepipeline.listener.RequestListener
import com.facebook.imagepipeline.request.ImageRequest

class ImageSizeLogListener : RequestListener {
    /**
     * Holds the URI of the most recently started request, so with overlapping requests the logged
     * URI can belong to a different request than the finishing producer.
     */
    private var uri: Uri? = null

    override fun onUltimateProducerReached(requestId: String,
                                           producerName: String,
                                           success: Boolean) = Unit

    /**
     * Returning true asks producers to fill extraMap, which the size check in
     * onProducerFinishWithSuccess depends on.
     */
    override fun requiresExtraMap(requestId: String): Boolean = true

    override fun onProducerStart(requestId: String, producerName: String) = Unit

    override fun onProducerFinishWithCancellation(requestId: String,
                                                  producerName: String,
                                                  extraMap: MutableMap<String, String>?) = Unit

    override fun onRequestSuccess(request: ImageRequest?, requestId: String, isPrefetch: Boolean) = Unit

    override fun onProducerEvent(requestId: String?, producerName: String?, eventName: String?) = Unit

    override fun onProducerFinishWithFailure(requestId: String,
                                             producerName: String,
                                             t: Throwable,
                                             extraMap: MutableMap<String, String>?) = Unit

    override fun onRequestCancellation(requestId: String) = Unit

    override fun onProducerFinishWithSuccess(requestId: String,
                                             producerName: String,
                                             extraMap: MutableMap<String, String>?) {
        // A null map or any other value skips logging; with a null map, the ?. call yields null,
        // which does not equal unknown.
        if (extraMap?.get("requestedImageSize") == "unknown") {
            Logger2.logDebug("TestImageSizeListener", "uri = $uri, bitmapSize=${extraMap?.get("bitmapSize")}")
        }
    }

    override fun onRequestStart(request: ImageRequest?,
                                callerContext: Any?,
                                requestId: String?,
                                isPrefetch: Boolean) {
        // A null request stores null, so a later log shows uri = null.
        uri = request?.sourceUri
        Logger2.logVerbose("TestImageSizeListener", "request: $request")
    }

    override fun onRequestFailure(request: ImageRequest?,
                                  requestId: String?,
                                  throwable: Throwable?,
                                  isPrefetch: Boolean) = Unit
}
