/*
 * Shows a new-article count as a banner that slides down from above its own top edge over 400 ms,
 * waits 1.5 s, then slides back up and becomes GONE. showTip restarts this cycle from any state,
 * and detaching from the window drops a pending hide.
 */
package com.zenmeza.beautytouch.ui.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.meltatec.hayaa.R
import unnamed.ResourceUtils

/**
 * 显示新文章数量提示
 */
class NewArticleTipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): TextView(context, attrs, defStyleAttr) {

    override fun onDetachedFromWindow() {
        clearAnimation()
        removeCallbacks(hideRunnable)
        super.onDetachedFromWindow()
    }

    private val hideRunnable = Runnable {
        animateSlide(visible = false)
    }

    private var slideAnimator: Animator? = null

    /**
     * Order matters here. Cancelling slideAnimator still runs its onAnimationEnd, which may post
     * hideRunnable or set GONE, so the callbacks are removed and VISIBLE is set only after the
     * cancel.
     */
    fun showTip(tipCount: Int) {
        clearAnimation()
        slideAnimator?.cancel()
        removeCallbacks(hideRunnable)
        visibility = View.VISIBLE
        // A count of zero or below picks the no-new-articles string instead of the formatted
        // count.
        this.text = if (tipCount > 0) {
            ResourceUtils.getString(R.string.recommend_new_article_tip, tipCount)
        } else {
            ResourceUtils.getStringRes(R.string.no_recommend_new_article_tip)
        }
        animateSlide(visible = true)
    }

    private fun animateSlide(visible: Boolean) {
        // With a height of 40, the tip moves from translationY -40 to 0 when shown and back to -40
        // when hidden. Before layout the height is 0, so nothing moves.
        val (from, to) = if (visible) {
            -height.toFloat() to 0f
        } else {
            0f to -height.toFloat()
        }
        ObjectAnimator
            .ofFloat(this, "translationY", from, to)
            .apply { duration = 400 }
            .also { slideAnimator = it; it.start() }
            .addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (visible) {
                        // 消失
                        postDelayed(hideRunnable, 1500)
                    } else {
                        visibility = View.GONE
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
    }
}
