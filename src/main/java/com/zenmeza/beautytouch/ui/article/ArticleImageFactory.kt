/*
 * Supplies the banner library with rounded Fresco image views. createImageView builds each view
 * with a placeholder, a background colour and corner rounding. displayImage later passes the url
 * to bindBanner, together with the imageSize given at construction.
 */
package com.zenmeza.beautytouch.ui.article

import android.content.Context
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.meltatec.hayaa.R
import com.youth.banner.loader.ImageLoader
import unnamed.dpToPx
import unnamed.AndroidUtilsKt.dpToPx

class ArticleImageFactory(private val imageSize: Int) : ImageLoader() {

  override fun createImageView(context: Context?): ImageView {
    return SimpleDraweeView(context).apply {
      hierarchy.setPlaceholderImage(
        R.drawable.image_place_holder_small, ScalingUtils.ScaleType.CENTER_INSIDE
      )
      context?.run {
        hierarchy.setBackgroundImage(ContextCompat.getDrawable(this, R.color.color_ee))
      }
      // With a null context the corners stay square (radius 0); otherwise 6dp is converted to
      // pixels.
      val corners = RoundingParams.fromCornersRadius(context?.run { dpToPx(6F) } ?: 0F)
      hierarchy.roundingParams = corners
    }
  }

  override fun displayImage(context: Context?, url: Any?, imageView: ImageView?) {
    // Any other ImageView type is left blank.
    if (imageView is SimpleDraweeView) {
      imageView.bindBanner(context, url, imageSize)
    }
  }
}
