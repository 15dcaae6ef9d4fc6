/*
 * A bottom bar that inflates its own layout with favourite, comment and share icons, a comment
 * count and a comment-input prompt. The host sets what shows and in what state through the
 * setters, and gets taps back through throttled click listeners.
 */
package com.zenmeza.beautytouch.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.meltatec.hayaa.R
import kotlinx.android.synthetic.main.layout_beauty_content_bottom_bar.view.*
import unnamed.setThrottledClickListener

class BeautyContentBottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.layout_beauty_content_bottom_bar, this)
    }

    fun setFavourite(favourite: Boolean) {
        // Uses the view's selected state rather than swapping images, so the layout's drawable
        // decides how a favourite looks.
        ivFavourite.isSelected = favourite
    }

    fun setShowFavourite(showFavourite: Boolean) {
        ivFavourite.isVisible = showFavourite
    }

    /**
     * Showing comments also shows the count, even when it is zero. Call setCommentCount afterwards
     * to hide a zero count.
     */
    fun setShowComment(showComment: Boolean) {
        tvCommentCount.isVisible = showComment
        ivComment.isVisible = showComment
    }

    fun setCommentCount(commentCount: Int) {
        // A count of 5 shows "5". A count of 0 or less hides the label.
        if (commentCount > 0) {
            tvCommentCount.isVisible = true
            tvCommentCount.text = commentCount.toString()
        } else {
            tvCommentCount.isVisible = false
        }
    }

    fun setShowShare(showShare: Boolean) {
        ivShare.isVisible = showShare
    }

    /**
     * The caller's lambda gets the tapped view. The same throttled wrapping is used by every click
     * setter below.
     */
    fun setOnFavouriteClickListener(l: (View) -> Unit) {
        ivFavourite.setThrottledClickListener { l(it) }
    }

    fun setOnCommentClickListener(l: (View) -> Unit) {
        ivComment.setThrottledClickListener { l(it) }
    }

    fun setOnShareClickListener(l: (View) -> Unit) {
        ivShare.setThrottledClickListener { l(it) }
    }

    fun setInputCommentClickListener(l: (View) -> Unit) {
        tvInputComment.setThrottledClickListener { l(it) }
    }

    fun setCommentHint(hint: String) {
        tvInputComment.hint = hint
    }
}
