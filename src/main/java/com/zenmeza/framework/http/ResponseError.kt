package com.zenmeza.framework.http

import com.zenmeza.common.data.model.BaseResult

/**
 * Extends Throwable so it can pass through onError and be matched by type.
 */
data class ResponseError constructor(
        /**
         * when other error: errorCode = -2
         * when network error: errorCode = -3
         * other: errorCode = HTTP response code
         */
        val errorCode: Int,
        val status: Int,
        val errorMessage: String,
        val requestUrl: String? = null,
        val result: BaseResult? = null
) : Throwable(errorMessage)
