package unnamed

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

/** Hands a view's touch events to a GestureDetector running listener (the calendar cells' taps). */
class GestureHelper(context: Context, listener: GestureDetector.OnGestureListener) {
    private val detector = GestureDetector(context, listener)

    fun onTouch(event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
