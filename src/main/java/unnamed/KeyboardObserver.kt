package unnamed

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Tells onChange when the soft keyboard opens (true) or closes (false) over the activity's window:
 * the keyboard counts as open while it hides more than 15% of the window. dispose stops watching.
 */
open class KeyboardObserver(activity: Activity, private val onChange: (Boolean) -> Unit) {
    private val root = activity.window.decorView
    private var visible = false
    private val listener = ViewTreeObserver.OnGlobalLayoutListener {
        val frame = Rect()
        root.getWindowVisibleDisplayFrame(frame)
        val open = root.height - frame.bottom > root.height * 0.15f
        if (open != visible) {
            visible = open
            onChange(open)
        }
    }

    init {
        root.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    fun dispose() {
        root.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}

fun Activity.registerKeyboardObserver(onChange: (Boolean) -> Unit): KeyboardObserver = KeyboardObserver(this, onChange)

interface KeyboardListener {
    fun onVisibilityChanged(visible: Boolean)
}

/** The keyboard watch of a comment input; dismiss stops it. */
class KeyboardDialog(activity: Activity, listener: KeyboardListener) : KeyboardObserver(activity, listener::onVisibilityChanged) {
    fun dismiss() = dispose()
}

object KeyboardDialogs {
    fun create(activity: Activity, listener: KeyboardListener): KeyboardDialog = KeyboardDialog(activity, listener)
}
