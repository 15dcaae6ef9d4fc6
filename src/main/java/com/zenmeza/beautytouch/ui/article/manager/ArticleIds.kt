/*
 * Persisted map from each type key to that type's ordered page ids.
 */
package com.zenmeza.beautytouch.ui.article.manager

import androidx.annotation.Keep

@Keep
data class ArticleIds(
    val map: MutableMap<String, MutableList<String>> = mutableMapOf()
)
