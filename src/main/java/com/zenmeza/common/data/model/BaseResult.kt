package com.zenmeza.common.data.model

import unnamed.tp0

open class BaseResult {
    @tp0("error_message")
    var error: String? = null
    /**
     * Stays 0 when never set.
     */
    @tp0("status")
    var status = 0
}
