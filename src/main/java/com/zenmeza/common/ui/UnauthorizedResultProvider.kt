/*
 * Provider with one method that yields an UnauthorizedResult, holding no state.
 */
package com.zenmeza.common.ui

import com.zenmeza.common.data.model.UnauthorizedResult

class UnauthorizedResultProvider {
    fun getUnauthorizedResult(): UnauthorizedResult {
        throw NullPointerException()
    }
}
