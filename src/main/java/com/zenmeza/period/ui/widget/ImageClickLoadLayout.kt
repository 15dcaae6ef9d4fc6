/*
 * A FrameLayout that shows a Fresco image either at once or only after the user taps an overlay.
 * XML attributes set up the overlay, hint and placeholder in the constructor. Each loadPhotos call
 * builds a new LoadImageParam and picks one path. Either bindImage loads now, setupClickLoad
 * defers loading to an overlay tap, or only a placeholder is shown. Once the image is bound,
 * tapping it opens MultiImgShowFragment over the given photo list, starting at the photo that
 * matches the loaded url.
 */
package com.zenmeza.period.ui.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.meltatec.hayaa.R
import com.zenmeza.common.data.model.Photo
import java.io.File
import unnamed.CacheChecker
import unnamed.LoadImageParam
import unnamed.Logger2
import unnamed.MultiImgShowFragment
import unnamed.addFragmentFromContext
import unnamed.load as loadWithParams
import unnamed.safeCall
import unnamed.setThrottledClickListener
import unnamed.setTopDrawable

class ImageClickLoadLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    // The real image view is always kept as the first child (see addView)
    private var ivRealImage: SimpleDraweeView? = null
        get() {
            if (field == null) {
                field = getChildAt(0) as? SimpleDraweeView
            }
            return field
        }
    private var config: LoadImageParam? = null
    private var backgroundResId = R.drawable.shape_img_load_radius
    private var clickLoad = false
    private var showPlaceholder = false

    init {
        // Inflating into this view goes through addView below, so inflated children are appended
        // after any SimpleDraweeView.
        View.inflate(context, R.layout.layout_hayaa_image, this)

        // Attributes are read by styleable position, so the index passed to each getter must match
        // the declared order of ImageClickLoadLayout attributes.
        val array = context.obtainStyledAttributes(attrs, R.styleable.ImageClickLoadLayout, defStyle, 0)
        clickLoad = array.getBoolean(1, false)
        showPlaceholder = array.getBoolean(2, false)
        backgroundResId = array.getResourceId(0, backgroundResId)
        val fixedImageHeight = array.getBoolean(4, false)
        val showActionHint = array.getBoolean(3, false)
        array.recycle()

        // Without click-to-load the overlay stays hidden from the start.
        if (!clickLoad) {
            findViewById<FrameLayout>(R.id.layoutClickLoadImage).visibility = View.GONE
        }

        if (showActionHint) {
            findViewById<TextView>(R.id.tvSetTips).visibility = View.VISIBLE
        }

        if (fixedImageHeight) {
            findViewById<TextView>(R.id.tvClickLoadImage).setTopDrawable(R.drawable.ic_logo_place_holder_large)
            findViewById<ImageView>(R.id.ivPlaceHolder).setImageResource(R.drawable.ic_logo_place_holder_large)
        }
    }

    /**
     * Index -1 appends, so overlays drawn from the inflated layout stay above the image.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams) {
        if (child is SimpleDraweeView) {
            super.addView(child, 0, params)
        } else {
            super.addView(child, -1, params)
        }
    }

    /**
     * The when is ordered and only its first true branch runs. If none holds, nothing is loaded or
     * hidden, and the view keeps whatever the previous call left.
     */
    fun loadPhotos(images: List<Photo>? = null, init: LoadImageParam.() -> Unit) {
        // Replaced on every call, so settings from an earlier call never carry over into init.
        config = LoadImageParam()
        config?.apply(init)

        config?.apply {
            when {
                isLocalFile(url) -> {
                    Logger2.logVerbose(TAG, "Local File: $url")
                    bindImage(images, this)
                }

                CacheChecker.isImageCached(url) -> {
                    Logger2.logVerbose(TAG, "Cached: $url")
                    bindImage(images, this)
                }

                CacheChecker.shouldShowPrompt(context) -> {
                    Logger2.logVerbose(TAG, "Direct Load: $url")
                    bindImage(images, this)
                }

                // Here only the thumbnail is cached, yet bindImage still loads with the whole
                // config, including url.
                CacheChecker.isImageCached(thumbUrl) -> {
                    Logger2.logVerbose(TAG, "Direct Load: $thumbUrl")
                    bindImage(images, this)
                }

                clickLoad -> {
                    Logger2.logVerbose(TAG, "Click Load: $url")
                    setupClickLoad(images, this)
                }

                // Keeps the overlay frame visible for its background but hides the tap prompt,
                // leaving only the placeholder icon.
                showPlaceholder -> {
                    Logger2.logVerbose(TAG, "Load null")
                    findViewById<FrameLayout>(R.id.layoutClickLoadImage).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.clickLoadLayout).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.ivPlaceHolder).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.layoutClickLoadImage).setBackgroundResource(backgroundResId)
                }
            }
        }
    }

    private fun isLocalFile(url: String?): Boolean {
        return url != null && safeCall { Uri.parse(url) }?.run { File(path).exists() } == true
    }

    /**
     * Does nothing when images is null, so the bound image is then not clickable.
     */
    private fun setViewerClick(images: List<Photo>?, url: String?) {
        if (images == null) return
        ivRealImage?.setThrottledClickListener {
            val thumbs = arrayListOf<String>()
            val urls = arrayListOf<String>()
            var index = 0
            // Photos without a full url are skipped before their thumb is added, keeping thumbs
            // and urls aligned. For example, with [A without url, B, C matching url], urls is [B,
            // C] and index is 1. If several photos match, the last one wins; if none match, index
            // stays 0.
            images.forEachIndexed { i, s ->
                val photoUrl = s.urlWebp ?: s.url ?: return@forEachIndexed
                val thumb = s.thumbUrlWebp ?: s.thumb_url ?: ""
                thumbs.add(thumb)
                if (s.urlWebp == url || s.url == url || s.thumbUrlWebp == url || s.thumb_url == url) {
                    index = urls.size
                }
                urls.add(photoUrl)
            }
            context.addFragmentFromContext(MultiImgShowFragment.newInstance(urls, index, thumbs))
        }
    }

    private fun bindImage(images: List<Photo>?, config: LoadImageParam) {
        findViewById<FrameLayout>(R.id.layoutClickLoadImage)?.visibility = View.GONE
        ivRealImage?.loadWithParams(config)
        setViewerClick(images, config.url)
        // Drops any click-to-load listener from an earlier setupClickLoad, so a hidden overlay
        // cannot trigger a second load.
        findViewById<FrameLayout>(R.id.layoutClickLoadImage).setOnClickListener(null)
    }

    private fun setupClickLoad(images: List<Photo>?, config: LoadImageParam) {
        if (clickLoad) {
            findViewById<FrameLayout>(R.id.layoutClickLoadImage)?.visibility = View.VISIBLE

            // The load is deferred until the tap, and the viewer click is attached only after the
            // image is loaded.
            findViewById<FrameLayout>(R.id.layoutClickLoadImage).setThrottledClickListener {
                findViewById<FrameLayout>(R.id.layoutClickLoadImage)?.visibility = View.GONE
                ivRealImage?.loadWithParams(config)
                setViewerClick(images, config.url)
                Logger2.logVerbose(TAG, "Load By Click: ${config.url}")
            }
        } else {
            findViewById<FrameLayout>(R.id.layoutClickLoadImage).setOnClickListener(null)
            findViewById<FrameLayout>(R.id.layoutClickLoadImage)?.visibility = View.GONE
        }
    }

    companion object {
        private const val TAG = "HayaaImageLayout_TAG"
    }
}
