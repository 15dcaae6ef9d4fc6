/*
 * Acts as the error callback for requests and shows each ResponseError's errorMessage as a toast
 * in the context it was given.
 */
package com.zenmeza.beautytouch.ui.forum

import android.content.Context
import com.zenmeza.framework.http.ResponseError
import unnamed.showToast
import unnamed.AndroidUtilsKt.showToast

internal class ShowErrorHandler(private val context: Context) : ((ResponseError) -> Unit) {
    override fun invoke(error: ResponseError) {
        showError(error)
    }

    private fun showError(error: ResponseError) {
        showToast(context, error.errorMessage)
    }
}
