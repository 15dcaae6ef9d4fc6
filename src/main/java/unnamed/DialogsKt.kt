package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.meltatec.hayaa.R

/**
 * Show an alert dialog with cancel and confirm buttons.
 *
 * @param messageStringResId The string resource ID of the message to display in the dialog.
 * @param action The action to perform if the user taps the confirm button.
 */
fun Fragment.showAlert(messageStringResId: Int, action: () -> Unit) { context?.showAlert(messageStringResId, action) }

/**
 * Does nothing when the fragment has no context.
 */
fun Fragment.showAlert(message: String, action: () -> Unit) { context?.showAlert(message, action) }


fun Context.showAlert(messageStringResId: Int, action: () -> Unit) {
  this.showAlert(getStringRes(messageStringResId), action)
}

fun Context.showAlert(message: String, action: () -> Unit) {
  // Shows nothing when no window token is found.
  if (findWindowToken() == null) return
  val builder = AlertDialog.Builder(this)
  builder.setMessage(message)
  // Cancel only dismisses. The action runs only on confirm.
  builder.setNegativeButton(R.string.cancel, null)
  builder.setPositiveButton(R.string.confirm) { _, _ -> action() }
  builder.show()
}
