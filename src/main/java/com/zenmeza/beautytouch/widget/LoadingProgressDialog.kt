/*
 * A progress dialog in the LoadingDialog style. When created it loads its own layout, ignores
 * touches outside the dialog, and sizes its window to fit its content.
 */
package com.zenmeza.beautytouch.widget

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.meltatec.hayaa.R

class LoadingProgressDialog(context: Context) : ProgressDialog(context, R.style.LoadingDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.progress_dialog)
        val lp = window!!.attributes
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Assigning the attributes back applies the new width and height.
        window!!.attributes = lp
    }
}
