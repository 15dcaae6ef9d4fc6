/*
 * Shows a photo the user moves with one finger and zooms with two, all through one Matrix set as
 * the image matrix. setDrawable or a size change resets that matrix to fit and center the photo;
 * each later gesture adds to it until the next reset. The scale detector sees every event first,
 * and dragging pauses while a pinch is in progress.
 */
package com.zenmeza.period.ui.ovulationpaper

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * The photo of a test paper. It opens fitted to the view; the user drags and pinches it until the
 * paper's strip lies in the cover's frame, which CutOutOvulationPaperActivity then captures.
 */
class OvulationImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private val photoMatrix = Matrix()
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Scales around the pinch's focus, so the point between the fingers stays put.
     */
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            photoMatrix.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
            imageMatrix = photoMatrix
            return true
        }
    })

    init {
        // Without MATRIX the view ignores imageMatrix.
        scaleType = ScaleType.MATRIX
    }

    fun setDrawable(drawable: Drawable) {
        setImageDrawable(drawable)
        fitToView()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitToView()
    }

    private fun fitToView() {
        val d = drawable ?: return
        // Before layout the size is zero; onSizeChanged then does the fit later.
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        // The smaller ratio fits the whole photo: 2000×1000 in a 1000×1000 view gives 0.5, then a
        // shift of (0, 250) centers it.
        val scale = minOf(width.toFloat() / d.intrinsicWidth, height.toFloat() / d.intrinsicHeight)
        photoMatrix.setScale(scale, scale)
        photoMatrix.postTranslate((width - d.intrinsicWidth * scale) / 2, (height - d.intrinsicHeight * scale) / 2)
        imageMatrix = photoMatrix
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !scaleDetector.isInProgress) {
                photoMatrix.postTranslate(event.x - lastX, event.y - lastY)
                imageMatrix = photoMatrix
                lastX = event.x
                lastY = event.y
            }
            // After a pinch the remaining finger continues from where it is.
            MotionEvent.ACTION_POINTER_UP -> {
                // The pointer at actionIndex is lifting, so the other of the two fingers is read
                // instead.
                val index = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(index)
                lastY = event.getY(index)
            }
        }
        return true
    }
}
