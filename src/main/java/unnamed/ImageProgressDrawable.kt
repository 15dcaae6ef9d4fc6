package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.facebook.drawee.drawable.ProgressBarDrawable

/**
 * Fresco's progress image drawn as a ring of [size] px with a stroke of [thickness] px, centred in
 * its bounds: the background colour is the full ring, the colour the loaded part from the top.
 */
class ImageProgressDrawable : ProgressBarDrawable() {
    var size = 0
    var thickness = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val oval = RectF()

    override fun draw(canvas: Canvas) {
        if (hideWhenZero && level == 0) return
        val radius = (size - thickness) / 2f
        oval.set(bounds.exactCenterX() - radius, bounds.exactCenterY() - radius,
            bounds.exactCenterX() + radius, bounds.exactCenterY() + radius)
        paint.strokeWidth = thickness.toFloat()
        paint.color = backgroundColor
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = color
        canvas.drawArc(oval, -90f, level * 360f / 10000, false, paint)
    }
}
