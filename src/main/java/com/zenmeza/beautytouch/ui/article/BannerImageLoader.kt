package com.zenmeza.beautytouch.ui.article

import android.content.Context
import com.facebook.drawee.view.SimpleDraweeView
import com.youth.banner.loader.ImageLoaderInterface

/**
 * Shows each banner page with bindBanner; height sizes the name shown in place of an image that is
 * not loaded.
 */
class BannerImageLoader(private val height: Int) : ImageLoaderInterface<SimpleDraweeView> {
    override fun displayImage(context: Context?, path: Any?, imageView: SimpleDraweeView) {
        imageView.bindBanner(context, path, height)
    }

    override fun createImageView(context: Context): SimpleDraweeView = SimpleDraweeView(context)
}
