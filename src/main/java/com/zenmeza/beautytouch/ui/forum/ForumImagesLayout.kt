/*
 * Lays out a forum post's photos, either as one image sized by its shape or as a grid of
 * thumbnails. The companion's getViewType uses the same width-versus-height test as setImages, so
 * the view type chosen for a post matches the aspect the single image will get. isImageViewType
 * groups the image-bearing view types. bindImages is a static entry point that ignores a null
 * list.
 */
package com.zenmeza.beautytouch.ui.forum

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.meltatec.hayaa.R
import com.zenmeza.common.data.model.ForumPost
import com.zenmeza.common.data.model.Photo
import com.zenmeza.period.ui.widget.recycle.GridSpacingDecoration
import kotlinx.android.synthetic.main.layout_forum_list_one_image.view.*
import unnamed.dpToPx as dpToPxInt

class ForumImagesLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.layout_forum_list_one_image, this)
    }

    companion object {

        /**
         * A null list leaves the views in their previous state, while an empty list reaches
         * setImages and hides both views.
         */
        @JvmStatic
        fun bindImages(forumImagesLayout: ForumImagesLayout, list: List<Photo>?) {
            if (list != null) {
                forumImagesLayout.setImages(list)
            }
        }

        /**
         * Examples: one 600x800 photo gives aspect_3_4, one 800x600 gives aspect_4_3, one 500x500
         * gives aspect_1_1, and zero or several photos give multi_image.
         */
        fun getViewType(post: ForumPost): Int {
            return when {
                post.photos.isNotEmpty() && post.photos.size == 1 -> {
                    val first = post.photos[0]
                    if (first.width < first.height) {
                        R.id.forum_view_type_aspect_3_4
                    } else if (first.width > first.height) {
                        R.id.forum_view_type_aspect_4_3
                    } else {
                        R.id.forum_view_type_aspect_1_1
                    }
                }
                else -> R.id.forum_view_type_multi_image
            }
        }

        /**
         * Returns true for each of the five forum image types listed, including no_image.
         */
        fun isImageViewType(viewType: Int): Boolean {
            return viewType == R.id.forum_view_type_aspect_1_1
                    || viewType == R.id.forum_view_type_aspect_3_4
                    || viewType == R.id.forum_view_type_aspect_4_3
                    || viewType == R.id.forum_view_type_multi_image
                    || viewType == R.id.forum_view_type_no_image
        }
    }

    fun setImages(images: List<Photo>) {
        // An empty list hides both views.
        if (images.isEmpty()) {
            rvForumGridImages.visibility = View.GONE
            forumImage.visibility = View.GONE
            return
        }
        when (images.size) {
            1 -> {
                // one image
                rvForumGridImages.visibility = View.GONE
                forumImage.visibility = View.VISIBLE
                val firstImage = images[0]
                // Only ConstraintLayout params are changed, and the percent widths are fractions
                // of the parent's width. Portrait and square take half the width, while landscape
                // takes two-thirds at 4:3.
                forumImage.layoutParams?.let {
                    if (it is ConstraintLayout.LayoutParams) {
                        if (firstImage.width < firstImage.height) {
                            // portrait
                            it.matchConstraintPercentWidth = 0.5f
                            it.dimensionRatio = "3:4"
                        } else if (firstImage.width > firstImage.height) {
                            // landscape
                            it.matchConstraintPercentWidth = 0.667f
                            it.dimensionRatio = "4:3"
                        } else {
                            // square
                            it.matchConstraintPercentWidth = 0.5f
                            it.dimensionRatio = "1:1"
                        }
                    }
                }

                // Caps decoding at two-thirds of the screen width, so a 1080 px wide screen allows
                // 720 px.
                forumImage.loadPhotos(images) {
                    url = firstImage.originImageUriString
                    maxBitmapSizePixels =
                        (resources.displayMetrics.widthPixels.toFloat() / 3f * 2f)
                }
            }
            else -> {
                // grid images
                rvForumGridImages.visibility = View.VISIBLE
                forumImage.visibility = View.GONE
                // With 4 images, 2 columns at 2/3 of the parent width form a 2x2 block. Any other
                // count of two or more uses 3 columns at full width.
                val columnCount = if (images.size == 4) 2 else 3
                rvForumGridImages.layoutParams?.let {
                    if (it is ConstraintLayout.LayoutParams) {
                        it.matchConstraintPercentWidth = columnCount.toFloat() / 3f
                    }
                }

                // The earlier decoration at index 0 is removed and the new one is inserted at
                // index 0, so a reused view does not pile up spacing decorations.
                if (rvForumGridImages.itemDecorationCount > 0) {
                    rvForumGridImages.removeItemDecorationAt(0)
                }
                rvForumGridImages.addItemDecoration(
                    GridSpacingDecoration(context.dpToPxInt(3), columnCount), 0
                )
                // Each bind creates a fresh adapter and layout manager with the current column
                // count.
                rvForumGridImages.adapter = ForumImageAdapter(images)
                val layoutManager = GridLayoutManager(context, columnCount)
                layoutManager.recycleChildrenOnDetach = true
                rvForumGridImages.layoutManager = layoutManager
            }
        }
    }
}
