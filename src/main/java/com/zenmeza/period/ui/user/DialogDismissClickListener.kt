/*
 * Shared button listener that dismisses the dialog it fires on, if non-null.
 */
package com.zenmeza.period.ui.user

import android.content.DialogInterface

object DialogDismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
