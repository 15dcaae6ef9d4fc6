/*
 * Paged result: data starts empty, and hasMore stays null when absent.
 */
package com.zenmeza.common.data.model

import com.google.gson.annotations.SerializedName

open class ListResult<T> : BaseResult() {
    @SerializedName("has_more")
    var hasMore: Boolean? = null
    @SerializedName("data")
    var data: List<T> = emptyList()
}
