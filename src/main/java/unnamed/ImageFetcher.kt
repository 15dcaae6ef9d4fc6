/*
 * Wraps Fresco's image pipeline for two jobs: decoding an image URL into a Bitmap, and writing an
 * image's encoded bytes to a file. Each entry point builds an ImageRequest, gets a DataSource from
 * the pipeline and subscribes one of the nested subscribers. Each subscriber turns the pipeline's
 * success or failure into a single callback. Bitmap results arrive on a background executor, and
 * file results on the UI-thread immediate executor.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.memory.PooledByteBufferInputStream
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.DefaultExecutorSupplier
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.BasePostprocessor
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.io.File
import java.io.FileOutputStream

object ImageFetcher {

    /**
     * Supplies the background executor that BitmapSubscriber callbacks run on.
     */
    private val executorSupplier = DefaultExecutorSupplier(1)

    /**
     * Decodes the image at url and passes the Bitmap to callBack, or null on failure. callBack
     * runs on the executor from DefaultExecutorSupplier(1), not necessarily the caller's thread.
     */
    fun loadBitmap(
        context: Context,
        url: String?,
        callBack: ((bitmap: Bitmap?) -> Unit)
    ) {
        try {
            val imageRequest = ImageRequest.fromUri(url)
            val dataSource: DataSource<CloseableReference<CloseableImage>> =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context)
            dataSource.subscribe(BitmapSubscriber(callBack), executorSupplier.forBackgroundTasks())
        } catch (e: Exception) {
            // Errors thrown while building or subscribing the request, as opposed to pipeline
            // failures, are reported here as a null Bitmap.
            callBack(null)
        }
    }


    fun saveToFile(
        uri: Uri,
        outputFile: File,
        callback: ((isOk: Boolean) -> Unit),
        callerContext: Any?,
        postprocessor: BasePostprocessor? = null
    ) {
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(postprocessor)
                .build()
        // Encoded bytes are requested so the file gets image data rather than a decoded Bitmap.
        val dataSource = Fresco.getImagePipeline().fetchEncodedImage(imageRequest, callerContext)
        // UiThreadImmediateExecutorService runs callbacks on the main thread, so the file write
        // and the callback both happen there.
        dataSource.subscribe(
            FileDownloadSubscriber(
                file = outputFile,
                callback = callback
            ), UiThreadImmediateExecutorService.getInstance()
        )
    }


    /**
     * Copies the pooled byte buffer from the pipeline into file, then reports true after a full
     * copy, or false on any exception or pipeline failure.
     */
    class FileDownloadSubscriber
        internal constructor(
            private val file: File,
            private val callback: ((isOk: Boolean) -> Unit)
        ) : BaseDataSubscriber<CloseableReference<PooledByteBuffer>?>() {

            override fun onNewResultImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>?>) {

                // With no result yet, the method returns without invoking callback.
                val result: CloseableReference<PooledByteBuffer> = dataSource?.result ?: return

                // The clone keeps the buffer alive while it is read; both references are closed in
                // the finally block.
                val localReference = result.clone()

                var outputStream: FileOutputStream? = null

                try {
                    val pooledByteBuffer = localReference.get()

                    val pooledByteBufferInputStream =
                        PooledByteBufferInputStream(pooledByteBuffer)

                    outputStream = FileOutputStream(file)
                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    val buf = ByteArray(1024)
                    var len = pooledByteBufferInputStream.read(buf)
                    while (len != -1) {
                        outputStream.write(buf, 0, len)
                        len = pooledByteBufferInputStream.read(buf)
                    }

                    // call on success
                    callback(true)
                } catch (e: Exception) {
                    callback(false)
                    e.printStackTrace()
                } finally {
                    // Close failures are printed only; callback has already run by this point.
                    try {
                        result.close()
                        localReference.close()
                        outputStream?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>?>) {
                // call on failure
                callback(false)
            }


        }

    /**
     * Forwards the decoded Bitmap, or null on pipeline failure, to callBack.
     */
    class BitmapSubscriber(private val callBack: (bitmap: Bitmap?) -> Unit) :
        BaseBitmapDataSubscriber() {

        public override fun onNewResultImpl(bitmap: Bitmap?) {
            callBack(bitmap)
        }

        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            callBack(null)
        }
    }
}
