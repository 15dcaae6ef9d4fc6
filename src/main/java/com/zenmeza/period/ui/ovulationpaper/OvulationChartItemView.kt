/*
 * Draws a vertical bar that is filled from the bottom in the accent colour, in proportion to
 * progress out of four, over a light background covering the whole view. setProgress stores the
 * level and invalidates, so the next onDraw repaints both rectangles.
 */
package com.zenmeza.period.ui.ovulationpaper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.meltatec.hayaa.R

class OvulationChartItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var paint: Paint? = null
    /**
     * Number of levels; progress is divided by this to get the filled fraction.
     */
    private val maxProgress = 4
    private var progress = 0
    private val backgroundColor: Int
    private val progressColor: Int

    init {
        backgroundColor = ContextCompat.getColor(context, R.color.color_f5)
        progressColor = ContextCompat.getColor(context, R.color.colorAccent)
        initPaint()
    }

    private fun initPaint() {
        paint = Paint()
        paint!!.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        paint!!.color = backgroundColor
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint!!)
        paint!!.color = progressColor
        // The filled part runs from height × (4 − progress) / 4 down to the bottom. With height
        // 100 and progress 1 the top is 75, so the lowest quarter is filled; progress 0 fills
        // nothing and 4 fills the whole bar.
        canvas.drawRect(
                0f, height.toFloat() * (maxProgress - progress) * 1.0f / maxProgress, width.toFloat(), height.toFloat(),
                paint!!
        )
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }
}
