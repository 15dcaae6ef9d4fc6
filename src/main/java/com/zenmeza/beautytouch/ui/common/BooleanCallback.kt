/*
 * Callback interface that hands one Boolean result back to its caller.
 */
package com.zenmeza.beautytouch.ui.common

interface BooleanCallback {
    fun onResult(result: Boolean)
}
