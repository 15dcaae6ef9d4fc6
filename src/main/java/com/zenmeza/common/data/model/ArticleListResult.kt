package com.zenmeza.common.data.model

import unnamed.tp0

open class ArticleListResult : RecommendedListResult<Article>() {
    /**
     * Starts as an empty list, so callers can iterate without a null check.
     */
    @tp0("top")
    var top = emptyList<Article>()
}
