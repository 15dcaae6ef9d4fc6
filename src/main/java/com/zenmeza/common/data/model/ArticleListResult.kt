/*
 * Adds a top list of articles to the inherited recommended-list result.
 */
package com.zenmeza.common.data.model

import com.google.gson.annotations.SerializedName

open class ArticleListResult : RecommendedListResult<Article>() {
    @SerializedName("top")
    var top = emptyList<Article>()
}
