/*
 * Error callback that does nothing, so request failures are dropped.
 */
package com.zenmeza.period.ui.user

import com.zenmeza.framework.http.ResponseError

object IgnoreResultAction : (ResponseError) -> Unit {
    override fun invoke(error: ResponseError) {
    }
}
