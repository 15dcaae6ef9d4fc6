/*
 * Loads images into Fresco drawee views from a LoadImageParam. The two fixed-size helpers and the
 * lambda-based load fill that object and pass it to load(param). load(param) builds a URI,
 * optional resize options, decode options and an optional low-resolution preview request, then
 * installs a new controller built from them. Sizes can be given in pixels or dp, and a pixel value
 * wins when both are set.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import androidx.core.content.ContextCompat
import com.meltatec.hayaa.R
import unnamed.AndroidUtilsKt.dpToPx

fun SimpleDraweeView.loadScaledWidth(url: String?, scale: Float) {
    val displayMetrics = context.resources.displayMetrics
    // Gives a square target taken from the screen width, so a 1080-pixel width with scale 0.5 sets
    // width, height and max bitmap size to 540.
    val pixels = (displayMetrics.widthPixels * scale).toInt()
    load {
        this.url = url
        widthPixels = pixels
        heightPixels = pixels
        maxBitmapSizePixels = pixels.toFloat()
    }
}

fun SimpleDraweeView.loadFixedSize(url: String?, size: Int) {
    load {
        this.url = url
        widthDp = size
        heightDp = size
        maxBitmapSizeDp = size
    }
}

fun SimpleDraweeView.load(init: LoadImageParam.() -> Unit) {
    val loadImageParam = LoadImageParam()
    loadImageParam.init()
    load(loadImageParam)
}

fun SimpleDraweeView.loadWithInit(init: LoadImageParam.() -> Unit) = load(init)

fun SimpleDraweeView.load(param: LoadImageParam) {
    // An explicit uri takes priority over url; when neither yields a URI the whole block is
    // skipped and the view keeps its current controller.
    val uri = param.uri ?: param.url?.run {
        safeCall {
            Uri.parse(this)
        }
    }
    uri?.also {
        Logger2.logVerbose("fresco", "fresco uri : $uri")
        var widthPixels = param.widthPixels ?: param.widthDp?.let {
            dpToPx(AppHelper.application, it.toFloat()).toInt()
        }

        var heightPixels = param.heightPixels ?: param.heightDp?.let {
            dpToPx(AppHelper.application, it.toFloat()).toInt()
        }

        var maxBitmapSizePixels = param.maxBitmapSizePixels ?: param.maxBitmapSizeDp?.let {
            dpToPx(AppHelper.application, it.toFloat())
        }

        // Resizing is requested only when both sides are known and positive, so a zero or missing
        // side turns it off; the max bitmap size is used only together with them.
        val resizeOptions = if (widthPixels != null && widthPixels > 0 && heightPixels != null && heightPixels > 0) {
            if (maxBitmapSizePixels != null) {
                ResizeOptions(widthPixels, heightPixels, maxBitmapSizePixels)
            } else {
                ResizeOptions(widthPixels, heightPixels)
            }
        } else null

        var imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
            .setImageDecodeOptions(
                ImageDecodeOptionsBuilder<ImageDecodeOptionsBuilder<*>>()
                    .setForceStaticImage(param.forceStaticImage)
                    .setDecodePreviewFrame(true)
                    .setBitmapConfig(Bitmap.Config.RGB_565)
                    .build()
            )
            .setPostprocessor(param.processor)

        if (resizeOptions != null) {
            imageRequest.setResizeOptions(resizeOptions)
        }

        imageRequest.setRequestPriority(param.priority)

        val ctrBuilder = Fresco.newDraweeControllerBuilder()

        // The thumbnail becomes a low-resolution request shown while the main image loads, and
        // retaining the image on failure keeps that preview visible if the main request fails.
        param.thumbUrl?.let {
            safeCall {
                Uri.parse(it)
            }?.also { uri ->
                val request = ImageRequestBuilder.newBuilderWithSource(uri).build()
                ctrBuilder.setLowResImageRequest(request)
                ctrBuilder.setRetainImageOnFailure(true)
            }
        }

        // Draws a 64dp ring, 6dp thick, that stays visible even at zero progress.
        if (param.isShowProgress) {
            val drawable = ImageProgressDrawable()
            drawable.size = dpToPx(context, 64f).toInt()
            drawable.thickness = dpToPx(context, 6f).toInt()
            drawable.setHideWhenZero(false)
            drawable.setColor(ContextCompat.getColor(context, R.color.colorAccent))
            drawable.backgroundColor = ContextCompat.getColor(context, R.color.white)
            hierarchy.setProgressBarImage(drawable)
        }


        ctrBuilder.setImageRequest(imageRequest.build())

        // Passing the current controller lets Fresco reuse it rather than allocating a fresh one.
        ctrBuilder.setOldController(this.controller)

        controller = ctrBuilder.build()

    }
}
