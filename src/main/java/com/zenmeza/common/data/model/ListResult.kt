package com.zenmeza.common.data.model

import unnamed.tp0

open class ListResult<T> : BaseResult() {
    /**
     * Null, not false, when unset; callers must decide how to treat it.
     */
    @tp0("has_more")
    var hasMore: Boolean? = null
    @tp0("data")
    var data: List<T> = emptyList()
}
