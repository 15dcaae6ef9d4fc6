package com.zenmeza.period.ui.widget

import android.app.Dialog
import android.content.Context
import com.meltatec.hayaa.R

/** A spinner that holds the screen while a save runs; the caller shows and dismisses it. */
fun createProgressDialog(context: Context?): Dialog =
    Dialog(requireNotNull(context)).apply {
        setContentView(R.layout.progress_dialog)
        setCancelable(false)
    }
