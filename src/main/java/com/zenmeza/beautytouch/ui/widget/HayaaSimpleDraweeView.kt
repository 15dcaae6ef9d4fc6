/*
 * Loads images into a Fresco drawee as static, square-resized images, and skips a request when the
 * same URL has already finished loading. The view's image_uri_tag holds the URL of the last final
 * image. loadImage clears it before each new request, and UrlTagListener writes it back only when
 * Fresco delivers the final image, so a pending or failed load is not treated as done.
 */
package com.zenmeza.beautytouch.ui.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.meltatec.hayaa.R

class HayaaSimpleDraweeView : SimpleDraweeView {
    constructor(context: Context, hierarchy: GenericDraweeHierarchy) : super(
        context,
        hierarchy
    ) {
    }

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }

    /**
     * Inner so it can set the tag on the enclosing view.
     */
    inner class UrlTagListener(private val url: String) :
        BaseControllerListener<ImageInfo>() {
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, anim: Animatable?) {
            super.onFinalImageSet(id, imageInfo, anim)
            setTag(R.id.image_uri_tag, url)
        }
    }

    fun loadImage(uri: Uri, size: Int) {
        val url = uri.toString()
        // If loadImage is called again with the same uri after the first load finished, it returns
        // here without a new request, even when a different size is passed.
        if (isUriTagged(url)) {
            return
        }
        setTag(R.id.image_uri_tag, null)
        val optBuilder =
            ImageDecodeOptions.newBuilder()
                .setForceStaticImage(true)
                .setDecodePreviewFrame(true)
        val request: ImageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
            .setResizeOptions(ResizeOptions(size, size))
            .setImageDecodeOptions(optBuilder.build())
            .build()
        val controllerListener =
            UrlTagListener(url)
        val builder = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request).setOldController(controller)
        controller = builder.setControllerListener(controllerListener).build()
    }

    private fun isUriTagged(url: String): Boolean {
        val tag = getTag(R.id.image_uri_tag)
        return (tag != null && tag is String
                && !TextUtils.isEmpty(tag) && tag == url)
    }

    companion object
}
