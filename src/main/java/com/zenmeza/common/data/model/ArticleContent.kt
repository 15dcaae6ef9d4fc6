package com.zenmeza.common.data.model

import unnamed.tp0

/**
 * content has no default and is non-null, unlike most models here.
 */
data class ArticleContent(@tp0("content") val content: String)
