package com.zenmeza.period.ui.widget

import android.app.ProgressDialog
import android.content.Context
import com.zenmeza.beautytouch.widget.LoadingProgressDialog

/** The app's loading dialog for an activity's showProgress. */
object LoadingDialogFactory {
    @JvmStatic
    fun create(context: Context): ProgressDialog = LoadingProgressDialog(context)
}
