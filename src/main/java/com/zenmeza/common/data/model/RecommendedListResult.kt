package com.zenmeza.common.data.model

import com.google.gson.annotations.SerializedName

/**
 * The list-level ids are copied onto each item by subscribeInternal.
 */
open class RecommendedListResult<T : IRecommended> : ListResult<T>() {
    @SerializedName("recomId")
    var recommedId: String? = null
    @SerializedName("searchId")
    var searchId: String? = null
}
