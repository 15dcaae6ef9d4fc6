/*
 * Gives Java callers a static way to get an AlertDialog builder from context.alertBuilder.
 */
package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog

object DialogFactory {
    @JvmStatic
    fun createAlertDialogBuilder(context: Context): AlertDialog.Builder {
        return context.alertBuilder()
    }
}
