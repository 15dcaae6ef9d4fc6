/*
 * Click listener that shows the wrapped dialog on every click, whichever view fires it.
 */
package com.zenmeza.period.ui.user

import android.view.View
import androidx.appcompat.app.AlertDialog

class DialogShowClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.show()
    }
}
