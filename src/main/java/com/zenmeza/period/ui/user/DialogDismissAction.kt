/*
 * View callback that dismisses the wrapped dialog, whichever view was clicked.
 */
package com.zenmeza.period.ui.user

import android.view.View
import androidx.appcompat.app.AlertDialog

class DialogDismissAction(private val dialog: AlertDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dismiss()
    }
}
