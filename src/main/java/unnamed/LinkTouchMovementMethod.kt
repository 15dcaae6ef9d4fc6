/*
 * Lets a TextView handle taps on clickable spans: a press selects the span's text, a release runs
 * its click, and a press or release outside any span clears the selection and returns unhandled
 * after the base link handling. Other actions, such as moves, go to plain Touch scrolling, and
 * since the class keeps no state of its own, the shared instance can serve many views.
 */
package unnamed

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.Touch
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView
import com.zenmeza.common.ui.EllipsizeTextView

class LinkTouchMovementMethod : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        try {
            val action = event.action
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                var x = event.x
                var y = event.y
                // Shifts view coordinates into layout coordinates by removing padding and adding
                // scroll, so the offset found matches the character under the finger.
                x -= widget.totalPaddingLeft
                y -= widget.totalPaddingTop
                x += widget.scrollX
                y += widget.scrollY
                val layout = widget.layout
                val line = layout.getLineForVertical(y.toInt())
                val off = layout.getOffsetForHorizontal(line, x)
                val links = buffer.getSpans(off, off, ClickableSpan::class.java)
                if (links.isNotEmpty()) {
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget)
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(
                            buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0])
                        )
                    }
                    // Marks an EllipsizeTextView that this touch landed on a link.
                    if (widget is EllipsizeTextView) {
                        widget.linkHit = true
                    }

                    return true
                } else {
                    Selection.removeSelection(buffer)
                    super.onTouchEvent(widget, buffer, event)
                    return false
                }
            }
        } catch (e: Throwable) {
            // Any throwable is logged and the event is reported as unhandled.
            Logger2.logThrowable(e)
            return false
        }
        return Touch.onTouchEvent(widget, buffer, event)
    }

    companion object {
        val instance: LinkTouchMovementMethod = LinkTouchMovementMethod()
    }
}
