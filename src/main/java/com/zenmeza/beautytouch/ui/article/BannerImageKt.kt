/*
 * Shows a banner in a Fresco SimpleDraweeView. A String is passed to loadScaledWidth only when
 * CacheChecker.shouldShowPrompt returns true. A BannerBean loads logoWebp, falling back to logo,
 * when that check passes or the image is reported cached. Otherwise the banner name is drawn
 * off-screen into a bitmap that becomes the view's drawable. Everything runs inside runSafely and
 * is skipped when context is null.
 */
package com.zenmeza.beautytouch.ui.article

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView
import com.meltatec.hayaa.R
import com.zenmeza.common.data.model.BannerBean
import unnamed.CacheChecker
import unnamed.ViewIds
import unnamed.dpToPx
import unnamed.AndroidUtilsKt.dpToPx
import unnamed.loadScaledWidth
import unnamed.runSafely

/**
 * height is used only on the text path, as the exact pixel height of the drawn bitmap.
 */
fun SimpleDraweeView.bindBanner(context: Context?, data: Any?, height: Int) {
    runSafely {
        context?.let {
            // Any other type, null included, leaves the view unchanged.
            when (data) {
                is String -> {
                    (hierarchy as GenericDraweeHierarchy).setPlaceholderImage(
                        R.drawable.image_place_holder_small,
                        ScalingUtils.ScaleType.CENTER_INSIDE
                    )
                    // Clears a drawable from an earlier bind, such as the text bitmap, before any
                    // load.
                    setImageDrawable(null)
                    if (CacheChecker.shouldShowPrompt(context)) {
                        loadScaledWidth(data, 0.8f)
                    }
                }
                is BannerBean -> {
                    // The same logoWebp-or-logo choice feeds both the cache check and the load.
                    if (CacheChecker.shouldShowPrompt(context) || CacheChecker.isImageCached(
                            data.logoWebp ?: data.logo)
                    ) {
                        loadScaledWidth(data.logoWebp ?: data.logo, 0.8f)
                    } else {
                        // Draw the banner name into a bitmap and show it in place of the logo
                        val inflater = LayoutInflater.from(context)
                        val promptLayout =
                            inflater.inflate(R.layout.layout_banner_place_holder_text, null, false)
                        val promptText = promptLayout.findViewById<TextView>(ViewIds.tvBannerPlaceHolder)
                        promptText.text = data.name
                        // For example, a 1080 px wide screen with dpToPx(32) = 96 gives 984 px.
                        val screenWidth =
                            resources.displayMetrics.widthPixels.minus(context.dpToPx(
                                32))
                        val textHeight = height

                        // EXACTLY specs force the measured size to screenWidth by height, and
                        // layout must follow so the children have positions before drawing.
                        promptLayout.measure(
                            View.MeasureSpec.makeMeasureSpec(
                                screenWidth,
                                View.MeasureSpec.EXACTLY
                            ), View.MeasureSpec.makeMeasureSpec(
                                textHeight,
                                View.MeasureSpec.EXACTLY
                            )
                        )
                        promptLayout.layout(0, 0, screenWidth, textHeight)
                        // createBitmap throws if either size is zero or less, for example when
                        // height is 0.
                        val bitmap = Bitmap.createBitmap(
                            promptLayout.measuredWidth,
                            promptLayout.measuredHeight, Bitmap.Config.ARGB_8888
                        )
                        val canvas = Canvas(bitmap)
                        promptLayout.draw(canvas)
                        val drawable = BitmapDrawable(resources, bitmap)
                        setImageDrawable(drawable)
                        (hierarchy as GenericDraweeHierarchy).setPlaceholderImage(
                            R.color.color_ee
                        )
                        // CENTER_INSIDE only scales down, so all of the drawn text stays visible.
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                    }
                }
            }
        }
    }
}
